/*
 * Moves a file over an SSL connection one byte range at a time, downloading into it or uploading
 * from it. The subclass's validTransData sets each range: called without a response before the
 * first request and with each response afterwards, it also says whether the last chunk is accepted
 * and whether to go on. requestTransmite sends one range; the connection's success callback runs
 * analysizeResponse, which writes a downloaded chunk, reports progress and calls requestTransmite
 * again until done. Each failure closes the file, unregisters the request and calls
 * analysizeError, in that order.
 */
package xdja.com.simcoperate.transmite;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;

/** SSL安全通道数据发送工具（文件下载/上传 抽象类）
 *      1. 需要指定一次数据发送任务的二次初始化参数
 */
public abstract class SSLClientTransmite {
    private URL transmiteUrl;   //  请求URL
    private HttpSSLClientPkg pkg; // ssl连接通道

    private SSLClientURLConnection conn = null; // 连接通路
    private TransParameter loadParam; // 下载/上传参数

    /**
     * The numeric value, 1 for download and 2 for upload, is passed to the connection.
     */
    public enum ActionType {    // 请求类型
        DOWNLOAD(1),
        UPLOAD(2);
        int value;

        ActionType(int value) {
            this.value = value;
        }

        public int getVaule() {
            return value;
        }
    }

    private ActionType actionType;

    private File ioFile;    // 文件写入句柄
    /**
     * True until the first request, which asks validTransData for starting values with no
     * response.
     */
    private boolean isFirstPkg;
    /**
     * Both offsets are inclusive and are copied from the transfer parameters just before each
     * send, so a response is paired with the range that was requested.
     */
    private long fileStartOffset;  // 当前信息包-文件起始偏移量
    private long fileEndOffset; // 当前信息包-文件结束偏移量
    private RandomAccessFile randomAccFile;
    /**
     * Once set, requestTransmite neither reopens the file nor sends.
     */
    private boolean isStop; // 标记是否被调用终止

    private String TAG;

    /** 构造函数
        * @param pkg
        * @param transmiteUrl
        * @param actionType
        * @param filePath
        * @param TAG
     * @throws FileNotFoundException
        */
    public SSLClientTransmite(
            HttpSSLClientPkg pkg,
            URL transmiteUrl,
            ActionType actionType,
            String  filePath,
            String TAG) throws IllegalArgumentException, FileNotFoundException {
        this(pkg, transmiteUrl, actionType, new File(filePath), TAG);
    }

    /** 构造函数
     * @param pkg
     * @param transmiteUrl
     * @param actionType
     * @param ioFile
     * @param TAG
     * @throws IllegalArgumentException
     * @throws FileNotFoundException
     */
    public SSLClientTransmite(
            HttpSSLClientPkg pkg,
            URL transmiteUrl,
            ActionType actionType,
            File ioFile,
            String TAG) throws IllegalArgumentException, FileNotFoundException {
        this.isFirstPkg = true;
        this.fileStartOffset = -1;
        this.fileEndOffset = -1;
        this.randomAccFile = null;
        this.isStop = false;
        this.actionType = ActionType.DOWNLOAD;
        this.TAG = "";

        this.TAG = TAG;
        this.pkg = pkg;
        this.transmiteUrl = transmiteUrl;
        this.actionType = actionType;

        this.ioFile = ioFile;
        // The file must already exist, even for a download, and is opened for read and write; if
        // the connection cannot be set up, the file is closed before the exception is rethrown.
        if (this.pkg == null
                || this.transmiteUrl == null
                || this.ioFile == null
                || !this.ioFile.exists()) {
            throw new IllegalArgumentException("传入参数有误~~");
        }

        this.randomAccFile = new RandomAccessFile(this.ioFile, "rw");
        try {
            initConn();
        } catch (RuntimeException e) {
            disposeFile();
            throw e;
        }
    }

    /** 初始化链接
        * @throws IllegalArgumentException
        */
    private void initConn() throws IllegalArgumentException {
        // The anonymous subclass routes both response callbacks back here; getHttpReqMethodEnum is
        // called during construction, so an override sees its own subclass fields still unset.
        conn = new SSLClientURLConnection(pkg, transmiteUrl, actionType.getVaule(), TAG) {
            @Override
            public void respSucAsync(HttpResponseBean respEntity) {
                // An IOException from writing the chunk or from reopening the file for the next
                // request ends the transfer as an error.
                try {
                    analysizeResponse(respEntity);
                } catch (IOException e) {
                    disposeFile();
                    unRegisteReq2SSL();
                    analysizeError(new ErrorInfoBean(e.getMessage()));
                } // 响应成功，进行数据的处理与解析
            }

            @Override
            public void respExcAsync(HttpRespException respExc) {
                disposeFile();
                unRegisteReq2SSL();
                analysizeError(exc2ErrorBean(respExc));
            }
        };
        conn.setHttpMethod(getHttpReqMethodEnum());
    }

    /** 数据发送异常类转换为错误信息类，并返回
        * @param exc
        * @return
        */
    private ErrorInfoBean exc2ErrorBean(HttpException exc) {
        // The text is tag and message joined by " : ", e.g. "HttpRespException : 接收超时"; a null
        // exception gives a null bean.
        if (exc == null)
            return null;

        ErrorInfoBean errorInfoBean = new ErrorInfoBean();
        errorInfoBean.setResultCode(exc.getResultCode());
        errorInfoBean.setBody(exc.getTag() + " : " + exc.getExcMsg());
        return errorInfoBean;
    }

    /** 返回请求类型(默认为POST)
        * @return
        */
    public SSLClientURLConnection.HttpReqMethodEnum getHttpReqMethodEnum() {
        return SSLClientURLConnection.HttpReqMethodEnum.POST;
    }

