/*
 * Sends the app-center requests (category list, app list, banner list, app detail and download
 * report) and passes each result to a Handler as a Message. Each request method stores a command
 * code in mLastCommand before sending. The single shared callback switches on that code to pick a
 * parser, and the code also becomes Message.what. For the app list, each app's status is first
 * worked out from the installed package version and the stored download record, then the list is
 * sent. Success messages carry arg1 18 and failures carry arg1 19.
 */
package com.ralvalor.jxclient.appcenter.business.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.PackageUtils;
import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.commonutils.bean.base.JXRequestCallBack;
import com.ralvalor.jxclient.appcenter.bean.AppInfoBean;
import com.ralvalor.jxclient.appcenter.bean.AppListBean;
import com.ralvalor.jxclient.appcenter.bean.AppTypeBean;
import com.ralvalor.jxclient.appcenter.bean.BannerBean;
import com.ralvalor.jxclient.appcenter.bean.DownLoadBean;
import com.ralvalor.jxclient.appcenter.bean.DownLoadState;
import com.ralvalor.jxclient.appcenter.bean.params.AppDetailParams;
import com.ralvalor.jxclient.appcenter.bean.params.AppListParams;
import com.ralvalor.jxclient.appcenter.bean.params.ChangedAppParams;
import com.ralvalor.jxclient.appcenter.business.AppCenterBusiness;
import com.ralvalor.jxclient.appcenter.db.dao.MAMDao;
import com.ralvalor.jxclient.common.http.JXHttpUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <p>应用中心业务类</p>
 */
public class AppCenterBusinessImpl implements AppCenterBusiness {
    private Context mContext;
    private Handler mHandler;
    /**
     * Read by the callback when a response arrives and copied into Message.what, so it always
     * reflects the most recently started request, not necessarily the one whose response is being
     * handled.
     */
    private int mLastCommand;

