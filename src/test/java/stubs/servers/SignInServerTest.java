package stubs.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.AddressResponse;
import com.ralvalor.commonutils.bean.GetPersonByIDSParam;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.jydownload.JingYuanDownLoad;
import com.ralvalor.unifyauthorize.bean.LoginResponse;
import com.ralvalor.unifyauthorize.bean.LoginServiceInfo;
import com.ralvalor.unifyauthorize.bean.Message;
import com.ralvalor.unifyauthorize.bean.UserInfo;
import com.ralvalor.unifyauthorize.business.LoginService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sign-in replacement through the app's own LoginService (and AddressManager, which it fills). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInServerTest extends ServerTestBase {

    Application app;
    LoginService service;

    @Before
    public void client() {
        app = RuntimeEnvironment.getApplication();
        AddressManager.getInstance().init(app);
        service = new LoginService(app, ServerAddresses.HOST, servers.started().get("sso"));
    }

    @After
    public void forgetAddresses() {
        AddressManager.getInstance().build(app, "{}"); // the app's singleton outlives the test
    }

    Message<LoginResponse> login(String user, String password, String type, String card) {
        LoginServiceInfo info = new LoginServiceInfo();
        info.setType(type);
        info.setUserName(user);
        info.setPassWord(password);
        info.setCardNo(card);
        info.setImsi("460");
        info.setImei("860");
        return service.login(info);
    }

    @Test
    public void signInThenAddressListPointsAtTheLocalServers() {
        Message<LoginResponse> reply = login("zhangsan", "123456", "1", null);
        assertEquals(0, reply.getFlag());
        UserInfo user = reply.getData().getBill().getUserInfo(); // the ticket as EncryptDeciphering reads it
        assertEquals("p001", user.getId());
        assertEquals("com.ralvalor.swbg", user.getLimits().get(0));
        assertEquals(30 * 60000L, service.getBillOutTime());

        assertEquals(true, service.getAddress());
        AddressResponse.AddressBean address = AddressManager.getInstance().getAddress();
        assertEquals(String.valueOf(servers.started().get("jxms")), address.getJxms_port());
        assertEquals(String.valueOf(servers.started().get("update")), address.getUpdate_port());
        assertEquals("5222", address.getSimp_port()); // a port the launcher was only given
        assertEquals("http://127.0.0.1:" + servers.started().get("fileAgent") + "/fileAgent-web/JxFileBreakDownload?fileId=",
                address.getFileAgent_Path());
        // the app's synchronous client reaches jxms at that address, with its fixed session id
        List<PersonBean> persons = JingYuanDownLoad.downLoadPersons(app, new GetPersonByIDSParam("p002,p003"));
        assertEquals("李四", persons.get(0).getName());
        assertEquals(2, persons.size());
    }

    @Test
    public void refusalsCarryTheFlagsTheAppShows() {
        assertEquals(2, login("zhangsan", "wrong", "1", null).getFlag());
        assertEquals(7, login("zhaoliu", "123456", "1", null).getFlag()); // account locked
        assertEquals(3, login("zhangsan", "123456", "0", "CARD9999").getFlag()); // card not registered
        assertEquals(4, login("zhangsan", "123456", "0", "CARD0002").getFlag()); // someone else's card
        assertEquals(0, login("zhangsan", "123456", "0", "CARD0001").getFlag());
        servers.seed().object("settings").addProperty("loginType", "1");
        assertEquals(5, login("zhangsan", "123456", "0", "CARD0001").getFlag()); // card mode not offered
        assertEquals(Integer.valueOf(1), service.getLoginModelFromService().getData());
    }

    @Test
    public void ticketsRenewUntilTheyExpire() throws Exception {
        String bill = login("lisi", "123456", "1", null).getData().getBillStr();
        clock.addAndGet(25 * 60000L);
        Message<LoginResponse> renewed = service.updateBillInfo(bill);
        assertEquals(0, renewed.getFlag());
        String fresh = renewed.getData().getBillStr();
        assertNotEquals(bill, fresh);

        clock.addAndGet(10 * 60000L); // the first ticket is past its 30 minutes, the renewed one is not
        Message<LoginResponse> expired = service.updateBillInfo(bill);
        assertEquals(6, expired.getFlag());
        assertEquals("票据已过期", expired.getMessage());
        assertEquals("票据已过期", rpc(servers, "jxmsLogin", params("bill", bill)).get("info").getAsString());
        assertEquals("1", rpc(servers, "jxmsLogin", params("bill", fresh)).get("resultStatus").getAsString());
    }
}
