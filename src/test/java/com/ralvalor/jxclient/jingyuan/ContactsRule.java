package com.ralvalor.jxclient.jingyuan;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.ChatScreensRule;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

/**
 * The app signed in as seed user p001 (张三) against the replacement servers, with its address
 * book synced from the jxms server through its own command (departments, persons, friends,
 * frequent contacts), as after sign-in. Two more colleagues join the seed: 钱七 (p005), whom p001
 * added as a friend by hand as well as 赵六 (p004) — the seed's own friendships count as automatic
 * ones, which the friends tab leaves out — and 孙八 (p006), no friend at all.
 */
public class ContactsRule extends ChatScreensRule {

    @Override
    protected void before() throws Exception {
        super.before();
        seed();
        syncAddressBook();
    }

    /** What the jxms server holds besides its seed file. */
    protected void seed() {
        servers.seed().users().add(JsonParser.parseString("{\"person_id\":\"p005\",\"code\":\"qianqi\",\"name\":\"钱七\","
                + "\"name_jp\":\"qq\",\"dep_id\":\"d003\",\"mobile\":\"13800000005\",\"seq\":5}"));
        servers.seed().users().add(JsonParser.parseString("{\"person_id\":\"p006\",\"code\":\"sunba\",\"name\":\"孙八\","
                + "\"name_jp\":\"sb\",\"dep_id\":\"d003\",\"mobile\":\"13800000006\",\"seq\":6}"));
        servers.seed().array("friends").add(JsonParser.parseString("[\"p001\",\"p004\"]"));
        servers.seed().array("friends").add(JsonParser.parseString("[\"p001\",\"p005\"]"));
    }

    /** Syncs the address book from the jxms server through the app's own command. */
    protected void syncAddressBook() {
        final Object[] answer = new Object[1];
        ((JXClientApplication) app).doCommand(R.string.updatetxlcommand, new TARequest(), new TAIResponseListener() {
            @Override
            public void onSuccess(TAResponse response) {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(TAResponse response) {
                answer[0] = response.getData();
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
    }
}
