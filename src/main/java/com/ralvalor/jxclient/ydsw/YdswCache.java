/*
 * Holds the shared static state and constants for the mobile office module, and builds the menu
 * list shown to a user. getMenus fills a fixed catalogue of built-in entries once through
 * initMenus and keeps the ones whose code matches one of the given permission codes. It then
 * appends installed third-party apps named in the server's '#'-separated power string, and finally
 * an add entry. The nested classes group constants: interface method names, permission codes,
 * broadcast actions, dictionary keys, states and preference keys. They also hold mutable static
 * fields for the session, the account, timing and unread counts that screens share.
 */
package com.ralvalor.jxclient.ydsw;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.hybird.HybirdWebView;
import com.ralvalor.jxclient.taxpicture.activity.TaxPictureMainActivity;
import com.ralvalor.jxclient.workcircle.activity.TopicActivity;
import com.ralvalor.jxclient.ydsw.bean.MenuBean;
import com.ralvalor.jxclient.ydsw.dbgw.GwcxActivity;
import com.ralvalor.jxclient.ydsw.dbgw.MyDbgwActivity;
import com.ralvalor.jxclient.ydsw.gzzd.GzzdListActivity;
import com.ralvalor.jxclient.ydsw.hysq.HysqMainActivity;
import com.ralvalor.jxclient.ydsw.jngg.GsNoticeListActivity;
import com.ralvalor.jxclient.ydsw.sbsq.SbsqMainActivity;
import com.ralvalor.jxclient.ydsw.sphy.SphyWebActivity;
import com.ralvalor.jxclient.ydsw.srcx.FdwSrcxMainActivity;
import com.ralvalor.jxclient.ydsw.srcx.SrcxMainActivity;
import com.ralvalor.jxclient.ydsw.ssgj.SsgjActivity;
import com.ralvalor.jxclient.ydsw.ssgj.sscx.SscxMainActivity;
import com.ralvalor.jxclient.ydsw.szrs.SzrsActivity;
import com.ralvalor.jxclient.ydsw.yhscx.YhcxActivity;
import com.ralvalor.jxclient.ydsw.yjs.YjsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共缓存 公益数据区
 */
public class YdswCache {

	/**
	 * 存放系统用户的所有权限编码
	 */
	public static List<String> PERSSIONCODES = new ArrayList<String>();

	/**
	 * 存放系统的所有菜单项
	 */
	private static final List<MenuBean> SYS_MENUS = new ArrayList<MenuBean>();

	public static final boolean DEMO_MODE = false;

	/**
	 * 功能列表中添加第三方应用功能的图标
	 */
	private static MenuBean getAddMenu() {
		// A new bean is built on every call and is not stored in SYS_MENUS. Its code "-999999"
		// matches no PerssionCode value, and it has no target activity.
		MenuBean menubean = new MenuBean("应用中心", "-999999", null, 0, R.drawable.menu_add2);
		return menubean;
	}

	/**
	 * 根据权限获取系统可访问的所有界面
	 */
	public static List<MenuBean> getMenus(List<String> permissionCodes) {

		// Must run first, because SYS_MENUS is filled lazily. Without it, a first call would find
		// an empty catalogue and return only third-party apps and the add entry.
		initMenus();

		List<MenuBean> newMenus = new ArrayList<MenuBean>();
		// A null or empty permission list skips the built-in matching entirely. The result then
		// holds only installed third-party apps followed by the add entry.
		if (permissionCodes != null && !permissionCodes.isEmpty()) {
			// Results follow SYS_MENUS order, not the order of permissionCodes. For example, codes
			// ["1002","1001"] yield 待办公文 before 公文查询. The same cached bean instances are returned,
			// so a caller that changes a bean also changes the catalogue.
			for (MenuBean menubean : SYS_MENUS) {
				for (String code : permissionCodes) {
					// The match uses exact String.equals, so "01001" does not match "1001". The
					// break stops after the first hit, so duplicate codes in the list add a menu
					// only once.
					if (menubean != null && code != null && code.equals(menubean.getCode())) {
						newMenus.add(menubean);
						break;
					}
				}
			}
			//获取第三方应用列表
			getOtherAppMenus(newMenus);
			// The add entry is appended after the third-party apps, so it is always the last item.
			newMenus.add(getAddMenu());
			return newMenus;
		}

		getOtherAppMenus(newMenus);
		newMenus.add(getAddMenu());
		return newMenus;
	}

