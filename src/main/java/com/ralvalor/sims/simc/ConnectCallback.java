package com.ralvalor.sims.simc;

/**
 * Progress callbacks for a connection attempt, plus a query the caller answers about network
 * health.
 */
public interface ConnectCallback {
    /**
     * 连接中
     */
    void connecting();
    /**
     * 链接成功
     */
    void connectSuccess();

    /**
     * 链接失败
     *
     * @param code      失败码
     * @param msg       失败描述
     */
    void connectFailure(int code, String msg);

    /**
     * 检查网络
     * @return true 网络良好
     *          false 网络异常
     */
    boolean checkNetwork();
}
