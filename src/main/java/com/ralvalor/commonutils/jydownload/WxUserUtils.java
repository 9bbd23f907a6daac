/*
 * Fetches and stores the Wx users from a comma-separated id string that are not yet in the local
 * WxUserDao. It filters out ids already stored, downloads the rest in one request through
 * WxUserDownLoad, and saves the result if it is not empty.
 */
package com.ralvalor.commonutils.jydownload;

import android.content.Context;
import android.text.TextUtils;

import com.ralvalor.commonutils.bean.GetWxUserByIDSParam;
import com.ralvalor.commonutils.bean.WxUserBean;

import java.util.List;

public class WxUserUtils {
	
	public static void downLoadWxUser(Context context, String tid, String userId) {
		
		if (!TextUtils.isEmpty(userId)) {
			String[] users = userId.split(",");
			String gx_user = "";
			WxUserDao wxUserDao = new WxUserDao(context);
			if(users.length == 1){
				if(!wxUserDao.existWxUser(users[0])){
					gx_user = users[0];
				}
			}else{
				// For several ids, those missing locally are joined again with commas; for
				// example, "a,b,c" with only b stored becomes "a,c," and then "a,c".
				List<String> existPersonIds = wxUserDao.existWxUserIds(userId);
				if(existPersonIds != null && existPersonIds.size()>0){
					for(int i = 0;i< users.length;i++){
						if(!existPersonIds.contains(users[i])){
							gx_user += users[i] + ",";
						}
					}
					if(!TextUtils.isEmpty(gx_user)){
						gx_user = gx_user.substring(0,gx_user.length()-1);
					}
				}else{
					// When none of the ids are found locally, the whole original string is
					// requested unchanged.
					gx_user = userId;
				}
			}
            
            if (!TextUtils.isEmpty(gx_user)) {
                GetWxUserByIDSParam getWxUserByIDSParam = new GetWxUserByIDSParam(tid, gx_user);
                // 同步下载用户信息
                List<WxUserBean> wxUserList = WxUserDownLoad.downLoadWxUserService(context, getWxUserByIDSParam);
                
                if (wxUserList != null && wxUserList.size() > 0) {
                    wxUserDao.saveOrUpdateWxUserAll(wxUserList);
                }
            }
		}
	}
}
