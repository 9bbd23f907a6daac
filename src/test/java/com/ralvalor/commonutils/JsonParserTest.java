package com.ralvalor.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.bean.GetPersonByIDSParam;
import com.ralvalor.commonutils.bean.ManualFriendBean;
import com.ralvalor.commonutils.bean.base.BaseRequestBean;
import com.ralvalor.commonutils.bean.base.BaseResponeBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The jxms JSON-RPC envelopes as JXHttpUtils and SyncHttpUtils write and read them. */
public class JsonParserTest {

    private final JsonParser parser = JsonParser.getInstance();

    @Test
    public void requestCarriesMethodVersionAndTheParamsSubclassFields() {
        GetPersonByIDSParam params = new GetPersonByIDSParam("p1,p2");
        params.setSessionId("s-42");
        BaseRequestBean request = new BaseRequestBean();
        request.setMethod("getPersonInfoByIds");
        request.setJsonrpc("2.0");
        request.setParams(params);

        JsonObject json = parser.json2object(JsonObject.class, parser.obj2Json(request));
        assertEquals("getPersonInfoByIds", json.get("method").getAsString());
        assertEquals("2.0", json.get("jsonrpc").getAsString());
        assertEquals("p1,p2", json.getAsJsonObject("params").get("personIds").getAsString());
        assertEquals("s-42", json.getAsJsonObject("params").get("sessionId").getAsString());
    }

    @Test
    public void answerInfoIsReparsedIntoTheCallersType() {
        String answer = "{\"result\":{\"resultStatus\":\"1\",\"info\":"
                + "{\"lastUpdateTime\":\"20240101\",\"userIds\":[\"u1\",\"u2\"]}}}";
        BaseResponeBean bean = parser.json2object(new TypeToken<BaseResponeBean>() {}.getType(), answer);
        assertEquals("1", bean.getResult().getResultStatus());

        // the business classes write info back to JSON and read it as their bean
        ManualFriendBean friends = parser.json2object(ManualFriendBean.class, parser.obj2Json(bean.getResult().getInfo()));
        assertEquals("20240101", friends.getLastUpdateTime());
        assertEquals("u2", friends.getUserIds().get(1));
    }

    @Test
    public void failedAnswerKeepsTheErrorTextAndListsComeBackTyped() {
        BaseResponeBean failed = parser.json2object(BaseResponeBean.class,
                "{\"result\":{\"resultStatus\":\"0\",\"info\":\"登录超时\"}}");
        assertEquals("登录超时", failed.getResult().getInfo().toString());

        List<Map<String, String>> list = parser.json2object(new TypeToken<List<Map<String, String>>>() {}.getType(),
                "[{\"a\":\"1\"},{\"a\":\"2\"}]");
        assertEquals("2", list.get(1).get("a"));
        assertNull(parser.json2object(BaseResponeBean.class, ""));
    }
}