	/**
	 * 根据服务器返回的权限（以#分隔的包名）获取已安装的第三方应用
	 */
	private static void getOtherAppMenus(List<MenuBean> newMenus) {
		// When the configured power string is null or empty, only an error is logged and no
		// third-party entries are added.
		String esbusAppPower = JXClientApplication.getJXApplication().getAppConfig().getPower();
		if (TextUtils.isEmpty(esbusAppPower)) {
			JXLog.e("ydsw", "服务器返回权限数据失败");
		} else {
			// For example, "a.b#c.d" splits into ["a.b","c.d"]. An input made only of separators,
			// such as "##", gives an empty array, and the length check below returns early for it.
			String[] pkgNames = esbusAppPower.split("#");
			if (pkgNames == null || pkgNames.length == 0) {
				return;
			}
			PackageManager pm = JXClientApplication.getJXApplication().getApplicationContext().getPackageManager();
			for (String pkgName : pkgNames) {
				// A fresh bean is made for each package name, but it is added to the list only if
				// every lookup below succeeds.
				MenuBean menu = new MenuBean();
				// The app's own package is skipped so that it never lists itself as a third-party
				// entry.
				if (pkgName != null && !pkgName.equals(JXClientApplication.getJXApplication().getApplicationContext().getPackageName())) {

					// An uninstalled or empty package name, such as the "" produced by "a##b",
					// makes the PackageManager lookups throw. The catch logs the failure and skips
					// that name, and the loop goes on with the next one.
					try {
						menu.setAppIcon(pm.getApplicationIcon(pkgName));
						menu.setName((String) pm.getApplicationLabel(pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)));
						menu.setAppPkgName(pkgName);
						menu.setThirdPartyApp(true);
						// The add happens only after the icon, label and package name are all set,
						// so a half-filled bean is never listed.
						newMenus.add(menu);

					} catch (Exception e) {
						e.printStackTrace();

						JXLog.e("ydsw", "为获取到" + pkgName + "包名的应用");
					}
				}
			}
		}
	}

	/**
	 * Builds the built-in catalogue only while SYS_MENUS is empty. Later calls reuse the same list
	 * and the same bean instances.
	 */
	private static void initMenus() {
		if (SYS_MENUS.isEmpty()) {
			// The unread count passed here is the int value of SwbgMsgTip.DBGW_MSG at the moment
			// the catalogue is built. Later changes to that static field do not change the
			// argument that was passed.
			MenuBean dbgwbean = new MenuBean("待办公文", PerssionCode.DBGW, MyDbgwActivity.class, SwbgMsgTip.DBGW_MSG, R.drawable.menu_dbgw);// 待办公文
			MenuBean gwcxbean = new MenuBean("公文查询", PerssionCode.GWCX, GwcxActivity.class, 0, R.drawable.menu_gwcx);// 公文查询
			MenuBean jnggbean = new MenuBean("局内公告", PerssionCode.JNGG, GsNoticeListActivity.class, SwbgMsgTip.JNGG_MSG, R.drawable.menu_jngg);// 局内公告
			MenuBean gzzdbean = new MenuBean("规章制度", PerssionCode.GZZD, GzzdListActivity.class, 0, R.drawable.menu_gzzd);// 规章制度
			MenuBean srcxbean = new MenuBean("分税种查询", PerssionCode.FSZCX, SrcxMainActivity.class, 0, R.drawable.menu_fsz);// 查询分税种申报事项。
			MenuBean fdwbean = new MenuBean("分单位查询", PerssionCode.FDWCX, FdwSrcxMainActivity.class, 0, R.drawable.menu_fdw);// 查询分单位申报事项。
			MenuBean ycbean = new MenuBean("一户式查询", PerssionCode.YHSCX, YhcxActivity.class, 0, R.drawable.menu_yhs);// 一户式查询
			MenuBean hybean = new MenuBean("会议申请", PerssionCode.HYSQ, HysqMainActivity.class, 0, R.drawable.menu_hysq);// 电子会议室
			MenuBean sbwhbean = new MenuBean("设备维护", PerssionCode.SBSQ, SbsqMainActivity.class, 0, R.drawable.menu_sbsq);// 设备维护申请

			MenuBean mailbean = new MenuBean("邮件", PerssionCode.EMAIL, null, 0, R.drawable.menu_mail);// 邮件
			MenuBean invoicebean = new MenuBean("专票分析", PerssionCode.SPJY, TaxPictureMainActivity.class, 0, R.drawable.menu_invoice);// 专票分析
			MenuBean hyspbean = new MenuBean("视频会议", PerssionCode.SPHY, SphyWebActivity.class, 0, R.drawable.menu_sphy);// 视频会议系统
			MenuBean yjsbean = new MenuBean("云端搜索", PerssionCode.YJS, YjsActivity.class, 0, R.drawable.menu_yjs);// 云搜索

			MenuBean sscxBean = new MenuBean("涉税查询", PerssionCode.SSCX, SscxMainActivity.class, 0, R.drawable.menu_sscx);// 涉税查询
			MenuBean ssgjBean = new MenuBean("涉税工具", PerssionCode.SSGJ, SsgjActivity.class, 0, R.drawable.menu_ssgj);// 涉税工具

			MenuBean kqdkBean = new MenuBean("考勤打卡", PerssionCode.KQDK, HybirdWebView.class, 0, R.drawable.menu_kqdk);// 考勤打卡

			MenuBean szrsBean = new MenuBean("工作纪实", PerssionCode.SZRS, SzrsActivity.class, 0, R.drawable.menu_szrs);// 工作纪实
			// Opens the same SzrsActivity as the 工作纪实 entry. It is told apart by its own
			// permission code and by the url path set on the next line.
			MenuBean ldpjBean = new MenuBean("领导评鉴", PerssionCode.SZRS_LDPJ, SzrsActivity.class, 0, R.drawable.menu_ldpj);// 领导评鉴
			ldpjBean.setUrl("jishi/");

			MenuBean frBean = new MenuBean("工作圈", PerssionCode.GZQ, TopicActivity.class, 0, R.drawable.menu_circle);// 工作圈
			// The add order below sets the display order of the built-in menus, not the order in
			// which the beans are declared above.
			SYS_MENUS.add(dbgwbean);
			SYS_MENUS.add(gwcxbean);
			SYS_MENUS.add(jnggbean);
			SYS_MENUS.add(srcxbean);
			SYS_MENUS.add(fdwbean);
			SYS_MENUS.add(ycbean);
			SYS_MENUS.add(sscxBean);
			SYS_MENUS.add(ssgjBean);
			SYS_MENUS.add(yjsbean);
			SYS_MENUS.add(invoicebean);
			SYS_MENUS.add(hyspbean);
			SYS_MENUS.add(hybean);
			SYS_MENUS.add(sbwhbean);
			SYS_MENUS.add(gzzdbean);
			SYS_MENUS.add(kqdkBean);
			SYS_MENUS.add(szrsBean);
			SYS_MENUS.add(ldpjBean);
			SYS_MENUS.add(frBean);
		}
	}

	/**
	 * 字典类型
	 */
	public static final class DicData {

		/**
		 * These keys, like the SBWH ones below, are plain string constants; code that uses them
		 * must pass the identical text.
		 */
		public static final String HYFW = "sphy_scope";

		public static final String HYLX = "sphy_type";

		public static final String HYS = "sphy_room";

		public static final String HYXQ = "sphy_demand";

		public static final String SBWH_TYPE = "jsjsbwx_type";

		public static final String SBWH_SCOPE = "jsjsbwx_scope";

	}

	/**
	 * 接口方法名
	 */
	public static final class Methods {
		/* 公文接口 */
		public static final String GW_LOGIN = "oa_login";// 公文登录

		/**
		 * Each value is the exact remote method name string; the key name here is only the local
		 * alias.
		 */
		public static final String GWCX = "oa_searchfile";// 公文查询

		public static final String GWXX = "oa_gwxx";// 公文详细信息

		public static final String JNGGLB = "oa_gglist";// 局内公告列表

		public static final String JNGGXX = "oa_ggdoc";// 局内公告详情

		public static final String DBBJ = "oa_dbbj";

		public static final String DBGZLB = "oa_dbgzlb";

		public static final String DBGZXX = "oa_dbgzxx";

		public static final String DBSH = "oa_dbsh";

		public static final String DBTJFSXX = "oa_dbtjfsxx";

		public static final String DBTH = "oa_dbth";

		public static final String DBSPYJTJ = "oa_dbspyjtj";

		public static final String DBSPYJLB = "oa_dbspyjlb";

		public static final String DBHQFSXX = "oa_dbhqfsxx";

		public static final String DBCXXX = "oa_gwcxxx";

		public static final String GWCL_TJNBYJ = "oa_tjnbxx";

		public static final String GWCL_TJBLQK = "oa_tjblqk";

		public static final String ZWFJXZ = "oa_getfilepath";

		public static final String GGZSANDWDZS = "oa_ggzsandwdzs";

		public static final String WDDBS = "oa_wddbgzzs";

		/* 涉税查询 */
		public static final String SRCX_LOGIN = "FxLogin";// 收入查询登录

		public static final String SRCX_QUERY = "queryThridAccount";// 收入查询数据查询

		public static final String FSZ_CX = "FxLevelList";// 分税种信息查询

		public static final String FSZ_XX = "FxLevelDetail";// 分税种详细信息查询

		public static final String YHS_LOG_LIST = "FxOneLogList";// 一户式日志查询

		public static final String YHS_BANK = "FxOneRankList";// 一户式征收银行查询

		public static final String YHS_QUERY = "FxOneQueryList";// 一户式查询

		public static final String YHS_QUERY_DETAIL = "FxOneDetail";// 一户式查询详情

		public static final String FDW_CX = "FxCityList";// 分单位申报信息查询

		public static final String FDW_XX = "FxCityDetail";// 分单位申报信息详情

		/* 工作纪实系统 */
		public static final String SZRS_LOGIN = "digitalLogin";

		public static final String GZZD_QUERY = "GetGzzd4Android";// 规章制度查询接口

		/* 视频会议 代办任务系统 */
		public static final String SPHY_ADD = "saveSphy";

		public static final String SPHY_SUBMIT_APPLY = "submitSphyApply";

		public static final String SPHY_GET_DBRW = "querySphy";

		public static final String SPHY_GET_DBRW_DETAIL = "getSphy";

		public static final String SPHY_UPDATE = "updateSphy";

		public static final String SPHY_DEL = "delSphy";

		public static final String SPHY_TJANZTCX = "getSphySubmitBtn";

		public static final String SPHY_SUBMIT_SPYJ = "completeSphy";

		public static final String SPHY_GET_LZRY = "getSphyFlowUser";

		public static final String SPYH_PUSH_REMID = "sendSphyNotice";

		public static final String SPHY_DIC = "getCommonCode";// 会议室字典

		/* 设备申请 */
		public static final String SBSQ_SUBMIT_APPLY = "submitJsjsbwxApply";

		public static final String SBWH_SVAE = "saveJsjsbwx";

		public static final String SBWH_UPDATE = "updateJsjsbwx";

		public static final String SBWH_TJANZTCX = "getJsjsbwxSubmitBtn";

		public static final String SBWH_SUBMIT_SPYJ = "completeJsjsbwx";

		public static final String SBWH_GET_LZRY = "getJsjsbwxFlowUser";

		public static final String SBWH_PUSH_REMID = "sendJsjsbwxNotice";

		public static final String SBWH_DEL = "delJsjsbwx";

		public static final String SBWH_GET_DBRW_DETAIL = "getJsjsbwx";

		public static final String SBWH_DBRWCX = "queryJsjsbwx";

	}

	/**
	 * 功能权限编码
	 */
	public static final class PerssionCode {

		/**
		 * getMenus compares these values with the server's permission codes as exact strings. SPHY
		 * "999999" is a different string from the add entry's "-999999".
		 */
		public static final String SPHY = "999999";// 视频会议
		public static final String DBGW = "1001";// 代办公文
		public static final String GWCX = "1002";// 公文查询
		public static final String JNGG = "1003";// 局内公告列表
		public static final String FSZCX = "1004";// 分税种申报信息查询
		public static final String FDWCX = "1005";// 分单位申报信息查询
		public static final String YHSCX = "1006";// 一户式查询
		public static final String HYSQ = "1007";// 会议申请（电子会议室）
		public static final String SBSQ = "1008";// 设备申请
		public static final String EMAIL = "1009";// 电子邮件系统
		public static final String GZZD = "1010";// 规章制度
		public static final String SPJY = "1011";// 专票分析
		public static final String SSCX = "1018";// 涉税查询
		public static final String SSGJ = "1019";// 涉税工具
		public static final String KQDK = "2002";// 考勤打卡
		public static final String YJS = "2001";// 云搜索
		public static final String SZRS = "3001";// 工作纪实
		public static final String SZRS_LDPJ = "3002";// 领导评鉴
		public static final String GZQ = "4001";// 工作圈
	}

	/**
	 * 发送广播action
	 */
	public static final class BroadCast {
		/**
		 * Broadcast senders and receivers must use the identical action string for delivery to
		 * match. PKG_ADD, PKG_UPDATE and PKG_REMOVED share one prefix, which differs from the
		 * prefix of WDXXGB.
		 */
		public static final String WDXXGB = "com.ralvalor.swbg.wdxxgb";// 未读消息变更
		public static final String PKG_ADD = "oom.xdja.swbg.app.add";// 包添加的广播
		public static final String PKG_UPDATE = "oom.xdja.swbg.app.update";// 包更新的广播
		public static final String PKG_REMOVED = "oom.xdja.swbg.app.remove";// 包移除的广播
	}

	public static final class DbgwBroadCast {
		/**
		 * Action strings for the list-refresh broadcasts of the meeting, device and
		 * pending-document modules.
		 */
		public static final String HYSP_REFRESH = "com.ralvalor.gsbg.sphy.lbgx";// 接受视频会议刷新列表广播

		public static final String SBWH_REFRESH = "com.ralvalor.gsbg.sbwh.lbgx";// 接受设备刷新列表广播

		public static final String DBGW_LDSP_SUCCESS = "com.ralvalor.gsbg.dbgw.ldsp.success";// 领导审批成功后，刷新公文列表

	}

	/**
	 * 工作法 公文模块用到的标识
	 */
	public static final class TagCache {
		/**
		 * The two int tags tell the document list apart from the document query. The two string
		 * flags tell handled items apart from pending ones.
		 */
		public static final int GWLBXX = 1; // 公文列表
		public static final int GWCXXX = 2; // 公文查询
		public static final String FLAG_YBSX = "wc"; // 已办理事宜
		public static final String FLAG_DBSX = "db"; // 待办事宜
	}

	/**
	 * 业务系统用到的账号和部分全局用到的参数
	 */
	public static final class PublicCache {

		/**
		 * Mutable shared state: it stays null until some code assigns it, and every reader sees
		 * the last value written.
		 */
		public static String cookie = null;

		/**
		 * Starts at 0 until it is set. TIMEOUT is 20 * 60 * 1000 = 1,200,000 ms, which is twenty
		 * minutes.
		 */
		public static long START_TIME = 0;

		public static long TIMEOUT = 20 * 60 * 1000;

		/**
		 * Defaults to false until it is set elsewhere.
		 */
		public static boolean IS_BILLING = false; // 是否是开票系统

		//视频会议跳转地址
		public static final String SPHYDZ = "http://203.0.113.11/userportal/#/home/main";
	}

	public static  final class AccountCache {
		/**
		 * Both the account and the password stay null until they are assigned, so readers have to
		 * handle null.
		 */
		public static String ZHBG_ACCOUNT = null;// 闭环办公账号

		public static String ZHBG_PASSWORD = null;// 闭环办公密码
	}

	/**
	 * 工作法各种系统的账号类型
	 */
	public static final class AccountType {
		/**
		 * 闭环办公账号
		 */
		public static final int DBGW = 1;
		/**
		 * 分销管理系统账号
		 */
		public static final int FXGLXT = 2;
		/**
		 * 思政日式账号
		 */
		public static final int SZRS = 3;
	}

	/**
	 * 公文待办会议待办各种状态
	 */
	public static final class DbrwState {

		/**
		 * The states are strings "1" to "3" rather than ints, so compare them with equals.
		 */
		public static final String WTJ = "1";

		public static final String YTJ = "2";

		public static final String YGD = "3";

	}

	/**
	 * 设备申请是否可编辑
	 */
	public static final class SplcEditApplyState {

		/**
		 * The editable flags are strings "1" and "0", not booleans.
		 */
		public static final String ENEDITABLE = "1";// 可编辑

		public static final String UNEDITABLE = "0";// 不可编辑

	}

	public static final class PluginCache {
		public static final String WPS_DOWNLOAD_URL = "http://mo.wps.cn/dl/?v=cn00563";
	}

	/**
	 * 共享偏好配置
	 */
	public static final class SharedPreference {
		/**
		 * All three are plain string constants. Renaming any one of them points code at a
		 * different stored name.
		 */
		public static final String DATA_TAG = "ydsw_config";
		public static final String DBGW_GUID_FLAG = "dbgw_guid_flag";// 待办公文是否进入过流程的标志位，未进入过更改交办工作状态
		public static final String AUTO_CHECK_FLAG = "auto_check_flag";// 自动版本检测
	}

	public static final class FileCache{
		/**
		 * The path is evaluated once, when FileCache is first loaded. If external storage sits at
		 * /sdcard, FILE_SAVE_PATH becomes "/sdcard/ydgs/", with a trailing slash so that a file
		 * name can be appended directly.
		 */
		private static final String SDCARD_BASE_PATH = Environment
				.getExternalStorageDirectory().getAbsolutePath();
		public static final String FILE_SAVE_PATH = SDCARD_BASE_PATH+"/ydgs/";
	}

	public static final class SAFECLIENT {
		public static final String SAFE_CLIENT_VERSION = "4.1.0.6045.A";
	}


	/**
	 * 未读消息数
	 */
	public static final class SwbgMsgTip {
		//代办公文未读消息数
		public static int DBGW_MSG = 0;
		//局内公告未读消息数
		public static int JNGG_MSG = 0;

	}

	/**
	 * Session state shared between screens. SESSION_ID and POWERS stay null until they are
	 * assigned.
	 */
	public static final class DbgwCache{
		/* session_id */
		public static String SESSION_ID = null;

		public static String[] POWERS = null;

		/** Cleared when the timer's session check or re-login succeeds. */
		public static boolean IS_SESSION_INVALID = false;
	}

	/**
	 * CLOSE_ACTION is built from PKG_NAME, giving "com.ralvalor.safeclient.action.STOP_SERVICE";
	 * changing the package name changes the action too.
	 */
	public static final class SafeClientConstant{
		//需要关闭的安全客户端的包名
		public static final String PKG_NAME = "com.ralvalor.safeclient";
		//需要关闭的安全客户端的对应service的aciton
		public static final String CLOSE_ACTION = PKG_NAME +".action.STOP_SERVICE";
	}

}
