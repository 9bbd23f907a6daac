/*
 * Serializes a query element in a sessionCheck namespace that lists session ids in one sessionIds
 * element, joined with #. The list is supplied through setSessionIdLst and must be set before
 * getChildElementXML runs.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import android.text.TextUtils;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 微信端会话状态检查
 */

public class RequestSessionCheckIQ extends IQ {


    /**
     * Package-private and held by reference, so changes a caller makes to the list after setting
     * it show up in the next serialization.
     */
    ArrayList<String> sessionIdLst;


    /**
     * Puts # between entries but not after the last one. For example, [a, b, c] gives a#b#c, a
     * single entry gives just that id, and an empty list gives "". size() is called on the list,
     * so it must not be null.
     */
    private String getIdListStr()
    {
        StringBuilder ids=new StringBuilder();
        for(int i=0;i<sessionIdLst.size();i++)
        {
            ids.append(sessionIdLst.get(i));
                    if(i<sessionIdLst.size()-1)
                {
                        ids.append("#");
                    }
        }
        return ids.toString();
    }

    @Override
    public String getChildElementXML() {


        StringBuffer xml = new StringBuffer();
        xml.append("<query xmlns=\"iq:xdja:wechat:sessionCheck\">");

        //<sessionIds>
        xml.append("<sessionIds>");
        String sessionIDs = getIdListStr();

        // An empty list yields "", which skips the append and leaves an empty
        // <sessionIds></sessionIds>. Escaping is applied to the joined string as a whole.
        if (!TextUtils.isEmpty(sessionIDs)) {
            xml.append(StringUtils.escapeForXML(sessionIDs));
        }

        xml.append("</sessionIds>");

        xml.append("</query>");

        return xml.toString();
    }

    public ArrayList<String> getSessionIdLst() {
        return sessionIdLst;
    }

    public void setSessionIdLst(ArrayList<String> sessionIdLst) {
        this.sessionIdLst = sessionIdLst;
    }
}