    public AppCenterBusinessImpl(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void reportApp(ChangedAppParams params) {
        // Code 87 also becomes msg.what, so the Handler tells this result apart by it; the
        // callback passes the raw result on without parsing.
        mLastCommand = 87;
        JXHttpUtils.send("mdp_app_download", params, jxRequestCallBack);
    }

    @Override
    public void typeQuery() {
        mLastCommand = 88;
        JXHttpUtils.send("mdp_application_type_query", new BaseParams(), jxRequestCallBack);
    }

    @Override
    public void appListQuery(AppListParams params) {
        mLastCommand = 91;
        JXHttpUtils.send("mdp_application_list_query", params, jxRequestCallBack);

    }

    @Override
    public void bannerListQuery() {
        mLastCommand = 89;
        JXHttpUtils.send("mdp_get_app_banner_list", new BaseParams(), jxRequestCallBack);
    }

    @Override
    public void appDetailQuery(AppDetailParams params) {
        mLastCommand = 90;
        JXHttpUtils.send("mdp_application_detail", params, jxRequestCallBack);
    }

    // arg1 = 18 表示请求成功
    private void sendSuccessMsg(Object data) {
        // msg.what takes mLastCommand at the moment of sending, not at the moment of the request.
        Message msg = mHandler.obtainMessage();
        msg.what = mLastCommand;
        msg.arg1 = 18;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    // arg1 = 19 表示请求失败
    private void sendErrorMsg(String msgData) {
        Message msg = mHandler.obtainMessage();
        msg.what = mLastCommand;
        msg.arg1 = 19;
        msg.obj = msgData;
        mHandler.sendMessage(msg);
    }

    /**
     * 恢复数据状态
     *
     * @param pAppBeans
     */
    private void resetAppList(List<AppInfoBean> pAppBeans) {
        // For each app, the status comes from the installed version, the stored download record
        // and the server version. Example: not installed, record version 5, server version 5,
        // progress 1024 and fileSize 1024, so the result is STATE_SETUP.
        for (AppInfoBean appInfoBean : pAppBeans) {
            PackageInfo packageInfo = PackageUtils
                    .getPackageInfo(mContext, appInfoBean.getAppPackage());
            // A new MAMDao is created on every pass of the loop, and the record is looked up by
            // package name.
            MAMDao dao = new MAMDao(mContext);
            DownLoadBean info = dao
                    .getDownLoadInfoByPackageName(appInfoBean.getAppPackage());
            // 如果该包没有安装。。。
            if (packageInfo == null) {
                // 无下载信息
                if (info == null) {
                    appInfoBean.setStatus(AppInfoBean.STATE_DOWNLOAD);
                } else {
                    // 文件版本信息比服务器上的版本信息低
                    if (info.getVersionCode() < appInfoBean
                            .getAppVersionCode()) {
                        appInfoBean.setStatus(AppInfoBean.STATE_DOWNLOAD);
                    } else {
                        // 下载已经完成
                        if (info.getProgress() == info.getFileSize()) {
                            appInfoBean.setStatus(AppInfoBean.STATE_SETUP);
                        } else {
                            // 下载等待中
                            if (info.getState() == DownLoadState.STATE_WAIT) {
                                appInfoBean
                                        .setStatus(AppInfoBean.STATE_WAIT);
                                // 下载中
                            } else if (info.getState() == DownLoadState.STATE_DOWNLOADING) {
                                appInfoBean
                                        .setStatus(AppInfoBean.STATE_DOWNLOADING);
                                // 下载暂停
                            } else if (info.getState() == DownLoadState.STATE_SUPEND) {
                                appInfoBean.setStatus(AppInfoBean.STATE_SUPEND);
                            }
                            // Progress is copied even when the stored state matches none of the
                            // three constants, in which case the status keeps whatever value the
                            // server data gave it.
                            appInfoBean.setProgressSize(info.getProgress());
                        }
                    }
                }
                // 该应用已经安装
            } else {
                // 如果已安装版本不低于服务器上的版本
                if (packageInfo.versionCode >= appInfoBean
                        .getAppVersionCode()) {
                    appInfoBean.setStatus(AppInfoBean.STATE_OPEN);
                } else {
                    // 无下载信息
                    if (info == null) {
                        appInfoBean.setStatus(AppInfoBean.STATE_UPDATE);
                    } else {
                        // 文件版本信息比服务器上的版本信息低
                        if (info.getVersionCode() < appInfoBean
                                .getAppVersionCode()) {
                            appInfoBean.setStatus(AppInfoBean.STATE_UPDATE);
                        } else {
                            // 下载已经完成
                            if (info.getProgress() == info.getFileSize()) {
                                appInfoBean.setStatus(AppInfoBean.STATE_SETUP);
                            } else {
                                // 下载等待中
                                if (info.getState() == DownLoadState.STATE_WAIT) {
                                    appInfoBean
                                            .setStatus(AppInfoBean.STATE_WAIT);
                                    // 下载中
                                } else if (info.getState() == DownLoadState.STATE_DOWNLOADING) {
                                    appInfoBean
                                            .setStatus(AppInfoBean.STATE_DOWNLOADING);
                                    // 下载暂停
                                } else if (info.getState() == DownLoadState.STATE_SUPEND) {
                                    appInfoBean.setStatus(AppInfoBean.STATE_SUPEND);
                                }
                                appInfoBean.setProgressSize(info.getProgress());
                            }
                        }
                    }
                }
            }

        }

    }

    JXRequestCallBack jxRequestCallBack = new JXRequestCallBack() {
        @Override
        public void onSuccess(Object pO) {
            try {
                // The parser is chosen by the last command sent, not by anything in the response.
                switch (mLastCommand) {
                    case 88:
                        handleTypeQuery(pO);
                        break;
                    case 89:
                        handleBannerList(pO);
                        break;
                    case 91:
                        handleAppList(pO);
                        break;
                    case 90:
                        handleAppDetail(pO);
                        break;
                    case 87:
                        sendSuccessMsg(pO);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                sendErrorMsg(e.getMessage());
            }
        }

        @Override
        public void onFailure(String pErrorMsg) {
            // Transport failures reach the Handler the same way as parse errors, as arg1 19 with
            // the error text in obj.
            sendErrorMsg(pErrorMsg);
        }
    };

    private void handleTypeQuery(Object pO) {
        // The untyped result is serialized back to JSON and then parsed into the typed list, using
        // a TypeToken so the element type survives erasure.
        String json = JsonParser.getInstance().obj2Json(pO);
        Type listTypeAppTypeBeans = new TypeToken<List<AppTypeBean>>() {
        }.getType();
        List<AppTypeBean> typeBeans = (List<AppTypeBean>) JsonParser.getInstance().json2object(
                listTypeAppTypeBeans, json);
        sendSuccessMsg(typeBeans);
    }

    private void handleBannerList(Object pO) {
        String json = JsonParser.getInstance().obj2Json(pO);
        Type listTypeBannerBean = new TypeToken<List<BannerBean>>() {
        }.getType();
        List<BannerBean> bannerBeans = (List<BannerBean>) JsonParser.getInstance().json2object(
                listTypeBannerBean, json);
        sendSuccessMsg(bannerBeans);
    }

    private void handleAppList(Object pO) {
        String json = JsonParser.getInstance().obj2Json(pO);
        Type type = new TypeToken<AppListBean>() {
        }.getType();
        AppListBean appListBean = (AppListBean) JsonParser.getInstance().json2object(type,
                json);
        // Statuses are written into the app beans in place before sending, so the Handler receives
        // the list with statuses already set; only the public app list is processed.
        resetAppList(appListBean.getData().getPublicAppBeans());
        sendSuccessMsg(appListBean);
    }

    private void handleAppDetail(Object pO) {
        String json = JsonParser.getInstance().obj2Json(pO);
        Type type = new TypeToken<AppInfoBean>() {
        }.getType();
        // The detail bean is sent without running status resolution, so its status is whatever the
        // server JSON held.
        AppInfoBean appInfoBean = (AppInfoBean) JsonParser.getInstance().json2object(type,
                json);
        sendSuccessMsg(appInfoBean);
    }
}
