/*
 * Creates an SSL client from connection parameters, starts authentication through the ClientHttp
 * singleton, and reports the outcome to the subclass's two abstract callbacks. Parameters are
 * checked in the constructor or in the two-argument build method, by the same rules. A build that
 * fails to start calls the failure callback at once and returns null; later events arrive through
 * eventNotify, which switches the returned package's enabled flag and calls the matching callback.
 */
package xdja.com.simcoperate.transmite;

import android.content.Context;
import android.text.TextUtils;

import com.ralvalor.oasslclient.HttpSSLClient;
import com.ralvalor.oasslclient.SSLClientErrorCode;
import com.ralvalor.oasslclient.XDJAHttpsClientCallBackInterface;

import xdja.com.simcoperate.http.ClientHttp;
import xdja.com.simcoperate.utils.Functions;

/** 用于处理建立SSL连接的工具类
 */
public abstract class SSLClientBuilder implements XDJAHttpsClientCallBackInterface {
    /**
     * The latest client and package built; eventNotify reads both, so a new build replaces the
     * ones the callback acts on.
     */
    private HttpSSLClient sslClient;
    private HttpSSLClientPkg sslClientPkg;

    private SSLClientParams param;
    private int port = -1;  // 服务端的端口，默认为-1

    /**
     * Registered with the client and compared in eventNotify, so only events carrying this tag are
     * handled.
     */
    private final int TAG_ASYNC = -999; // 异步回调时的标识

    public SSLClientBuilder() {
    }

    /** 构造函数：一旦数据不合法，将会抛出非法异常
        * @param param
        * @throws IllegalArgumentException
        */
    public SSLClientBuilder(SSLClientParams param) throws IllegalArgumentException {
        boolean isValidFlag = true;
        if (param == null
            || TextUtils.isEmpty(param.getCertPath())
            || TextUtils.isEmpty(param.getUserPin())
            || TextUtils.isEmpty(param.getServerIp())
            || TextUtils.isEmpty(param.getServerPort())) {
            isValidFlag = false;
        }

        if (isValidFlag && !Functions.isIpAdress(param.getServerIp())) {
            isValidFlag = false;
        }

        if (isValidFlag) {
            try {
                port = Integer.parseInt(param.getServerPort());
            } catch (NumberFormatException e) {
                isValidFlag = false;
            }
        }

        if (!isValidFlag)
            throw new IllegalArgumentException("传入参数有误!");

        this.param = param;
    }

    /** 构造SSL建立链接的实例：一旦数据或者链接异常，会走回调方法，返回null
        * @param context
        * @return
        */
    public HttpSSLClientPkg buildeSSLClient(Context context) {
        sslClient = new HttpSSLClient(
                param.getUserPin(),
                param.getRole(),
                param.getContainNo(),
                param.getCertType(),
                context, param.getEncMode());

        sslClient.registerXDJAHttpsClientCallBackInterface(this, TAG_ASYNC);
        boolean isConning = ClientHttp.getInstance().AuthenticateOaCenter(sslClient, param.getServerIp(), port, param.getCertPath());

        // Failure here is reported on the calling thread, before null is returned.
        if (!isConning) {
            ErrorInfoBean errorBean = new ErrorInfoBean();
            errorBean.setResultCode(ClientHttp.getInstance().getErrorCode());
            errorBean.setBody(ClientHttp.getInstance().getErrorInfo());
            authFaildAsyncCallBack(errorBean);
            return null;
        }

        // The package starts enabled; a later error event can switch it off.
        sslClientPkg = new HttpSSLClientPkg(sslClient);
        return sslClientPkg;
    }


    /** 构造SSL建立链接的实例：一旦数据或者链接异常，会走回调方法，返回null
        * @param param
        * @param context
        * @return
        * @throws IllegalArgumentException
        */
    public HttpSSLClientPkg buildeSSLClient(SSLClientParams param, Context context)
            throws IllegalArgumentException {

        // The new parameters are stored before they are checked, so a rejected set still replaces
        // the field; the port stays in a local variable.
        this.param = param;
        int port = -1;
        boolean isValidFlag = true;

        if (param == null
                || TextUtils.isEmpty(param.getCertPath())
                || TextUtils.isEmpty(param.getUserPin())
                || TextUtils.isEmpty(param.getServerIp())
                || TextUtils.isEmpty(param.getServerPort())) {
            isValidFlag = false;
        }

        if (isValidFlag && !Functions.isIpAdress(param.getServerIp())) {
            isValidFlag = false;
        }

        if (isValidFlag) {
            try {
                port = Integer.parseInt(param.getServerPort());
            } catch (NumberFormatException e) {
                isValidFlag = false;
            }
        }

        if (!isValidFlag)
            throw new IllegalArgumentException("传入参数有误!");

        sslClient = new HttpSSLClient(
                param.getUserPin(),
                param.getRole(),
                param.getContainNo(),
                param.getCertType(),
                context, param.getEncMode());

        sslClient.registerXDJAHttpsClientCallBackInterface(this, TAG_ASYNC);
        boolean isConning = ClientHttp.getInstance().AuthenticateOaCenter(sslClient, param.getServerIp(), port, param.getCertPath());

        if (!isConning) {
            ErrorInfoBean errorBean = new ErrorInfoBean();
            errorBean.setResultCode(ClientHttp.getInstance().getErrorCode());
            errorBean.setBody(ClientHttp.getInstance().getErrorInfo());
            authFaildAsyncCallBack(errorBean);
            return null;
        }

        sslClientPkg = new HttpSSLClientPkg(sslClient);
        return sslClientPkg;
    }

    /** sslclient的回调接口实现
        * @param nSrviceErrCode
        * @param what
        * @param nCallerTag
        */
    @Override
    public void eventNotify(int nSrviceErrCode, int what, Object nCallerTag) {
        // The tag is unboxed to compare with TAG_ASYNC; the case constants come from the
        // implemented callback interface, and any other event code is ignored.
        int requestTag = (int) nCallerTag;
        switch(nSrviceErrCode) {
            case kXDJASSLClientAuthenticateSuccess: // 认证成功
                if (requestTag == TAG_ASYNC) {
                    if (sslClient != null) {
                        // Success removes this builder's registration and enables the package
                        // before calling back, and only if a client was built.
                        sslClient.unregisterXDJAHttpsClientCallBackInterface(this, TAG_ASYNC);
                        if (sslClientPkg != null) {
                            sslClientPkg.setEnable(true);
                        }
                        authSuccessAsyncCallBack();
                    }
                }
                break;
            case kXDJASSLClientEventErrorOccurred: // 发生错误，what为错误码
                if (requestTag == TAG_ASYNC) {
                    // Here what is the error code, which the library maps to text; unlike success,
                    // the registration is kept.
                    String info = SSLClientErrorCode.getErrorInfo(what);
                    ErrorInfoBean error = new ErrorInfoBean();
                    error.setBody(info);
                    error.setResultCode(what);
                    if (sslClientPkg != null) {
                        sslClientPkg.setEnable(false);
                    }
                    authFaildAsyncCallBack(error);
                }
                break;
        }
    }

    /** 认证成功，后台线程回调
        */
    public abstract void authSuccessAsyncCallBack();

    /** 认证失败，后台线程回调
        * @param errorBean
        */
    public abstract void authFaildAsyncCallBack(ErrorInfoBean errorBean);

}
