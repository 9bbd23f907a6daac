/*
 * Builds the rows of the chat list from the talk list held by the SIMC service. Each TalkListBean
 * is wrapped in a TalkBean, and its chat type decides which service call supplies the latest
 * message or notice, stored on it as the show content. Person chats take their name and head image
 * from the local contacts store. Group chats take the group name from GroupBusiness and the last
 * sender's name from contacts. Customer-service chats take the last sender's nickname from the
 * WxUser store.
 */
package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.WxUserBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.commonutils.jydownload.WxUserDao;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.TalkBean;
import com.ralvalor.jxclient.jingxin.business.ObtainTalkListBusiness;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * 获取SIMC中聊天列表的实现
 *
 */
public class ObtainTalkListBusinessImpl implements ObtainTalkListBusiness {

	/**
	 * Passed to every service, DAO and group lookup made while building the list.
	 */
	private Context context;

	public ObtainTalkListBusinessImpl(Context context) {
		super();
		this.context = context;
	}

	@Override
	public List<TalkBean> obtain() throws Exception {
		// Stays null when the service returns no list, so callers get null rather than an empty
		// list in that case.
		List<TalkBean> arrayList = null;
		SimcService simcService = JXClientApplication.getJXApplication()
				.getSimcService();

		// Entries are visited in service order and accepted ones are appended in that order, so
		// the result keeps the service's ordering.
		List<TalkListBean> list = simcService.getTalkList(context);
		if (null != list) {
			arrayList = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				TalkBean talkBean = new TalkBean();
				TalkListBean talkListBean = list.get(i);
				talkBean.setTalkListBean(talkListBean);
				String talkId = talkListBean.getContentId();
				String ownerId = talkListBean.getOwnerId();// 备用,单人聊天时代表的是对方,群聊时代表群id,其实是自己多出的栏位
				// Created per entry and used by both the person-chat and group-chat branches.
				ContactsDao contactsDao = new ContactsDao(context);
				if (talkListBean.getTalkType() == ChatType.P2P_CHAT) {// 单聊
					TalkMessageBean talkMessageBean = simcService
							.getTalkMessage(context, talkListBean.getTalkType(),
									ownerId, talkListBean.getContentId());
					// In a person chat ownerId is used as the other party's person id for the
					// contacts lookup.
					PersonBean personBean = contactsDao.getPersonInfo(ownerId);
					if (personBean != null) {
						// The URL is the file agent path concatenated with the head image id,
						// wrapped in a one-element array; it is skipped when the id is null or
						// empty, leaving the header unset.
						if (!TextUtils.isEmpty(personBean.getHeadImgID())) {
							String[] url = { AddressManager.getInstance()
									.getAddress().getFileAgent_Path()
									+ personBean.getHeadImgID() };
							talkBean.setHeaderImgUrl(url);
						}
						talkBean.setTalkName(personBean.getName());
					}

					// A person chat is added even when no contact is found, in which case its name
					// and header stay unset and the show content may be null.
					talkListBean.setTalkShowContent(talkMessageBean);
					arrayList.add(talkBean);

				} else if (talkListBean.getTalkType() == ChatType.P2G_CHAT) {// 群聊
					TalkMessageBean talkMessageBean = simcService
							.getTalkMessage(context, talkListBean.getTalkType(),
									talkListBean.getOwnerId(),
									talkListBean.getContentId());
					GroupBusiness groupBusiness = new GroupBusiness();
					GroupInfoBean groupInfoBean = groupBusiness.getGroupInfo(
							context, ownerId);
					// A group talk is added only when its group info is found; otherwise its show
					// content is still set below, but it never reaches the returned list.
					if (groupInfoBean != null) {
						talkBean.setTalkName(groupInfoBean.getGroupName());
						arrayList.add(talkBean);
					}
					if (talkMessageBean != null) {
						// The last message's sender id is looked up in contacts, so the sender's
						// name is set only when that sender is a known contact.
						PersonBean personBean = contactsDao
								.getPersonInfo(talkMessageBean
										.getMessageSender());
						if (personBean != null) {
							talkBean.setLastMsgName(personBean.getName());
						}
					}
					talkListBean.setTalkShowContent(talkMessageBean);
				} else if (talkListBean.getTalkType() == ChatType.UTZ_CHAT) {// 加好友验证
					// Verification notices are fetched by the talk's content id rather than by
					// owner.
					talkListBean.setTalkShowContent(simcService
							.getFriendVerifyById(context, talkId));
					arrayList.add(talkBean);
				} else if (talkListBean.getTalkType() == ChatType.GTZ_CHAT) {// 群验证
					talkListBean.setTalkShowContent(simcService
							.getGroupVerifyById(context, talkId));
					arrayList.add(talkBean);
				} else if (talkListBean.getTalkType() == ChatType.YWTZ_CHAT) {// 待办公文
					// These notice types fetch their content with the context alone, not with any
					// id from the entry.
					talkListBean.setTalkShowContent(simcService
							.getDbgw(context));
					arrayList.add(talkBean);
				} else if (talkListBean.getTalkType() == ChatType.SPHY_CHAT) {// 审批会议
					talkListBean.setTalkShowContent(simcService
							.getSphy(context));
					arrayList.add(talkBean);
				} else if (talkListBean.getTalkType() == ChatType.SBWH_CHAT) {// 设备维护
					talkListBean.setTalkShowContent(simcService
							.getSbwh(context));
					arrayList.add(talkBean);
				} else if (talkListBean.getTalkType() == ChatType.SXKF_CHAT) {// 商讯客服
					// A customer-service talk is queried as a person chat keyed by its
					// customer-service session id, not by owner id.
					TalkMessageBean talkMessageBean = simcService
							.getTalkMessage(context, ChatType.P2P_CHAT,
									talkListBean.getCsSessionId(),
									talkListBean.getContentId());
					if (talkMessageBean != null) {
						WxUserDao wxUserDao = new WxUserDao(context);
						WxUserBean wxUserBean = wxUserDao
								.getWxUserInfo(talkMessageBean
										.getMessageSender());
						if (wxUserBean != null) {
							talkBean.setLastMsgName(wxUserBean.getNickname());
						}

					}
					talkListBean.setTalkShowContent(talkMessageBean);
					arrayList.add(talkBean);

				} else if (talkListBean.getTalkType() == ChatType.KQTZ_CHAT) {// 签到验证
					// A talk whose type matches none of the branches above is not added to the
					// result.
					talkListBean.setTalkShowContent(simcService
							.getCheckNotifyTitle(context, talkId));
					arrayList.add(talkBean);
				}
			}
		}

		// Null when the service list was null; otherwise a possibly empty list of the accepted
		// talks.
		return arrayList;
	}

}
