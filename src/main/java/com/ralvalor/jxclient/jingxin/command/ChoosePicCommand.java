/*
 * Fetches the image map from the pick-image business and sends it back as an untagged success
 * reply.
 */
package com.ralvalor.jxclient.jingxin.command;

import com.ta.mvc.command.TACommand;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.business.ChoosePicOrVideoBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.ChoosePicOrVideoBusinessImpl;

import java.util.ArrayList;
import java.util.Map;

public class ChoosePicCommand extends TACommand {
	@Override
    protected void executeCommand() {
		this.getRequest();
		ChoosePicOrVideoBusiness choosePicOrVideoBusiness= new ChoosePicOrVideoBusinessImpl(JXClientApplication.getJXApplication());
		// The request data is not read; each run builds a new business bound to the application
		// and forwards whatever map it returns.
		Map<String, ArrayList<ImageBean>> filenames=choosePicOrVideoBusiness.getImages();
        this.sendSuccessMessage(filenames);
	}
}
