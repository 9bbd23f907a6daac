/*
 * Downloads Wx user records by calling the remote getWxUserByIds method through SyncHttpUtils,
 * with up to three attempts that stop early on a non-empty list. A null result after the last
 * attempt broadcasts a system-exit intent, while an empty list is simply returned.
 */
package com.ralvalor.commonutils.jydownload;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.GetWxUserByIDSParam;
import com.ralvalor.commonutils.bean.WxUserBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 下载Wx用户信息
 * 
 */
public class WxUserDownLoad {

    private static final int NUMBER_OF_RETRY = 3;

    /**
     * 通过getWxUserByIDS同步下载用户信息，支持配置重试次数
     * @param context
     * @param param
     * @return
     */
    public static List<WxUserBean> downLoadWxUserService(Context context, GetWxUserByIDSParam param) {

        List<WxUserBean> wxUserList = null;

        for (int retry = 0; retry < NUMBER_OF_RETRY; retry++) {
            // Each pass overwrites wxUserList, so after the loop it holds the last attempt's
            // result.
            wxUserList = getWxUserByIDSFromS(param);

            if (wxUserList != null && wxUserList.size() > 0) {
                // 获取到人员信息，跳出循环
                break;
            }
        }

        // Null here means the last attempt failed outright; an empty list skips the broadcast.
        if (wxUserList == null) {
            // 下载人员信息依然失败，此时认为下载失败，要求强制退出系统
            context.sendBroadcast(new Intent("com.ralvalor.swbg.EXIT_SYSTEM"));
        }

        return wxUserList;
    }

    /**
     * 获取用户信息
     * 
     * @param param
     * @return
     */
    private static List<WxUserBean> getWxUserByIDSFromS(GetWxUserByIDSParam param) {
        List<WxUserBean> wxUserList = null;
        Object jsonPersonList = SyncHttpUtils.send("getWxUserByIds", param);
        if (jsonPersonList != null) {
            // The untyped info object is written back to JSON and reparsed with the list TypeToken
            // to get WxUserBean elements.
            String json = JsonParser.getInstance().obj2Json(jsonPersonList);
            Type type = new TypeToken<List<WxUserBean>>() {
            }.getType();
            wxUserList = JsonParser.getInstance().json2object(type, json);
        }
        return wxUserList;
    }
}