    /** 关闭文件句柄
        */
    public void disposeFile() {
        // The field is cleared even when close throws, so the next requestTransmite tries to
        // reopen the file.
        if (randomAccFile != null) {
            try {
                randomAccFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        randomAccFile = null;
    }

    /** 发送请求
        */
    public void requestTransmite() throws FileNotFoundException {
        // 如果没有传入RandomAccessFile对象，则重新创建
        if (randomAccFile == null && !isStop) {
            if (ioFile != null && ioFile.exists())
                randomAccFile = new RandomAccessFile(ioFile, "rw");
        }

        if (isFirstPkg) {   // 第一次发送请求
            loadParam = validTransData(null, true);
            isFirstPkg = false;
        }

        // A null from validTransData, either on the first call or from the last response, ends the
        // transfer.
        if (loadParam == null) {
            disposeFile();
            unRegisteReq2SSL();
            analysizeError(new ErrorInfoBean("验证传输参数返回为null"));
            return;
        }

        fileStartOffset = loadParam.getStartOffset();
        fileEndOffset = loadParam.getEndOffset();

        setCustomRequestPropertys();    // 配置头部属性字段信息

        if (conn != null) {
            try {
                // A download sends no body; the data comes back as the response body.
                if (actionType == ActionType.DOWNLOAD) {
                    if (!isStop) {
                        byte[] data = null;
                        conn.getResponse(data); // 发送请求
                    }
                } else if (!isStop) {  // 通过randomfile读取数据,上传
                    // An upload sends the bytes of the current range; if reading starts at end of
                    // file, nothing is sent and no callback fires.
                    byte[] data = readFile();
                    if (data != null && !isStop)    // 先行判断读取的数据是否为null
                        conn.getResponse(data); // 发送请求
                }
            } catch (IOException e) {
                disposeFile();
                unRegisteReq2SSL();
                analysizeError(new ErrorInfoBean(e.getMessage()));
            } catch (HttpReqException e) {
                disposeFile();
                unRegisteReq2SSL();
                analysizeError(exc2ErrorBean(e));
            }
        }
    }

    /**  获取头部属性设置
    */
    public abstract void setCustomRequestPropertys();

    /**   解析请求返回的数据结果
        * @param respEntity
        * @throws IOException
        */
    private void analysizeResponse(HttpResponseBean respEntity) throws IOException {
        // The subclass checks the response and returns the next range; isPrePkgValid says whether
        // this chunk is accepted.
        loadParam = validTransData(respEntity, false);
        if (loadParam == null) {
            disposeFile();
            unRegisteReq2SSL();
            analysizeError(new ErrorInfoBean("验证传输参数返回为null"));
            return;
        }

        if (loadParam.isPrePkgValid()) { // 前序包校验通过
            if (actionType == ActionType.DOWNLOAD)
                writeData2File(respEntity.getBodyBytes());
            // Progress reports the range of the request just answered, because the offsets change
            // only in the next requestTransmite.
            onTransmitePkgComplete(fileStartOffset, fileEndOffset);

            if (loadParam.isCountinue()) { // 数据发送尚未结束，继续接收
                // The next request is sent from inside the response callback, so the transfer goes
                // on chunk by chunk.
                requestTransmite();
            } else {
                disposeFile();
                unRegisteReq2SSL();
                onTransmiteComplete();      // 文件已处理完，触发事件
            }
        } else {
            disposeFile();
            unRegisteReq2SSL();
            analysizeError(new ErrorInfoBean("数据包验证未通过..."));
        }
    }

    /** 检验响应的包头的合法性：当为首次校验包头的时候，请求参数 isFirstPkg 为true
        * @param respEntity
        * @param isFirstPkg
        * @return
        */
    public abstract TransParameter validTransData(HttpResponseBean respEntity, boolean isFirstPkg);

    /** 文件写入
        * @param bodyBytes
        * @throws IOException
        */
    private void writeData2File(byte[] bodyBytes) throws IOException {
        // Writes the whole body at the range start, whatever its length.
        randomAccFile.seek(fileStartOffset);
        randomAccFile.write(bodyBytes, 0, bodyBytes.length);
    }

    /** 文件读取
        * @return
        * @throws IOException
        */
    private byte[] readFile() throws IOException {
        randomAccFile.seek(fileStartOffset);
        // The range is inclusive: start 0 and end 1023 give 1024 bytes.
        long readLen = fileEndOffset + 1 - fileStartOffset;

        byte[] data = new byte[Integer.parseInt(String.valueOf(readLen))];
        int retLen = randomAccFile.read(data, 0, data.length);
        // Null only when reading starts at or past end of file.
        if (retLen == -1)
            data = null;

        return data;
    }

    /** 接收过程包解析成功后回调
        * @param offsetStart
        * @param offsetEnd
        */
    public abstract void onTransmitePkgComplete(long offsetStart, long offsetEnd);

    /** 接收完成的回调
        */
    public abstract void onTransmiteComplete();

    /** 异常是调用此抽象类
        * @param errorInfoBean
        */
    public abstract void analysizeError(ErrorInfoBean errorInfoBean);

    /**
     * Affects the connection made in the constructor; setCustomRequestPropertys runs before each
     * send and can call this.
     */
    public void setRequestProperty(String key, String value) {
        if (conn != null)
            conn.setRequestProperty(key, value);
    }

    /** 停止下载或上传
        */
    public void stopProcess() {
        // The flag is set before the connection is stopped and the file closed, so a later
        // requestTransmite neither reopens the file nor sends.
        isStop = true;
        if (conn != null)
            conn.stopProcess();
        disposeFile();
    }

    /** 解除与SSL的链接，命令生效同时，请求将无法发送
        */
    public void unRegisteReq2SSL() {
        conn.unRegisteReq2SSL();
    }
}
