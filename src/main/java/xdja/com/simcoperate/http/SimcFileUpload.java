/*
 * Uploads one cached file to the server in byte ranges of at most 131072 bytes, resuming from the
 * length already transmitted. The constructor checks the upload parameter, splits the upload URL
 * into a request URL and a file ID, computes the first range and finds the cached file. For each
 * request, setCustomRequestPropertysImp describes the segment in an XML header, and
 * validTransDataImp turns the server's reply into a TransParameter. Subclasses such as the one in
 * SimcFileUploadTask override the transfer callbacks this class calls, such as
 * onErrorEventCallBackAsync.
 */
package xdja.com.simcoperate.http;

import android.text.TextUtils;

import com.ralvalor.util.XdjaLog;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

import xdja.com.simcoperate.transmite.ErrorInfoBean;
import xdja.com.simcoperate.transmite.HttpResponseBean;
import xdja.com.simcoperate.transmite.SSLClientTransmite;
import xdja.com.simcoperate.transmite.SSLClientURLConnection;
import xdja.com.simcoperate.transmite.ServerErrorInfo;
import xdja.com.simcoperate.transmite.TransParameter;
import xdja.com.simcoperate.utils.SimcConfig;
import xdja.com.simcoperate.utils.Utils;

/**
 * 文件上传通讯类简单封装通讯类 ,支持断点续传，文件较大时，耗时较较长用子线程调用
 */
public abstract class SimcFileUpload extends SimcFileTransmite{

    /**
     * Kept so the request header and reply handling can read the sender and file details after
     * construction.
     */
    private SimcUploadParameter sup;

    /**
     * 构造函数 <Br>
     *
     * @param sup 传入进来的消息实体
     * @param TAG 当前上传类的标签
     * @throws IllegalArgumentException 传入参数时抛出的异常，如文件路径为空等
     * @throws java.net.MalformedURLException url格式错误时抛出的异常
     * @throws java.io.IOException IO异常
     * @throws IndexOutOfBoundsException
     */
    public SimcFileUpload(SimcUploadParameter sup,String TAG)throws IllegalArgumentException, IOException, MalformedURLException, IndexOutOfBoundsException{
        // Java requires super first, so the base constructor receives sup before the null checks
        // below run.
        super(sup,TAG);
        if(sup.getFileInfo() == null){
            throw new IllegalArgumentException("参数错误，文件信息为空~~");
        }else if(TextUtils.isEmpty(sup.getSenderId())){
            throw new IllegalArgumentException("参数错误，发送人员ID为空~~");
        }
        this.sup = sup;

        this.totalSize = sup.getFileInfo().getFileSize();
        this.httpMethod = SSLClientURLConnection.HttpReqMethodEnum.POST;
        this.transmiteType = SSLClientTransmite.ActionType.UPLOAD;
        // The upload resumes at the count of bytes already transmitted, so a new file starts at
        // offset 0.
        this.rangeStart = sup.getFileInfo().getTransmitLength();
        //每段最多传输131072字节
        if(totalSize - 1 - rangeStart < 131072L)
        {
            // The remaining bytes fit in one segment, so this range ends on the last byte.
            // Example: totalSize 300000 and rangeStart 262144 give 37855 < 131072, so rangeEnd is
            // 299999. With rangeStart 0 the else branch gives rangeEnd 131071 instead.
            this.rangeEnd = totalSize - 1;
            // Marks the current range as the last one, which validTransDataImp checks after a Code
            // 00 reply.
            this.isOnceComplete = true;
        }else
            this.rangeEnd = rangeStart + 131072L - 1;

        XdjaLog.i(TAG,"文件总长度 ： "+ totalSize);

        // The text after the last '/' is the file ID and the rest is the request URL, so a/b/c
        // gives URL a/b and file ID c. With no '/', substring(0, -1) throws
        // StringIndexOutOfBoundsException, an IndexOutOfBoundsException.
        String upLoadUrl = sup.getFileInfo().getUpLoadUrl();
        if(!TextUtils.isEmpty(upLoadUrl)){
            //去掉最后一段地址，剩下的是需发送的URL
            this.url = new URL(upLoadUrl.substring(0,upLoadUrl.lastIndexOf('/')));
            //发送URL中最后的一段为文件ID
            this.fileID = upLoadUrl.substring(upLoadUrl.lastIndexOf('/') + 1);
        }else
            throw new IllegalArgumentException("文件上传路径为空~~");
        if(!TextUtils.isEmpty(sup.getFileInfo().getMessageId())){
            // The cached file path is FILE_CACHE_PATH joined to the message ID by plain
            // concatenation. A missing file aborts construction.
            targetFile = new File(SimcConfig.FILE_CACHE_PATH + sup.getFileInfo().getMessageId());
            if (!targetFile.exists())
                throw new IllegalArgumentException("文件不存在~~~");
        }else
            throw new IllegalArgumentException("消息ID为空~~");
    }


