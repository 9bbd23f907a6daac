/*
 * Base for chunked file transfers over an authenticated SSL channel. begin() calls
 * beforeTransmite, then either builds the channel from TF card settings or, if one exists, goes
 * straight to transmite(). After authentication succeeds, transmite() creates an
 * SSLClientTransmite whose hooks call back into this object: the subclass sets request headers,
 * judges each reply and receives progress, completion and errors. rangeStart, rangeEnd and
 * totalSize are shared with subclasses and advance one chunk at a time in
 * setCustomRequestPropertysImp. stop() and errorStop() set the volatile isStop flag, close the
 * channel and end with a stop event or a null error.
 */
package xdja.com.simcoperate.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.ralvalor.common.bean.TFCardConfig;
import com.ralvalor.lib.safecard.SafeCardManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xdja.com.simcoperate.transmite.ErrorInfoBean;
import xdja.com.simcoperate.transmite.HttpResponseBean;
import xdja.com.simcoperate.transmite.HttpSSLClientPkg;
import xdja.com.simcoperate.transmite.SSLClientBuilder;
import xdja.com.simcoperate.transmite.SSLClientParams;
import xdja.com.simcoperate.transmite.SSLClientTransmite;
import xdja.com.simcoperate.transmite.SSLClientURLConnection;
import xdja.com.simcoperate.transmite.TransParameter;
import xdja.com.simcoperate.utils.Functions;

/**
 *
 * 文件传输类。
 *
 */

public abstract class SimcFileTransmite {

    /**
     * 传输文件目标地址
     */
    protected URL url;

    /**
     * Created afresh by each transmite() call; stop() and errorStop() halt it when it exists.
     */
    protected SSLClientTransmite sslTrans;

    /**
     * Set by buildSSLAccess; once it is non-null, begin() skips authentication and reuses it.
     */
    protected HttpSSLClientPkg sslClientPkg;

    /**
     * Chunk size in bytes, 131072; a full chunk spans rangeStart to rangeStart + 131071.
     */
    protected final int TRANS_UNIT = 128 * 1024; //每次传输单元，固定128k
    protected long totalSize = 0;

    /**
     * Inclusive byte range of the current chunk. After the final chunk, both ends are set to
     * totalSize, one past the last byte.
     */
    protected long rangeStart = 0;
    protected long rangeEnd = 0;
    protected File targetFile;

    protected SSLClientTransmite.ActionType transmiteType = SSLClientTransmite.ActionType.DOWNLOAD;//传输类型
    /**
     * Defaults that subclasses replace in their constructors. transmite() reads them when it wires
     * up SSLClientTransmite.
     */
    protected SSLClientURLConnection.HttpReqMethodEnum httpMethod = SSLClientURLConnection.HttpReqMethodEnum.POST;
    protected final String xmlHeader = "<?xml version = \"1.0\" encoding =\"utf-8\"?>";

    protected String fileID;//文件对应的id值
    /**
     * Created on the first readXml call and reused afterwards; each parse replaces its input.
     */
    protected XmlPullParser parser;
    /**
     * Set by subclasses when everything left fits in one chunk.
     */
    protected boolean isOnceComplete = false;

    private SimcTransmiteParameter params;
    /**
     * volatile because stop() and the auth success callback that reads it can run on different
     * threads.
     */
    private volatile boolean isStop = false;

    protected String TAG = "";

    /**
     *  传输类构造函数
     * @param sdp
     * @param TAG log标签
     * @throws IllegalArgumentException
     */
    public SimcFileTransmite(SimcTransmiteParameter sdp, String TAG)
            throws IllegalArgumentException {
        this.TAG = TAG;
        // Only a null parameter object is refused here; its fields are not checked.
        if(sdp == null)
            throw new IllegalArgumentException("参数错误，参数为空~~");

        this.params = sdp;
    }

    /**
     * 传输之前回调
     */

    public abstract void beforeTransmite();

    /**
     * 传输过程中出错回调
     * @param err_bean
     */

    public abstract void onErrorEventCallBackAsync(ErrorInfoBean err_bean);

