/*
 * Replies to a request with a map of string keys to ImageBean lists, read from a
 * ChoosePicOrVideoBusinessImpl built with a true flag. The request data is never read.
 */
package com.ralvalor.jxclient.jingxin.command;

import com.ta.mvc.command.TACommand;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.business.ChoosePicOrVideoBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.ChoosePicOrVideoBusinessImpl;

import java.util.ArrayList;
import java.util.Map;

public class ChooseVideoCommand extends TACommand {
	@Override
    protected void executeCommand() {
		this.getRequest();
		// This differs from ChoosePicCommand only by the trailing true. The result is still read
		// through getImages().
		ChoosePicOrVideoBusiness choosePicOrVideoBusiness= new ChoosePicOrVideoBusinessImpl(JXClientApplication.getJXApplication(),true);
		// No try block surrounds getImages, so an exception here leaves executeCommand before any
		// reply is sent.
		Map<String, ArrayList<ImageBean>> filenames=choosePicOrVideoBusiness.getImages();
        this.sendSuccessMessage(filenames);
	}
}
