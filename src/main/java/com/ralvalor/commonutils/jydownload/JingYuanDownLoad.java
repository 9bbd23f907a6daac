/*
 * Downloads person records by calling the remote getPersonInfoByIds method through SyncHttpUtils,
 * with up to three attempts. The private fetch turns the untyped reply into a PersonBean list. The
 * public method drives the attempts and broadcasts a system-exit intent when the last one yields
 * null.
 */
package com.ralvalor.commonutils.jydownload;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.GetPersonByIDSParam;
import com.ralvalor.commonutils.bean.PersonBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 精元服务下载人员信息功能
 * 
 */
public class JingYuanDownLoad {

    private static final int NUMBER_OF_RETRY = 3;

    /***
     * 通过getPersonByIDS同步下载人员信息，支持配置重试次数
     * 
     * @param context
     * @param param
     * @return
     */
    public static List<PersonBean> downLoadPersons(Context context, GetPersonByIDSParam param) {

        List<PersonBean> personList = null;

        // Each pass overwrites personList, and the loop stops early only on a non-empty list, so
        // after the loop it holds the last attempt's result.
        for (int retry = 0; retry < NUMBER_OF_RETRY; retry++) {
            personList = getPersonsByIDSFromS(param);
            if (personList != null && personList.size() > 0) {
                // 获取到人员信息，跳出循环
                break;
            }
        }
        // Only null triggers the exit broadcast; if the last attempt returned an empty list, that
        // list is returned with no broadcast.
        if (personList == null) {
            // 下载人员信息依然失败，此时认为下载失败，要求强制退出系统
            context.sendBroadcast(new Intent("com.ralvalor.swbg.EXIT_SYSTEM"));
        }
        return personList;
    }

    /**
     * 获取人员信息
     * 
     * @param param
     * @return
     */
    private static List<PersonBean> getPersonsByIDSFromS(GetPersonByIDSParam param) {
        Object jsonPersonList = SyncHttpUtils.send("getPersonInfoByIds", param);
        if (jsonPersonList != null) {
            List<PersonBean> personList = null;
            // The untyped info object is written back to JSON and reparsed with the TypeToken's
            // list type to get PersonBean elements.
            String json = JsonParser.getInstance().obj2Json(jsonPersonList);
            Type type = new TypeToken<List<PersonBean>>() {
            }.getType();
            personList = JsonParser.getInstance().json2object(type, json);

            return personList;

        }
        return null;

    }

}
