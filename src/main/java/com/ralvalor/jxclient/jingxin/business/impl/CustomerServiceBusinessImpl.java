/*
 * Builds customer service conversation rows by joining SimcService conversation records with
 * cached WxUserBean profiles. getCustomerServiceList loads the records for a chat type.
 * getCustomerServiceListByName first maps a name to user ids through WxUserDao, then loads the
 * records for those ids. Both methods wrap each record in a TalkBean, attach the avatar URL and
 * nickname when a profile exists, and store the latest message on the record. Both return null
 * rather than an empty list when the service gives no records.
 */
package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.WxUserBean;
import com.ralvalor.commonutils.jydownload.WxUserDao;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.TalkBean;
import com.ralvalor.jxclient.jingxin.business.CustomerServiceBusiness;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * 类功能说明：客服 的业务接口实现类
 */
public class CustomerServiceBusinessImpl implements CustomerServiceBusiness {
    private Context context;
    public CustomerServiceBusinessImpl(Context context) {
        this.context = context;
    }


    @Override
    public List<TalkBean> getCustomerServiceList(int chatType) throws Exception {
        // Stays null when the service returns null, so callers must handle a null result as well
        // as an empty list.
        List<TalkBean> mList = null;
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        List<TalkListBean> talkLists = simcService.getCustomServiceList(context,chatType);
        if(talkLists != null){
            mList = new ArrayList<>();
            for(int i=0;i<talkLists.size();i++){
                TalkBean talkBean = new TalkBean();
                TalkListBean talkListBean = talkLists.get(i);
                talkBean.setTalkListBean(talkListBean);
                String sessionId = talkListBean.getContentId();
                String userId = talkListBean.getOwnerId();
                //用获取到的user，用dao层查询数据库
                WxUserDao wxUserDao = new WxUserDao(context);
                //单聊1对1
                if(talkListBean.getTalkType() == ChatType.P2P_CHAT){
                    // Only one-to-one records are kept. Rows of any other talk type are skipped
                    // entirely, so the result can be shorter than talkLists.
                    TalkMessageBean messageBean = simcService.getTalkMessage(context,talkListBean.getTalkType(), talkListBean.getCsSessionId(), talkListBean.getContentId());
                    WxUserBean wxUserBeanQuery = wxUserDao.getWxUserInfo(userId);
                    if (wxUserBeanQuery != null) {
                        if (!TextUtils.isEmpty(wxUserBeanQuery.getHeadimg_id())) {
                            // The URL is the file agent path with the head image id appended and
                            // no separator added. With no id, headerImgUrl stays null.
                            String imgUrl = AddressManager.getInstance().getAddress().getFileAgent_Path() + wxUserBeanQuery.getHeadimg_id();
                            String[] urlArr = new String[1];
                            urlArr[0] = imgUrl;
                            talkBean.setHeaderImgUrl(urlArr);
                        }
                        // The nickname is copied even when empty. With no cached profile, talkName
                        // stays null but the row is still added.
                        talkBean.setTalkName(wxUserBeanQuery.getNickname());
                    }
                    // The latest message is stored on the shared TalkListBean, not on the
                    // TalkBean, so it changes the service's record object.
                    talkListBean.setTalkShowContent(messageBean);
                    mList.add(talkBean);
                }
            }

        }
        return mList;
    }

    /**
     * 首页搜索(联系人)
     * @param idsCondition 要搜索的名称
     * @return
     * @throws Exception
     */
    @Override
    public List<TalkBean> getCustomerServiceListByName(String idsCondition) throws Exception {
        // Stays null when no user name matches or when the service returns null.
        List<TalkBean> mList = null;
        //首先查询数据库WxUserBean，获取用户ID
            WxUserDao wxUserDao = new WxUserDao(context);
            List<String> userIds = wxUserDao.queryWxUserByName(idsCondition);
            String idsConditionNew = "";
            // Builds a comma-separated list of quoted ids for the service query. For ids a and b,
            // the loop yields 'a','b', with no comma after the last id.
            if(userIds != null && userIds.size() > 0){
                for(int j=0;j<userIds.size();j++){
                    if(j == userIds.size()-1){
                        idsConditionNew = idsConditionNew+"'"+userIds.get(j)+"'";
                    }else{
                        idsConditionNew = idsConditionNew+"'"+userIds.get(j)+"',";
                    }
                }
            }
        // When no user matched, the string stays empty and the service is never called.
        if(!TextUtils.isEmpty(idsConditionNew)){
            SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
            List<TalkListBean> talkLists = simcService.getCustomServiceListByIds(context,idsConditionNew);
            if(talkLists != null){
                mList = new ArrayList<>();
                for(int i=0;i<talkLists.size();i++){
                    TalkBean talkBean = new TalkBean();
                    TalkListBean talkListBean = talkLists.get(i);
                    talkBean.setTalkListBean(talkListBean);
                    String userId = talkListBean.getOwnerId();

                    // Unlike getCustomerServiceList, this path keeps records of every talk type.
                    TalkMessageBean messageBean = simcService.getTalkMessage(context,talkListBean.getTalkType(), talkListBean.getCsSessionId(), talkListBean.getContentId());
                    WxUserBean wxUserBeanQuery = wxUserDao.getWxUserInfo(userId);
                    if (wxUserBeanQuery != null) {
                        if (!TextUtils.isEmpty(wxUserBeanQuery.getHeadimg_id())) {
                            String imgUrl = AddressManager.getInstance().getAddress().getFileAgent_Path() + wxUserBeanQuery.getHeadimg_id();
                            String[] urlArr = new String[1];
                            urlArr[0] = imgUrl;
                            talkBean.setHeaderImgUrl(urlArr);
                        }
                        talkBean.setTalkName(wxUserBeanQuery.getNickname());
                    }
                    talkListBean.setTalkShowContent(messageBean);
                    mList.add(talkBean);
                }

            }
        }
        return mList;
    }
}
