/*
 * Collects the program's fixed values as public static fields in nested static classes, grouped by
 * purpose: broadcast action names, bill provider keys, shared request settings and paths, intent
 * parameter keys, contact-list flag values, server command numbers, push notification ids and
 * keys, and error texts. Every field is a compile-time constant, which the compiler copies into
 * the code that reads it, except two in PUBLIC. FILE_SERVER is read from the AddressManager
 * singleton when PUBLIC is initialized, and JINYUAN_PAGER_INDEX is a writable static shared by
 * every caller.
 */
package com.ralvalor.commonutils.constants;

import com.ralvalor.commonutils.AddressManager;

/**
 * 常量定义
 */
public class JXClientConstans {
    /**
     * 广播Action常量
     */
    public static class BoardcastAction{
        /**
         * 退出广播
         */
        public static final String ACTION_EXIT_SYSTEM = "com.ralvalor.swbg.EXIT_SYSTEM";
        /**
         * 新版本广播
         */
        public static final String ACTION_NEW_VERSION = "com.ralvalor.swbg.boardcast.newversion";
        /**
         * 警讯栏目刷新广播
         */
        public static final String JINGXUN_COLUMN_REFRESH_BROADCAST = "com.ralvalor.swbg.jingxun.column.refresh";
        /**
         * 警讯栏目已读广播
         */
        public static final String JINGXUN_COLUMN_READED = "com.ralvalor.swbg.jingxun.column.readed";
        /**
         * 警员刷新广播
         */
        public  static final String JINYUAN_REFRESH_BROADCAST = "com.ralvalor.swbg.jingyuan.refresh";
        /**
         * 警员选人刷新广播
         */
        public static final String JINYUAN_CHOOSE_REFRESH_BROADCAST = "com.ralvalor.swbg.jingyuan.choose.refresh";
        /**
         * 更新通讯录广播
         */
        public static final String UPDATE_TXL = "com.ralvalor.swbg.boardcast.updatetxl";
    }
    /**
     * 票据信息
     */
    public static final class BillInfo{
        /**
         * Content provider URI, with the authority com.ralvalor.app.swbgpj.
         */
        public static final String CONTENT_URI = "content://com.ralvalor.app.swbgpj";
        /**
         * Key names grouped with the bill content URI; RESULT_MESSAGE holds the key "message"
         * rather than its own name, so callers should go through the constant.
         */
        public static final String BILLSTR = "billStr";
        public static final String RESULT_CODE = "resultCode";
        public static final String RESULT_MESSAGE = "message";
        /**
         * An action string rather than a key, under the same com.ralvalor.swbg prefix as the
         * broadcast actions above but distinct from ACTION_EXIT_SYSTEM.
         */
        public  static  final String LOGOUT_SYSTEM = "com.ralvalor.swbg.ACTION_LOGOUT";
    }
    /**
     * 默认公共参数
     */
    public static class PUBLIC {
        /**
         * 请求返回成功判断标准
         */
        public static final String RESULTSTATUS = "1";
        /**
         * 设备未注册
         */
        public static final String IS_UNREGISTER = "isUnregister";
        /**
         * 默认时间戳
         */
        public static final String TIMESTAMP = "0";
        /*超时时间*/
        public static final int TIMEOUT = 30000;
        /**
         * Protocol version for JSON-RPC 2.0 requests, kept as text because that protocol's version
         * field is a string.
         */
        public static final String JSONRPC = "2.0";

        /**
         * Starting friend-list timestamp, the string "0" like TIMESTAMP, so it is held as text
         * rather than as a number.
         */
        public static final String FRIEND_TIMESTAMP = "0";

        /**
         * Request and file paths carry no scheme or host and begin with '/'; FILE_PATH ends in
         * "fileId=", so a file id is appended straight after it.
         */
        public static final String PATH = "/jxms/mobile/http/api.do";
        public static final String FILE_PATH = "/fileAgent-web/JxFileBreakDownload?fileId=";

        /**数字容室统一登录地址**/
        public static final String SZRS_PATH = "/digitalAdapter/";
        /**数字容室登录地址**/
        public static final String SZRS_LOGIN_PATH = "/digitalAdapter/digitalApi.do";

        public static  final String  YJS_PATH = "/onekeysearch/index.html";//一键搜
        public static  final String  PAMS_PATH = "/pams/gsControl/gs.do";//协同系统
        public static  final String  SPLC_PATH = "/pams/spyw/sxspywapi/sxWorkFlowApi.do";//审批流程联网审批
        public static  final String  KQ_PATH = "/attendance-web/page/attendance/index.html";//考勤

        /**
         * Ends with '/', so a file name or further path part follows it directly.
         */
        public static  final String  YDSW_DOWNLOAD_PATH = "/pams/dbgw/";//附件下载

