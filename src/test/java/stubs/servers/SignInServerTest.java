package stubs.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.AddressResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sign-in replacement as LoginService calls it; the address list goes through the app's AddressManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInServerTest extends ServerTestBase {

    JsonObject sso(String op, String body) throws Exception {
        return JsonParser.parseString(post(servers.addresses().url("sso") + SignInServer.PATH + op, "text/plain", body)).getAsJsonObject();
    }

    static String login(String user, String password, String type, String card) {
        return "loginType=" + type + "&userName=" + user + "&passWord=" + password + "&cardNo=" + card + "&imsi=460&imei=860&";
    }

    int flag(JsonObject reply) {
        return reply.getAsJsonObject("result").get("flag").getAsInt();
    }

    @Test
    public void signInThenAddressListPointsAtTheLocalServers() throws Exception {
        JsonObject reply = sso("login.do", login("zhangsan", "123456", "1", "null"));
        assertEquals(0, flag(reply));
        assertEquals("30", reply.get("effectivetime").getAsString());

        String url = servers.addresses().url("sso") + SignInServer.PATH + "getAllServerUrl.do";
        String list = post(url, "text/plain", url);
        Application app = RuntimeEnvironment.getApplication();
        AddressManager manager = new AddressManager(); // not the app's singleton, which other tests read
        manager.init(app);
        manager.build(app, list);
        AddressResponse.AddressBean address = manager.getAddress();
        assertEquals(String.valueOf(servers.started().get("jxms")), address.getJxms_port());
        assertEquals(String.valueOf(servers.started().get("update")), address.getUpdate_port());
        assertEquals("5222", address.getSimp_port()); // a port the launcher was only given
        assertEquals("http://127.0.0.1:" + servers.started().get("fileAgent") + "/fileAgent-web/JxFileBreakDownload?fileId=",
                address.getFileAgent_Path());
    }

    @Test
    public void refusalsCarryTheFlagsTheAppShows() throws Exception {
        assertEquals(2, flag(sso("login.do", login("zhangsan", "wrong", "1", "null"))));
        assertEquals(7, flag(sso("login.do", login("zhaoliu", "123456", "1", "null")))); // account locked
        assertEquals(3, flag(sso("login.do", login("zhangsan", "123456", "0", "CARD9999")))); // card not registered
        assertEquals(4, flag(sso("login.do", login("zhangsan", "123456", "0", "CARD0002")))); // someone else's card
        assertEquals(0, flag(sso("login.do", login("zhangsan", "123456", "0", "CARD0001"))));
        servers.seed().object("settings").addProperty("loginType", "1");
        assertEquals(5, flag(sso("login.do", login("zhangsan", "123456", "0", "CARD0001")))); // card mode not offered
        assertEquals("1", sso("getlogintype.do", "").get("loginType").getAsString());
    }

    @Test
    public void ticketsRenewUntilTheyExpire() throws Exception {
        String bill = sso("login.do", login("lisi", "123456", "1", "null")).get("billStr").getAsString();
        clock.addAndGet(25 * 60000L);
        JsonObject renewed = sso("delaybill.do", "strBill=" + bill);
        assertEquals(0, flag(renewed));
        String fresh = renewed.get("billStr").getAsString();
        assertNotEquals(bill, fresh);

        clock.addAndGet(10 * 60000L); // the first ticket is past its 30 minutes, the renewed one is not
        JsonObject expired = sso("delaybill.do", "strBill=" + bill);
        assertEquals(6, flag(expired));
        assertEquals("票据已过期", expired.getAsJsonObject("result").get("message").getAsString());
        assertEquals("票据已过期", rpc(servers, "jxmsLogin", params("bill", bill)).get("info").getAsString());
        assertEquals("1", rpc(servers, "jxmsLogin", params("bill", fresh)).get("resultStatus").getAsString());
    }
}
