package com.ralvalor.commonutils.safeclient;

public interface VPNApi {

	/**
	 * 0:有安客户端成功启动
	 */
	int CONNECTED = 0;
	/**
	 * 1:有安客户端正在启动
	 */
	int CONNECTING = 1;

	/**
	 * 2:没有插入TF卡或者TF卡数据存在异常
	 */
	int FAILED = 2;
	/**
	 * -1:有安客户端启动异常
	 */
	int APP_NOT_STARTED = -1;

	/**
	 * -2:没有安装有安客户端
	 */
	int APP_NOT_INSTALLED = -2;

	/**
	 * 开启有安客户端
	 */
	int start();

	/**
	 * 停止有安客户端
	 * @return
	 */
	int stop();

	/**
	 * 获取有安客户端运行状态
	 * @return
	 */
	StateResult getStatus();

	public static class StateResult {
		/**
		 * @see VPNApi#CONNECTED
		 * @see VPNApi#CONNECTING
		 * @see VPNApi#FAILED
		 * @see VPNApi#APP_NOT_STARTED
		 * @see VPNApi#APP_NOT_INSTALLED
		 */
		private int code;

		private String comment;

		public int getCode() {
			return code;
		}

		public String getComment() {
			return comment;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}
	}

	String getCardID();
}
