/*
 * Reads and deletes the authorization bill that another app exposes through a content provider, at
 * a URI built from this app's package name. Both readers query that URI and check the first row's
 * resultCode. On "0" they return billStr, and on "-5" they return null. On any other code,
 * getBillInfo2Js deletes the record and queries again, while getBillInfoByCurosr deletes it and
 * throws a JXException whose text comes from getFlagMessage.
 */
package com.ralvalor.jxclient.login.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralvalor.commonutils.exception.JXException;

/**
 * 票据信息的读取与删除
 *
 */
public class BillOperation {

    /**
     * These values match the provider's resultCode strings; getFlagMessage turns the negative ones
     * into user messages.
     */
    public static final int FLAG_AUTH_SUCCESS = 0;// 认证通过
    public static final int FLAG_BILLINFO_EMPTY = -1;//票据信息为空
    public static final int FLAG_LIMITS_DENIAL = -2;//没有使用该App的权限
    public static final int FLAG_APPINFO_ERROR = -3;//应用信息错误
    public static final int FLAG_BILLINFO_LOG_OFF = -4;//票据信息已过期
    public static final int FLAG_BILLINFO_LOSTED = -5;
    public static final int FLAG_UNKNOW_FAILED = -99;//未知错误

    /**
     *  删除绑定信息
     * @param ctx
     */
    public static void deleteAuthorizeBill(Context ctx) {
        // Removes the record at the same per-package URI that both readers query, so the next
        // query sees whatever the provider returns after the deletion.
        ctx.getContentResolver().delete(Uri.parse("content://com.ralvalor.app.swbgpj/" + ctx.getPackageName()), null, null);
    }


    /**
     * 通过ContentProvider获得票据信息
     *
     * @return
     */
    public static String getBillInfo2Js(Context c) {
        Cursor cursor = c.getContentResolver().query(Uri.parse("content://com.ralvalor.app.swbgpj/" + c.getPackageName()), null, null, null, null);
        String ss = null;
        if (cursor != null) {
            // The reads below assume the cursor has at least one row, and only the first row is
            // examined.
            cursor.moveToFirst();
            if("0".equals(cursor.getString(cursor.getColumnIndex("resultCode")))){//认证通过
                ss = cursor.getString(cursor.getColumnIndex("billStr"));
            }else if("-5".equals(cursor.getString(cursor.getColumnIndex("resultCode")))){
                cursor.close();
                return ss;
            }else {//如果是失败的再请求一次
                cursor.close();
                deleteAuthorizeBill(c);
                // This call's result is whatever the repeated query returns: the bill string,
                // null, or the outcome of a further retry.
                return getBillInfo2Js(c);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return ss;
    }


    public static String getBillInfoByCurosr(Context c){
        Cursor cursor = c.getContentResolver().query(Uri.parse("content://com.ralvalor.app.swbgpj/" + c.getPackageName()), null, null, null, null);
        String ss = null;
        if (cursor != null) {
            cursor.moveToFirst();
            if("0".equals(cursor.getString(cursor.getColumnIndex("resultCode")))){
                ss = cursor.getString(cursor.getColumnIndex("billStr"));
            }else if("-5".equals(cursor.getString(cursor.getColumnIndex("resultCode")))){
                cursor.close();
                return ss;
            }
            else{//如果是失败，在这里做出失败后的相关操作
                // The code is read before close because the cursor can't be read afterwards.
                String code = cursor.getString(cursor.getColumnIndex("resultCode"));
                cursor.close();
                deleteAuthorizeBill(c);

                // Integer.parseInt throws NumberFormatException if the code is not an integer
                // string. For example, "-4" parses to FLAG_BILLINFO_LOG_OFF and yields the
                // expired-bill message.
                throw new JXException(getFlagMessage(Integer.parseInt(code)));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return ss;
    }

    /**
     * Codes 0 and -99, and any other unlisted value, fall to the default unknown-error message.
     */
    public static String getFlagMessage(int flag){
        switch (flag){

            case BillOperation.FLAG_LIMITS_DENIAL:
                return "没有税务办公使用权限，请联系管理员进行分配 ";

            case BillOperation.FLAG_BILLINFO_EMPTY:
                return "票据信息为空，请重新登录";

            case BillOperation.FLAG_APPINFO_ERROR:
                return "传入信息错误";

            case BillOperation.FLAG_BILLINFO_LOG_OFF:
                return "票据信息已过期，请重新获取";

            case BillOperation.FLAG_BILLINFO_LOSTED:
                return "票据不存在，请重新登录";

            default:
                return "票据获取出现未知错误";
        }
    }
}
