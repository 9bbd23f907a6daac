/*
 * Gson TypeToken subclass that captures the PushNotifyMsgBean type for deserialization and keeps a
 * reference to its PushBusiness.
 */
package com.ralvalor.jxclient.push.business;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.push.bean.PushNotifyMsgBean;

class PushNotifyMsgTypeToken extends TypeToken<PushNotifyMsgBean> {
    PushBusiness pushBusiness;

    PushNotifyMsgTypeToken(PushBusiness pushBusiness) {
        this.pushBusiness = pushBusiness;
    }
}
