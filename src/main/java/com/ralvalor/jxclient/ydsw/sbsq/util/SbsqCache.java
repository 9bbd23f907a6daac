/*
 * Constant holder grouping integer codes for request actions and request states, plus an intent
 * action string for a reload broadcast.
 */
package com.ralvalor.jxclient.ydsw.sbsq.util;

public class SbsqCache {

    /**
     * 申请/申领操作类型
     */
    public static final class SbsqAction {
	/**
	 * 申请
	 */
	public static final int SQ = 1;
	/**
	 * 查询
	 */
	public static final int CX = 2;
	/**
	 * 提交
	 */
	public static final int TY = 3;
	/**
	 * 终止
	 */
	public static final int JJ = 4;
	
	/**
	 * The action codes SQ, CX, TY, JJ and YWC run 1 to 5 in this order.
	 */
	public static final int YWC = 5;//已完成
    }
    
    /**
     * 申请/申领状态
     */
    public static final class SbsqState {
	/**
	 * 初始化
	 */
	public static final int CSH = 0;
	/**
	 * 待提交审批
	 */
	public static final int DTJSP = 1;
	/**
	 * 部门办公室领导审批
	 */
	public static final int BBMLDKSP = 2;
	/**
	 * 信息中心科室审批
	 */
	public static final int XXZXKSP = 3;
	/**
	 * 信息中心领导审批
	 */
	public static final int XXZXLDKSP = 4;
	/**
	 * 科技档案管理
	 */
	public static final int KGDBG = 5;
	/**
	 * 流程完成
	 */
	public static final int FINISH = 6;
    }
    
    /**
     * Broadcast senders and receivers must use exactly the same string for a broadcast to be
     * delivered.
     */
    public static final class BroadCast {
	/**
	 * 重新加载申办申请/申领的广播
	 */
	public static final String RELOAD_HYSQLIST = "com.ralvalor.hngs.ydsw.hysq";
    }
}