        /**安全客户端模式**/
        public static  final boolean SAFECLIENT_MODE = true;


        /**
         * Not final: it is evaluated once, when PUBLIC is first initialized, by asking the
         * AddressManager singleton, so that manager must be usable by then. A later address change
         * is not seen here unless the field is assigned again. Reading the compile-time constants
         * in PUBLIC does not trigger this initialization, since their values are copied into the
         * caller.
         */
        public static String FILE_SERVER = AddressManager.getInstance().getAddress().getFileAgent_Path();

        /**
         * Package names of the client and companion apps; PKG_CLIENT matches the com.ralvalor.swbg
         * prefix of the broadcast actions.
         */
        public static final String PKG_SAFECLIENT = "com.ralvalor.safeclient";
        public static final String PKG_UNIFYAUTHORIZE = "com.ralvalor.unifyauthorize";
        public static final String PKG_CLIENT = "com.ralvalor.swbg";
        public static final String PKG_MAM = "com.ralvalor.mam";
        public static final int  MAX_GROUP_MEMBER_COUNT = 100;

        /**
         * 二维码标识以及密钥
         */
        public static final String  GROUPQRCODESTART = "groupId:";
        /**
         * Like GROUPQRCODESTART, each prefix ends in ':' and marks the kind of id in QR code text:
         * a person or a service provider here.
         */
        public static final String  PERSONQRCODESTART = "personId:";
        public static final String  SERVICENUMQRCODESTART = "providerId:";
        public static final String  QRCODEPRIVATEKEY ="qrcodeprivatekey";
        /**
         * Same file name as DATABASE_NAME below.
         */
        public static final String ASSETS_DBFILE = "jxclient.mp3";

        /**
         * Interval in milliseconds: 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
         */
        public static final int CHECK_TXL = 30 *60*1000;

        /**
         * Delete flags are strings, "2" for NO and "1" for YES, the same values the TXL_FLAGS
         * pairs use. Compare them with equals, not ==.
         */
        public static final String DEPT_DEL_FLAG_NO = "2";
        public static final String DEPT_DEL_FLAG_YES = "1";
        /**
         * 本地通讯录数据库名称
         */
        public static final String DATABASE_NAME = "jxclient.mp3";
        /**
         * Page sizes per request kind: 300 departments, 200 friends, 15 articles and 200 persons
         * per page.
         */
        public static final int DEPART_PAGE_SIZE = 300;
        public static final int FRIEND_PAGE_SIZE = 200;
        public static final int ARTICILE_PAGE_SIZE= 15;
        public static final int PERSON_PAGE_SIZE = 200;


        /**
         * Mutable and starting at 0; every class reading it sees the last value written, and
         * nothing here guards access from several threads.
         */
        public static  int JINYUAN_PAGER_INDEX = 0;
        /**
         *  消息短批号
         */
        public static final int MSG_COUNT = 18;

        /**
         * 本地通讯录数据库版本号
         */
        public static final int DATABASE_VERSION = 3;

    }

    /**
     * 跳转传参Key
     */
    public static class Params {
        /**
         * Intent extra keys for passing a group id, a column id and a column bean between screens.
         */
        public static final String GROUP_ID = "group_id";
        public static final String COLUMN_ID = "column_id";
        public static final String COLUMN_PARAMS = "column_bean";
    }

    /**
     * 通讯录标记
     */
    public static class TXL_FLAGS{
        public static final String TXL_PERSON_EGNORE_ID = "0";
        public static final String TXL_DEPT_EGNORE_ID = "9999999999";
        /**
         * Each yes/no pair below uses "1" for yes and "2" for no, matching DEPT_DEL_FLAG_YES and
         * DEPT_DEL_FLAG_NO.
         */
        public static final String BM_DISPLAY_NO = "2";
        public static final String BM_DISPLAY_YES = "1";
        public static final String JY_DISPLAY_NO = "2";
        public static final String JY_DISPLAY_YES = "1";
        public static final String JXYH_STATE_NO = "2";
        public static final String JXYH_STATE_YES = "1";
        public static final String CYLXR_STATE_NO = "2";
        public static final String CYLXR_STATE_YES = "1";

    }

    /**
     * 接口命令ID
     */
    public static class COMMAND {

        /**
         * Login commands use the absolute numbers 0 and 1. USER_COMMAND is a private base of 17
         * that most commands below add an offset to.
         */
        public static final int LOGIN_IN = 0; //登录
        public static final int LOGIN_OUT = 1; //登出
        private static final int USER_COMMAND = 17; //用户
        public  static final int KAOQIN_NOTIFY_LIST = 92; // 获取通知类型的考勤推送

