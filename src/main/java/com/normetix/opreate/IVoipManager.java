package com.normetix.opreate;

import android.content.Context;

public interface IVoipManager 
{
    /**
     * 添加帐号
     * @param context
     * @param phoneNum
     * @param displayName
     * @param sipServerIP
     * @param accountPwd
     */
    public abstract void addAccount(Context context, String phoneNum, String displayName,
            String sipServerIP, String accountPwd);

    /**
     * 删除帐号
     * @param context
     * @param accountId
     * @return
     */
    public abstract int delAccount(Context context, String accountId);

    /**
     * 拨打非加密电话
     * @param callNum
     * @param context
     */
    public abstract void phoneCall(String callNum, Context context);

    /**
     * 拨打加密电话
     * @param callNum
     * @param context
     */
    public abstract void encryptPhoneCall(String callNum, Context context);

    /**
     * 发送短信
     * @param context
     * @param message
     */
    public abstract void sendSMS(Context context, String message);

    /**
     * 获取线路状态
     * @param context
     * @return
     */
    public abstract boolean getLineState(Context context);

    /**
     * 下线
     * @param context
     */
    public abstract void offLine(Context context);

    /**
     * 启动服务
     * @param context
     */
    public abstract void startSipService(Context context);
}
