/*
 * Loads the talk list from a new business object and sends it as an untagged success reply; the
 * request is never read.
 */
package com.ralvalor.jxclient.jingxin.command;

import com.ta.mvc.command.TACommand;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.business.ObtainTalkListBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.ObtainTalkListBusinessImpl;

import java.util.List;

public class ObtainTalkListCommand extends TACommand {

    @Override
    protected void executeCommand() {
       
        ObtainTalkListBusiness  listBusiness = new ObtainTalkListBusinessImpl(JXClientApplication.getJXApplication());
        List business=null;
        try {
             business = listBusiness.obtain();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If obtain threw, business stays null and that null is still sent as a success.
        this.sendSuccessMessage(business);
    }

}