        /**
         * Base 17 plus offset: tree 18, search 19, detail 20.
         */
        public static final int JINGYUAN_TREE =  USER_COMMAND+1;
        public static final int JINGYUAN_SEARCH =  USER_COMMAND+2;
        public static final int JINGYUAN_DETAILE =  USER_COMMAND+3;

        /**
         * Declared out of order: GET_OFTEN is 17+5 = 22 while SET_OFTEN is 17+4 = 21, and
         * SUBMIT_OFTEN is 23.
         */
        public static final int JINGYUAN_GET_OFTEN = USER_COMMAND+5;
        public static final int JINGYUAN_SET_OFTEN = USER_COMMAND+4;
        public static final int JINGYUAN_SUBMIT_OFTEN_TO_SERVER = USER_COMMAND+6;

        //警讯部分
        public static final int JINGXUN_QUERYGROUPANDCOLUMN = USER_COMMAND+7;
        /**
         * Continues the sequence after QUERYGROUPANDCOLUMN at 17+7 = 24: GETCOLUMNDETAIL is 25, on
         * up to GETGROUPHASUPDATE at 17+13 = 30.
         */
        public static final int JINGXUN_GETCOLUMNDETAIL = USER_COMMAND+8;
        public static final int JINGXUN_QUERYARTICLELIST = USER_COMMAND+9;
        public static final int JINGXUN_QUERYTAKECOLUMN = USER_COMMAND+10;
        public static final int JINGXUN_TAKECOLUMN = USER_COMMAND+11;
        public static final int JINGXUN_CANCELTAKECOLUMN = USER_COMMAND+12;
        public static final int JINGXUN_GETGROUPHASUPDATE = USER_COMMAND+13;//查询当前组是否有更新

        /**
         * Offsets 14 and 15 give 31 and 32. The next two jump to offsets 20 and 21, giving 37 and
         * 38, and offsets 16 to 19 are not used in this class.
         */
        public static final int JINGYUAN_GROUP = USER_COMMAND+14;
        public static final int JINGYUAN_GROUPINFO = USER_COMMAND+15;
        public static final int JINGYUAN_SEARCH_NAME_BY_SERVER = USER_COMMAND+20;
        public static final int JINGYUAN_SEARCH_IDS_BY_SERVER = USER_COMMAND+21;
        /**
         * 获取好友列表
         */
        public static final int JINGYUAN_GET_FRIEND = USER_COMMAND+22;


        /**
         * Verification and request commands run in steps of one, from 17+30 = 47 to 17+39 = 56.
         */
        public static final int  JINGXIN_FRIENDVERIFY = USER_COMMAND+30; //请求好友验证

        public static final int  JINGXIN_GROUPVERIFY = USER_COMMAND+31; //请求群组验证

        public static final int  JINGXIN_PROCESS_REQUESTFRIEND_TRUE = USER_COMMAND+32;  //处理好友请求为：同意

        public static final int  JINGXIN_PROCESS_REQUESTFRIEND_FALSE = USER_COMMAND+33;  //处理好友请求为：拒绝

        public static final int  JINGXIN_PROCESS_REQUESTGROUP_TRUE = USER_COMMAND+34;  //处理群组请求为：同意

        public static final int  JINGXIN_PROCESS_REQUESTGROUP_FALSE = USER_COMMAND+35;  //处理群组请求为：拒绝

        public static final int  JINGXIN_REQUEST_FRIEND = USER_COMMAND+36; //客户端向服务器发起申请，添加好友

        public static final int  JINGXIN_CLEAR_FRIEND = USER_COMMAND+37; //清空好友请求列表

        public static final int  JINGXIN_CLEAR_GROUP = USER_COMMAND+38; //清空群请求列表

        public static final int  JINGXIN_CUSTOMER_SERVICE = USER_COMMAND+39; // 点击服务号的时候，获取历史消息

        /**
         * 处置用语删除
         */
        public static final int  JINGXIN_WX_DEL_LANGUAGE = USER_COMMAND+45;
        /**
         * 处置用语修改
         */
        public static final int  JINGXIN_WX_EDIT_LANGUAGE = USER_COMMAND+44;
        /**
         * 处置用语查询接口
         */
        public static final int  JINGXIN_WX_QUERY_LANGUAGE = USER_COMMAND+40;

        /**
         * 群组及成员查询接口
         */
        public static final int  JINGXIN_WX_QUERY_GROUPANDMEMBER = USER_COMMAND+41;

        /**
         * 留言板查询接口
         */
        public static final int  JINGXIN_WX_QUERY_LYB = USER_COMMAND+42;


        /**
         * 知识库查询接口
         */
        public static final int JINGXIN_WX_QUERY_KNOWLEDGE = USER_COMMAND+43;