    @Override
    protected void setCustomRequestPropertysImp() {
        // The request description goes out as the xmlData header. StartPos carries rangeStart for
        // this segment and FileLength carries the whole file size.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version = \"1.0\" encoding =\"utf-8\"?>");
        sb.append("<Root>");
        sb.append("<Version>" + SimcConfig.version + "</Version>");
        // The stored sender ID is converted with Utils.getPersonIdFromKakaId before it goes into
        // the header.
        sb.append("<Sender>" + Utils.getPersonIdFromKakaId(sup.getSenderId()) + "</Sender>");
        sb.append("<FileID>" + fileID + "</FileID>");
        sb.append("<FileLength>" + sup.getFileInfo().getFileSize() + "</FileLength>");
        sb.append("<FileType>" + sup.getFileInfo().getFileExt() + "</FileType>");
        sb.append("<StartPos>" + rangeStart + "</StartPos>");
        sb.append("</Root>");
        sslTrans.setRequestProperty("xmlData", sb.toString());
        // The base class sets its own properties only after xmlData is in place.
        super.setCustomRequestPropertysImp();
    }

    //解析服务器响应报文中的Version、Code、Message
    @Override
    protected TransParameter validTransDataImp(HttpResponseBean resBean,boolean isFinish){
        // When the caller reports the transfer finished, the current range is returned with both
        // flags true and the response is not read.
        if(isFinish){
            return new TransParameter(rangeStart, rangeEnd, true ,true);
        }else if (resBean != null && resBean.getHttp_ReponseMap() != null) {
            // Only the xmlData response header is parsed. A null response, null header map or
            // empty xmlData falls through to return null.
            String xml = resBean.getHttp_ReponseMap().get("xmlData");
            if(!TextUtils.isEmpty(xml)){
                // Any status other than 200 skips parsing and returns both flags false below.
                if (resBean.getHttp_ResponseCode() == 200) {
                    List<String> tags = new ArrayList<>();
                    tags.add("Version");
                    tags.add("Code");
                    tags.add("Message");
                    Map<String, String> map = null;
                    try {
                        // readXml pulls the three listed tags. A parse or IO failure reports its
                        // message through onErrorEventCallBackAsync and returns null.
                        map = this.readXml(xml, tags);
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                        onErrorEventCallBackAsync(new ErrorInfoBean(e.getMessage()));
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        onErrorEventCallBackAsync(new ErrorInfoBean(e.getMessage()));
                        return null;
                    }
                    // Code 00 is success. On the last segment (isOnceComplete) the flags are true,
                    // false, and on any earlier segment they are true, true.
                    if (map.get("Code").equalsIgnoreCase("00")) {
                        //最后一段，传输结束
                        if(rangeEnd == totalSize || isOnceComplete)
                            return new TransParameter(rangeStart, rangeEnd, true ,false);
                        else
                            return new TransParameter(rangeStart, rangeEnd, true ,true);
                    } else {
                        // Other codes are mapped to text by ServerErrorInfo. The error callback
                        // fires only when that text is non-empty, but both flags false are
                        // returned either way.
                        String err = ServerErrorInfo.getErrorInfo(map.get("Code"));
                        if(!TextUtils.isEmpty(err))
                        //异常回调
                            onErrorEventCallBackAsync(new ErrorInfoBean(err));
                    }
                }
                //异常需停止
                return new TransParameter(rangeStart, rangeEnd, false, false);
            }
        }
        return null;
    }
}
