package xdja.com.simcoperate.transmite;

/**  构建SSL链接时的回调接口
 */
public interface IBuildeSSLHandler {
    /** 认证成功，后台线程回调
        */
    void authSuccessBg();

    /** 认证失败，后台线程回调
        * @param errorBean
        */
    void authFaildBg(ErrorInfoBean errorBean);

    /** 认证成功，UI线程回调
        */
    void authSuccessUI();

    /** 认证失败，UI线程回调
        * @param errorBean
        */
    void authFaildUI(ErrorInfoBean errorBean);
}