        public static final int JINGXIN_SEARCH_CUSTOMER_SERVICE = USER_COMMAND+46;

        /**
         * 按类型查询知识库接口
         */
        public static final int JINGXIN_WX_QUERY_KNOWLEDGE_BYTYPE = USER_COMMAND+47;

        //朋友圈接口
         public static final int GETTOPICLIST = 57;

         /**
          * Moment commands use absolute numbers from 57 to 63, declared out of numeric order:
          * RELEASETOPIC at 59 and RELEASECOMMENT at 60 are listed last.
          */
         public static final int DELETETOPIC = 58;

        public static final int GETCOMMENTLIST = 61;

        public static final int DELETECOMMENT = 62;

        public static final int PRAISETOPIC = 63;

        public static final int RELEASETOPIC = 59;

        //发布评论
        public static final int RELEASECOMMENT = 60;

        /**
         * 获取朋友圈背景图
         */
        public static final int MOMENTSBACKGROUND = 97;

        /**
         * 获取朋友圈扩展信息
         */
        public static final int GETMOMENTSEXT = 98;

        /**
         * 应用中心查询banner列表
         */
        public static final int APPCENTER_BANNER_LIST = 89;
        /**
         * 应用中心查询应用类型
         */
        public static final int APPCENTER_TYPE_QUERY = 88;

        /***查询应用中心列表***/

        public static final int APPCENTER_APP_LIST = 91;

        /**查询应用中心详情***/
        public static final int APPCENTER_APP_DETAIL = 90;

        /***应用中心请求上报统计***/
        public static final int APPCENTER_APP_REPORT = 87;
    }

    /**
     * Notification ids are 517, 518 and 519, then BIND_CUSTOM_NOTIFY_ID is written in hex as
     * 0x208, which is 520. The source strings tag where a push came from.
     */
    public static class  PushNotifyValue{
        public static final int NOTIFY_ID = 517;
        public static final int FRIEND_VERFY_NOTIFY_ID = 518;
        public static final int GROUP_VERFY_NOTIFY_ID = 519;
        public static final int BIND_CUSTOM_NOTIFY_ID = 0x208;
        public static final String SOURCE_JINGXUN = "policeNews";
        public static final String SOURCE_JINGXIN = "policeMsg";
        public static final String SOURCE_FRIEND_VERIFY = "friendApply";
        public static final String SOURCE_GROUP_VERIFY = "groupInvite";
        public static final String SOURCE_TAX_VERIFY = "invoice_msg"; // 发票消息

        /**
         * News type values are strings, "0" for a single item and "1" for several, not ints.
         */
        public static final String NEWS_TYPE_SINGLE = "0"; //推送类型为单条
        public static final String NEWS_TYPE_MULTI  = "1"; //推送类型为多条


    }

    /**
     * Key names for passing notification data; each value equals its constant name except
     * PUSH_FID, whose key is "FID".
     */
    public static class  PushNotifyParam{

        public static final String NOTIFY_ID = "NOTIFY_ID";//通知id
        public static final String NOTIFY_SOURCE = "NOTIFY_SOURCE";//来源
        public static final String PUSH_MSG = "PUSH_MSG";//通知消息
        public static final String PUSH_FID = "FID"; // 服务号id 字段名

        public static final String NEWS_TYPE = "NEWS_TYPE";// 接收到的推送类型
    }

    /**
     * 名称：消息广播传参
     */
    public static class PushNotifyBroadCast {

        /**
         * Android matches broadcast actions exactly and case-sensitively, so the lowercase "push"
         * in the detail-info action sets it apart from the three "PUSH" actions.
         */
        public static final String ACTION_PUSH_NOTIFY = "com.ralvalor.swbg.PUSH.MESSAGE";
        public static final String ACTION_CLICK_NOTIFICATION = "com.ralvalor.swbg.PUSH.click_notification";
        public static final String ACTION_HAS_NEW_MSG = "com.ralvalor.swbg.PUSH.hasNewMsg";
        public static final String ACTION_CLICK_FPSB_DETAIL_INFO_NOTIFICATION = "com.ralvalor.swbg.push.SHOW_DETAIL_INFO";
        /**
         * Extra key names, each equal to its constant name.
         */
        public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
        public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
        public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
        public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
        public static final String NOTIFICATION_MSGTYPE = "NOTIFICATION_MSGTYPE";
        public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
        public static final String NOTIFICATION_PACKAGE = "NOTIFICATION_PACKAGE";
    }

    /**
     * User-facing texts meaning "login timed out"; LOGIN_TIMEOUT adds a request to log in again.
     */
    public static class ErrorMessage{
        public static final String LOGIN_TIMEOUT_MSG="登录超时";
        public static final String LOGIN_TIMEOUT ="登录超时,请重新登录";
    }
}
