/*
 * Dispatches friend and group verification work on the request tag, one business call per tag, to
 * a business object built on each run. Tags 47 and 48 reply with a verification list and tags 53
 * to 55 with a boolean, each under its own tag. Tags 49 to 52 only call the business and send
 * nothing. Exceptions from the business are printed and swallowed, so a list reply then carries
 * null and a boolean reply false.
 */
package com.ralvalor.jxclient.jingxin.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.FriendVerifyBean;
import com.ralvalor.jxclient.jingxin.bean.GroupVerifyBean;
import com.ralvalor.jxclient.jingxin.business.FriendVerifyBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.FriendVerifyBusinessImpl;

import java.util.List;

import xdja.com.simcoperate.bean.verify.FriendVerify;
import xdja.com.simcoperate.bean.verify.GroupVerify;

public class FriendVerifyCommand extends TACommand {
	@Override
    protected void executeCommand() {
		TARequest request=this.getRequest();
		FriendVerifyBusiness friendVerifyBusiness= new FriendVerifyBusinessImpl(JXClientApplication.getJXApplication());
		if(47==(Integer)request.getTag()){
			List<FriendVerifyBean> friendVerifyList=null;
			try {
				friendVerifyList=friendVerifyBusiness.getFriendVerifyList();
			} catch (Exception e) {
				e.printStackTrace();
			}
            this.sendSuccessMessage(friendVerifyList,47);
		}else if(48==(Integer)request.getTag()){
			List<GroupVerifyBean> groupVerifyList=null;
			try {
				groupVerifyList=friendVerifyBusiness.getGroupVerifyList();
			} catch (Exception e) {
				e.printStackTrace();
			}
            this.sendSuccessMessage(groupVerifyList,48);
		}else if(49==(Integer)request.getTag()){
			FriendVerify friendVerify=(FriendVerify) request.getData();
			try {
				// Tags 49 and 50 pass the same FriendVerify data to one method and differ only in
				// the flag, true here and false for 50.
				friendVerifyBusiness.processRequestFriend(friendVerify,true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(50==(Integer)request.getTag()){
			FriendVerify friendVerify=(FriendVerify) request.getData();
			try {
				friendVerifyBusiness.processRequestFriend(friendVerify,false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(51==(Integer)request.getTag()){
			try {
				boolean iscrypto=true;
				// Tags 51 and 52 do the same for groups: one GroupVerify call, with the flag true
				// here and false for 52.
				friendVerifyBusiness.processRequestAddGroup((GroupVerify) request.getData(),iscrypto);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(52==(Integer)request.getTag()){
			try {
				boolean iscrypto=false;
				friendVerifyBusiness.processRequestAddGroup((GroupVerify) request.getData(),iscrypto);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(53==(Integer)request.getTag()){
			boolean res=false;
			try {
				// The data must be a String array of exactly two elements, passed in order as the
				// two arguments. A null array or any other length leaves res false, and because
				// the cast is inside the try, data of another type also ends as false.
				String[] cardNo=(String[]) request.getData();
				if(null!=cardNo&&cardNo.length==2){
					res=friendVerifyBusiness.requestFriend(cardNo[0], cardNo[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
            this.sendSuccessMessage(res,53);
		}else if(54==(Integer)request.getTag()){
			boolean res=false;
			try {
				res=friendVerifyBusiness.clearFriendVerify();
			} catch (Exception e) {
				e.printStackTrace();
			}
	       this.sendSuccessMessage(res,54);
		}else if(55==(Integer)request.getTag()){
			boolean res=false;
			try {
				res=friendVerifyBusiness.clearGroupVerify();
			} catch (Exception e) {
				e.printStackTrace();
			}
	       this.sendSuccessMessage(res,55);
		}
	}
}
