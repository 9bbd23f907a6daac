/*
 * Shared constants: preference and intent-action names, a runtime flag, time units in
 * milliseconds, and numeric result codes for login, ticket update and authorization. Each result
 * group is a nested final class. Three of these classes have a getFlagMessage lookup that turns a
 * code into Chinese user-facing text and falls back to an unknown-error message when no case
 * matches. Utils.praseLoginType splits on REGULAR_EXPRESSION and maps its result onto the
 * LoginModel codes.
 */
package com.ralvalor.unifyauthorize.utils;

public class Constant {
    /**正则表达式分隔符*/
    public static final String REGULAR_EXPRESSION = ",";
    public final static String LOG_TAG = "TestUnifyAuth";
    public final static String FILE_USER_ID = "userID";
    public final static String FILE_PASSWORD = "password";
    /**
     * The only mutable field here: a boxed Boolean that starts false and is shared by every reader
     * in the process.
     */
    public static Boolean isRun = false;
    public static final String SP_BILL_NAME = "BillInfo";
    /**时间单位：1分钟*/
    public static final long FEN = 1000 * 60;

    /**时间单位：5分钟*/
    public static final long FIVE_FEN = 1000 * 60 * 5;

    public static final String ACTION_UPDATE_BILLINFO = "com.ralvalor.swbg.updateBillinfo";

    /**
     * 登录结果码
     */
    public static final class LoginResult {
        /**登陆成功*/
        public static final int FLAG_LOGIN_SCCESS = 0;
        /**登陆失败*/
        public static final int FLAG_LOGIN_FAILE = 1;
        /**账号密码错误*/
        public static final int FLAG_USER_PASSWORD_ERROR = 2;
        /**卡未注册*/
        public static final int FLAG_USER_CARD_UNREG = 3;
        /**非本人卡*/
        public static final int FLAG_NOT_HISSELF_CARD = 4;
        /**登录方式错误*/
        public static final int FLAG_LOGIN_MODEL_ERROR = 5;
        /**票据验证未通过*/
        public static final int FLAG_BILL_FAILE = 6;
        /**账号被锁定*/
        public static final int FLAG_ACCOUNT_LOCK = 7;
        /**票据生成失败*/
        public static final int FLAG_BILL_CREATE = 8;
        /**连接服务器失败*/
        public static final int FLAG_CLIENT_FAILE = -1;
        /**
         * 根据结果码，返回提示信息
         * @param resultCode 结果码
         * @return 提示信息
         */
        public static String getFlagMessage(int resultCode){
            // This text is returned for any code without a case, for example 9 or -99.
            String message = "未知错误";
            // The cases use literal numbers equal to the FLAG_ constants above, so renumbering a
            // constant also requires changing the matching case here.
            switch (resultCode) {
                case -1:
                    message = "连接服务器失败";
                    break;
                case 0:
                    message = "登陆成功";
                    break;
                case 1:
                    message = "登录失败";
                    break;
                case 2:
                    message = "用户名或密码错误";
                    break;
                case 3:
                    message = "安全卡信息未注册";
                    break;
                case 4:
                    message = "非本人安全卡禁止登录";
                    break;
                case 5:
                    message = "登录方式错误";
                    break;
                case 6:
                    message = "票据验证未通过";
                    break;
                case 7:
                    message = "账号被锁定";
                    break;
                case 8:
                    message = "生成票据失败";
                    break;
                
            }
            return message;
        }
    }

    /**
     * 票据更新结果码 (delaybill.do): 0 is success, -1 no connection to the server, 6 a ticket the
     * server does not accept.
     */
    public static final class BillResult {
        /**
         * BillResult defines no constants of its own; codes -1 and 6 produce the same text as in
         * LoginResult, and any other code gives the unknown-error text.
         */
        public static String getFlagMessage(int resultCode) {
            switch (resultCode) {
                case -1:
                    return "连接服务器失败";
                case 0:
                    return "票据更新成功";
                case 6:
                    return "票据验证未通过";
            }
            return "未知错误";
        }
    }

    /**
     * 登录模式
     */
    public static final class LoginModel {
        /** 安全卡模式*/
        public static final int FLAG_CARD_CLIENT = 0;
        /** 默认客户端*/
        public static final int FLAG_DEFAULT_CLIENT = 1;
        /** 两者都有*/
        public static final int FLAG_ALL_CLIENT = 2;
    }

    /**
     * 统一认证返回字段
     */
    public static final class BillInfo {
        /**
         * 提示信息
         */
        public static final String F_RESULT_MESSAGE = "message";
        /**
         * 结果代码
         */
        public static final String F_RESULT_CODE = "resultCode";
        /**
         * 登陆模式
         */
        public static final String F_LOGINMOEL = "loginModel";
        /**
         * The key strings below, like the three above, must match the field names exactly as they
         * appear in the authorization result.
         */
        public static final String F_BOOTUP_TIME = "bootUpTime";
        public static final String F_ID = "id";
        public static final String F_IDENTIFIER = "identifier";
        public static final String F_NAME = "name";
        public static final String F_MOBILE = "mobile";
        public static final String F_POLICE = "police";
        public static final String F_DEPID = "depid";
        public static final String F_EFFECTIVEDATE = "effectivedate";
        public static final String F_EFFECTIVETIME = "effectivetime";
        public static final String F_SIGN = "sign";
        public static final String F_SEX = "sex";
        public static final String F_POSITION = "position";
        public static final String F_CODE = "code";
        public static final String F_BILL = "bill";
        public static final String F_BILLSTR = "billStr";
        public static final String F_DEPCODE = "depcode";
        public static final String F_LIMITS = "limits";
    }
    /**
     * 认证结果码
     */
    public static final class AuthCode{
        /** 成功*/
        public static final int FLAG_AUTH_SUCCESS = 0;
        /**票据信息为空*/
        public static final int FLAG_BILLINFO_EMPTY = -1;
        /**权限被拒绝*/
        public static final int FLAG_LIMITS_DENIAL = -2;
        /**传入信息错误*/
        public static final int FLAG_APPINFO_ERROR = -3;
        /**票据信息已过期*/
        public static final int FLAG_BILLINFO_LOG_OFF = -4;
        /**票据不存在*/
        public static final int FLAG_BILLINFO_LOSTED = -5;

        /**未知错误*/
        public static final int FLAG_UNKNOW_FAILED = -99;

        /**
         * The cases refer to the constant names, so they follow any renumbering.
         * FLAG_UNKNOW_FAILED has no case and, like any unmatched code, gets the local default.
         */
        public static String getFlagMessage(int flagCode){
            String message = "未知错误";
            switch(flagCode){
                case FLAG_AUTH_SUCCESS:
                    return "认证成功";
                case FLAG_BILLINFO_EMPTY:
                    return "票据信息为空";
                case FLAG_BILLINFO_LOG_OFF:
                    return "票据信息已过期";
                case FLAG_BILLINFO_LOSTED:
                    return "票据不存在";
                case FLAG_APPINFO_ERROR:
                    return "传入信息错误";
                case FLAG_LIMITS_DENIAL:
                    return "权限被拒绝";
            }
            return message;
        }
    }
    /**
     * 更新票据服务
     */
    public static final String UPDATE_BILL_SERVICE = "com.ralvalor.unifyauthorize.service.UpdateBillService";
    public static final String LOGOUT_SYSTEM = "com.ralvalor.swbg.ACTION_LOGOUT";
}
