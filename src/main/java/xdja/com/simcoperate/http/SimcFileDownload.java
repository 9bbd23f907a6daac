/*
 * Downloads one file from a server in chunks of at most TRANS_UNIT bytes, building on the transfer
 * base class. The constructor checks the download parameters, splits the download URL into a
 * server address and a file ID, sets the first byte range and makes sure the target file exists.
 * For each request, setCustomRequestPropertysImp puts the range into an XML header.
 * validTransDataImp then reads the reply's code to judge whether that chunk succeeded and whether
 * it was the last one.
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
 *
 * 网络文件下载实现类
 */

public abstract class SimcFileDownload extends SimcFileTransmite{


    private SimcDownloadParameter sdp;
    /**
     * The second argument is passed to the base as its log tag. Each empty required field calls
     * stop() before throwing, so onStopEventComplete already runs on the half-built object.
     */
    public SimcFileDownload(SimcDownloadParameter dParameter, String uploadUrl)
            throws IllegalArgumentException, IOException,
            MalformedURLException, IndexOutOfBoundsException {
        super(dParameter, uploadUrl);

        if( TextUtils.isEmpty(dParameter.getDownloadUrl()) ){
            stop();
            throw new IllegalArgumentException("参数错误，文件下载路径为空~~");
        }

        if( TextUtils.isEmpty(dParameter.getFilePath())){
            stop();
            throw new IllegalArgumentException("参数错误，文件缓存路径为空~~");
        }

        if( TextUtils.isEmpty(dParameter.getMessageId()) ){
            stop();
            throw new IllegalArgumentException("参数错误，消息ID为空~~");
        }

        if( TextUtils.isEmpty(dParameter.getReceiver()) ){
            stop();
            throw new IllegalArgumentException("参数错误，文件接收者为空~~");
        }

        sdp = dParameter;
        totalSize = dParameter.getFileSize();

        httpMethod = SSLClientURLConnection.HttpReqMethodEnum.GET; //传输类型
        transmiteType = SSLClientTransmite.ActionType.DOWNLOAD;

        rangeStart = dParameter.getStartPosition();
        // The range is inclusive. With 100000 bytes from position 0, 99999 is below 131072, so
        // rangeEnd is 99999 and isOnceComplete marks a single-request download. With 300000 bytes
        // from 0, the range is 0-131071.
        if(totalSize - 1 - rangeStart < TRANS_UNIT){
            rangeEnd = totalSize - 1;
            isOnceComplete = true;
        }else{
            rangeEnd = rangeStart + TRANS_UNIT - 1 ;
        }

        XdjaLog.i(TAG, "文件总长度 ： " + totalSize);

        //下载地址 ： dParameter.getDownloadUrl()
        String strURL = dParameter.getDownloadUrl().substring(0, dParameter.getDownloadUrl().lastIndexOf('/'));
        // Everything before the last '/' becomes the server URL and everything after it becomes
        // the file ID, so a/b/c gives a/b and c. A URL with no '/' makes substring throw an
        // IndexOutOfBoundsException.
        fileID = dParameter.getDownloadUrl().substring(dParameter.getDownloadUrl().lastIndexOf('/') + 1);
        this.url = new URL(strURL);

        this.totalSize = dParameter.getFileSize();

        //文件保存路径 ： dParameter.getFilePath()
        this.targetFile = new File(dParameter.getFilePath());
        // A missing target file is created empty, along with any missing parent directories; an
        // existing file is kept as it is.
        if (!targetFile.exists()) {
            File tDir = new File(targetFile.getParent()); //创建文件所在的目录
            if(!tDir.exists()){
                tDir.mkdirs();
            }
            targetFile.createNewFile();    // 2.指定创建文件
        }

    }

    /*
     * 设置下载请求属性Request Property
     */
    @Override
    protected void setCustomRequestPropertysImp() {
        // The header carries the range held when this runs. The base call at the end then moves
        // rangeStart and rangeEnd on to the next chunk.
        StringBuffer buffer = new StringBuffer();
        buffer.append(xmlHeader);
        buffer.append("<Root>");
        buffer.append("<Version>" + SimcConfig.version + "</Version>");
        buffer.append("<Receiver>" + Utils.getPersonIdFromKakaId(sdp.getReceiver()) + "</Receiver>");
        buffer.append("<FileID>" + fileID + "</FileID>");
        buffer.append("<FileRange>" + rangeStart + "-" + rangeEnd + "</FileRange>");
        buffer.append("</Root>");
        sslTrans.setRequestProperty("xmlData", buffer.toString());
        super.setCustomRequestPropertysImp();
    }

    /**
     * 验证传输数据是否正确。
     * @param http_ReponseBean
     *            响应的数据集合，key为xml-root下的子节点名称
     * @param isFirst 是否是首次请求
     * @return 本次传输的范围及验证结果，响应为空时返回null
     */
    @Override
    protected TransParameter validTransDataImp(
            HttpResponseBean http_ReponseBean, boolean isFirst) {
        // The first call checks nothing and returns the current range with both flags true.
        if (isFirst) {
            return new TransParameter(rangeStart, rangeEnd, true, true);
        } else if (http_ReponseBean != null
                && http_ReponseBean.getHttp_ReponseMap() != null) {
            String tmpXml = (String) http_ReponseBean.getHttp_ReponseMap().get("xmlData");

            // A reply without an xmlData header gives null, as does a missing bean or response
            // map.
            if (TextUtils.isEmpty(tmpXml)) {
                return null;
            }

            if(http_ReponseBean.getHttp_ResponseCode() == 200){

                List<String> protos = new ArrayList<String>();
                protos.add("Version");
                protos.add("Code");
                Map<String, String> resMap;
                try {
                    resMap = super.readXml(tmpXml, protos);

                    // Code 00 accepts the chunk. The fourth flag turns false on the final range:
                    // either isOnceComplete was set in the constructor, or the base step has
                    // already moved rangeEnd to totalSize.
                    if(resMap.get("Code").equalsIgnoreCase("00")){
                        if(rangeEnd == totalSize || isOnceComplete){
                            return new TransParameter(rangeStart, rangeEnd, true, false);
                        }else{
                            return new TransParameter(rangeStart, rangeEnd, true, true);
                        }
                    }else{
                        // Other codes are mapped to a message by ServerErrorInfo. If a message
                        // exists, the error callback gets it, and the method still falls through
                        // to a failed result.
                        String info = ServerErrorInfo.getErrorInfo(resMap.get("Code"));
                        if(!TextUtils.isEmpty(info)){
                            onErrorEventCallBackAsync(new ErrorInfoBean(info));
                        }
                    }
                } catch (XmlPullParserException e) {
                    // Unparseable XML goes to the error callback and gives null rather than a
                    // failed result.
                    e.printStackTrace();
                    onErrorEventCallBackAsync(new ErrorInfoBean(e.getMessage()));
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    onErrorEventCallBackAsync(new ErrorInfoBean(e.getMessage()));
                    return null;
                }
            }
            // Reached for a non-200 response or a non-00 code, with both flags false.
            return new TransParameter(rangeStart, rangeEnd, false, false);
        }

        return null;
    }

}