    /**
     * 当前传输完成回调
     */
    public abstract void onTransmiteComplete();

    /**
     * 分包回调接口
     * @param completeSize
     * @param totalSize
     */

    public abstract  void onTransmitePkgComplete(long completeSize, long totalSize);

    public abstract void onStopEventComplete();

    /**
     * An auth success starts the transfer only if no stop happened while authentication was
     * pending. Auth failures go to the error callback. The success may come on the channel's
     * thread before sslClientPkg is set: transmite() shares this method's lock and waits for it.
     */
    private synchronized void buildSSLAccess(SSLClientParams params, Context ctx)
            throws IllegalArgumentException {
        if (params == null) {
            throw new IllegalArgumentException("认证通道参数为空...");
        }
        sslClientPkg = new SSLClientBuilder(params) {
            @Override
            public void authFaildAsyncCallBack(ErrorInfoBean bean) {
                SimcFileTransmite.this.onErrorEventCallBackAsync(bean);
            }

            @Override
            public void authSuccessAsyncCallBack() {
                if (!SimcFileTransmite.this.isStop ) {
                    SimcFileTransmite.this.transmite();
                }
            }
        }.buildeSSLClient(ctx.getApplicationContext());
    }

    private synchronized void transmite() {
        try {
            // Each call builds a new transmitter from the current channel, URL, type and target
            // file. Its hooks forward to this object, so the subclass decides the request headers
            // and judges each reply.
            sslTrans = new SSLClientTransmite(sslClientPkg, url, transmiteType, targetFile, TAG) {
                @Override
                public TransParameter validTransData(HttpResponseBean bean, boolean isFirstReq){
                    return SimcFileTransmite.this.validTransDataImp(bean, isFirstReq);
                }

                @Override
                public void setCustomRequestPropertys() {
                    SimcFileTransmite.this.setCustomRequestPropertysImp();
                }

                @Override
                public SSLClientURLConnection.HttpReqMethodEnum getHttpReqMethodEnum() {
                    return SimcFileTransmite.this.httpMethod;
                }

                @Override
                public void analysizeError(ErrorInfoBean error) {
                    SimcFileTransmite.this.onErrorEventCallBackAsync(error);
                }

                @Override
                public void onTransmitePkgComplete(long completeSize,
                                                      long totalSize) {
                    SimcFileTransmite.this.onTransmitePkgComplete(completeSize, totalSize);
                }

                @Override
                public void onTransmiteComplete() {
                    SimcFileTransmite.this.onTransmiteComplete();
                }

            };
            // Argument and file setup failures go to the error callback instead of propagating to
            // the caller.
            sslTrans.requestTransmite();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onErrorEventCallBackAsync(new ErrorInfoBean(e.getMessage()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onErrorEventCallBackAsync(new ErrorInfoBean(e.getMessage()));
        }
    }

    public void begin(Context context) {
        // beforeTransmite runs on every call, even when a reused channel is then skipped because
        // of a stop.
        beforeTransmite();
        if (sslClientPkg == null) {
            SSLClientParams sslParam = new SSLClientParams();

            // Certificate type, container number, role and encryption mode come from the TF card
            // configuration. The CA certificate is expected as ca.cer in the app's files
            // directory.
            TFCardConfig mTFCardConfig = new TFCardConfig(context);

            sslParam.setCertPath(context.getFilesDir().getPath()
                    + "/ca.cer");
            sslParam.setCertType(mTFCardConfig.certType);
            sslParam.setContainNo(mTFCardConfig.containNo);
            sslParam.setRole(mTFCardConfig.userRole);

            String pin;
            // A fixedTFCardPin of 1 selects the configured default PIN; any other value reads the
            // PIN from SafeCardManager.
            if (mTFCardConfig.fixedTFCardPin == 1) {
                pin = mTFCardConfig.defaultTFCardPin;
            } else {
                SafeCardManager scm = SafeCardManager
                        .getSafeCardManager();
                pin = scm.getPin();
            }

            // A host name is resolved to an IP address with Functions.url2Ip; a literal IP is
            // passed as it is.
            if (!Functions.isIpAdress(url.getHost())) { // 服务器域名
                sslParam.setServerIp(Functions.url2Ip(url.getHost()));
            } else { // 服务器本身的ip
                sslParam.setServerIp(url.getHost());
            }
            // java.net.URL returns -1 when the URL has no explicit port, and the scheme's default
            // port is passed on instead.
            sslParam.setServerPort((url.getPort() == -1 ? url.getDefaultPort() : url.getPort()) + "");
            // Without a PIN, no channel is built and the error callback gets a fixed message.
            if (!TextUtils.isEmpty(pin)) {
                sslParam.setUserPin(pin);
                sslParam.setEncMode(mTFCardConfig.encMode);
                try {
                    buildSSLAccess(sslParam, context);
                } catch (IllegalArgumentException e) {
                    onErrorEventCallBackAsync(new ErrorInfoBean(e.getMessage()));
                }
            } else
                onErrorEventCallBackAsync(new ErrorInfoBean("PIN码为空!!"));
        } else {
            // With a channel already built, transmite() runs directly unless stop() was called.
            if(!isStop)
            transmite();
        }
    }

    public void stop() {
        // The flag is set first so that a pending auth success cannot start a transfer. Then the
        // transmitter and authentication are closed, the stopTransmite hook runs, and
        // onStopEventComplete comes last.
        isStop = true;
        if (sslTrans != null) {
            sslTrans.stopProcess();
        }
        if (sslClientPkg != null) {
            sslClientPkg.getSslClient().closeAuthenticate();
        }
        stopTransmite();
        onStopEventComplete();
    }

    public void errorStop(){
        // Same teardown as stop(), but it ends by reporting a null error instead of a stop event.
        isStop = true;
        if (sslTrans != null) {
            sslTrans.stopProcess();
        }
        if (sslClientPkg != null) {
            sslClientPkg.getSslClient().closeAuthenticate();
        }
        stopTransmite();
        onErrorEventCallBackAsync(null);
    }

    /**
     * Empty hook that subclasses can override to add their own teardown.
     */
    protected void stopTransmite(){}

    public boolean isStop(){
        return isStop;
    }


    /**
     * 计算下一次请求的文件范围
     */
    protected void setCustomRequestPropertysImp() {
        if(rangeEnd == totalSize - 1){
            rangeEnd = totalSize;
            rangeStart = totalSize;
        }else{
            rangeStart = rangeEnd + 1;
            if(totalSize-1 - rangeStart < TRANS_UNIT){
                rangeEnd = totalSize - 1 ;
            }else{
                rangeEnd = rangeStart + TRANS_UNIT - 1;
            }
        }
    }

    /**
     * 验证传输数据是否正确。
     * @param http_ReponseBean
     *            响应的数据集合，key为xml-root下的子节点名称
     * @param isFirst 是否是首次请求
     * @return 首次请求返回本次传输范围，否则返回null
     */

    protected TransParameter validTransDataImp(HttpResponseBean http_ReponseBean, boolean isFirst) {
        // The first request returns the current range with both flags true. Later replies give
        // null unless a subclass overrides this.
        if (isFirst) {
            return new TransParameter(rangeStart, rangeEnd, true, true);
        } else {
            return null;
        }
    }

    /**
     * 解析xml内容
     * @param xmlData xml内容
     * @param childName 要获取的子节点名称
     * @throws XmlPullParserException
     * @throws IOException
     */
    protected Map<String, String> readXml(String xmlData, List<String> childName) throws XmlPullParserException, IOException{
        // Walks every start tag and stores the text of those named in childName; other tags are
        // skipped, and a repeated tag keeps its last text. For <Root><Code>00</Code></Root> and
        // [Version, Code], the map is {Code=00}, with no Version key.
        if(parser == null) parser = Xml.newPullParser();

        Map<String, String> mapRes = new HashMap<String, String>();

        parser.setInput(new StringReader(xmlData));
        // 引发当前事件的事件类型
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (childName.contains(parser.getName())) {
                        mapRes.put(parser.getName(), parser.nextText());
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return mapRes;
    }
}
