/*
 * Speaks HTTP over a caller-supplied HttpSSLClient in four steps: authenticate against the server,
 * send a hand-built POST, read one buffer of reply and parse its status line, headers and body,
 * then release the client. A body longer than 10K characters is gzipped and Base64-encoded before
 * sending. One shared instance keeps the return code of the last failing call, which getErrorCode
 * and getErrorInfo report, so read them right after the call that failed.
 */
package xdja.com.simcoperate.http;

import android.text.TextUtils;

import com.ralvalor.oasslclient.HttpSSLClient;
import com.ralvalor.oasslclient.SSLClientErrorCode;

import de.enough.polish.util.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import xdja.com.simcoperate.task.Gzip;
import xdja.com.simcoperate.utils.Functions;

/**
 * HTTP发送和接受
 *
 */
public class ClientHttp {
    private int port;
    private String ip;
    /**
     * Written only when a call fails and never cleared on success, so it can describe an earlier
     * call.
     */
    private int lastErrorCode = 0;//标记最后一次的错误码

    private static ClientHttp ch = null;

    public static ClientHttp getInstance() {
        // Locking on the class makes the lazy creation happen only once, even when several threads
        // ask at the same time.
        synchronized (ClientHttp.class) {
            if (null == ch) {
                ch = new ClientHttp();
            }
            return ch;
        }
    }

    /**
     * socket连接
     *
     * @param ip
     * @param port
     * @return true：连接成功 false：连接失败
     */
    public boolean AuthenticateOaCenter(HttpSSLClient httpSSLClient, String ip, int port, String druid) {
        this.ip = ip;
        this.port = port;
        int nSslRet = httpSSLClient.asyncAuthenticate(ip, port, druid);
        // Every nonzero return is recorded, but only a negative one counts as failure. For
        // example, a return of 3 sets lastErrorCode to 3 and still gives true.
        if (nSslRet != 0) {
            lastErrorCode = nSslRet;
            if (nSslRet < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 关闭连接
     *
     * @param httpSSLClient
     */
    public void closeSSL(HttpSSLClient httpSSLClient) {
        if (httpSSLClient != null)
            httpSSLClient.releaseResource();
    }

    /**
     * 发送消息
     *
     * @param data
     * @throws IOException
     */
    public boolean asendData(HttpSSLClient httpSSLClient, Object data, String serverPath, String serverName) throws IOException {
        byte[] msgData = null;
        String msg = constructSendData(data, serverPath, serverName);
        msgData = msg.getBytes("UTF-8");
        int nSslRet = httpSSLClient.asyncSend(msgData);
        // Only a positive return counts as sent; zero or a negative value is stored as the error
        // and gives false.
        if (nSslRet > 0) {
            return true;
        } else {
            lastErrorCode = nSslRet;
            return false;
        }
    }

    /**
     * 直接发送字节数据
     *
     * @param httpSSLClient
     * @param data          需要发送的数据
     * @return
     * @throws IOException
     */
    public boolean asendDataByte(HttpSSLClient httpSSLClient, byte[] data) throws IOException {
        int nSslRet = httpSSLClient.asyncSend(data);
        if (nSslRet > 0) {
            return true;
        } else {
            lastErrorCode = nSslRet;
            return false;
        }
    }

    /**
     * 构建向服务器发送的数据格式
     *
     * @param data
     * @param path
     * @param host
     * @return
     */
    public String constructSendData(Object data, String path, String host) {
        StringBuffer body = new StringBuffer();
        // StringBuffer.append uses String.valueOf, so a null data object becomes the text null.
        body.append(data);

        String requestdata = body.toString();
        String gzip = "0";

        //当数据超过10K的时候将数据压缩
        if (requestdata.length() > 10 * 1024) {
            byte[] tmpData = Functions.getUTF8Bytes(requestdata);
            tmpData = Gzip.zip(tmpData);
            // The same option value 8 is passed to Base64.decode in parseRecData when a reply is
            // unzipped.
            String tmpBody = Base64.encodeBytes(tmpData, 8);
            requestdata = tmpBody;
            gzip = "1";
        }

        StringBuffer sbRequest = new StringBuffer();
        try {
            sbRequest.append("POST " + path + " HTTP/1.1" + "\r\n")

                    .append("Host:" + host + "\r\n")
                    .append("Accept-Charset:utf-8" + "\r\n")
                    .append("Content-Type:text/html;charset=utf-8" + "\r\n")
                    .append("Content-Length:" + requestdata.getBytes("UTF-8").length + "\r\n")
                    .append("Connection: Keep-Alive" + "\r\n")
                    .append("isGZip:" + gzip + "\r\n") //标记数据是否被压缩
                    .append("\r\n").append(requestdata);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sbRequest.toString();

    }

    /**
     * 接受响应
     *
     * @return 接收到的数据
     */
    public ResponseBean areceiveData(HttpSSLClient httpSSLClient, int buffsize, int possportgzip) {
        byte[] recBuffer = new byte[buffsize];
        Arrays.fill(recBuffer, (byte) 0);
        int[] errorCode = new int[1];
        // Only one receive is made, so a reply longer than buffsize is cut to the buffer's length
        // before parsing.
        int nSslRet = httpSSLClient.asyncReceive(recBuffer, 0, recBuffer.length);
        // A zero or negative return is stored as the error and yields null instead of a parsed
        // response.
        if ((nSslRet <= 0) || (errorCode[0] != 0)) {
            lastErrorCode = nSslRet;
            return null;
        } else {
            return parseRecData(recBuffer, nSslRet, possportgzip);
        }

    }

    /**
     * 解析接受到的数据
     *
     * @param buffer  待解析的数据
     * @param recSize 接收到的字节数
     */
    public ResponseBean parseRecData(byte[] buffer, int recSize, int possportgzip) {
        ResponseBean retData = new ResponseBean();

        int read;
        String key;
        ByteArrayInputStream in = null;

        in = new ByteArrayInputStream(buffer, 0, recSize);
        // One scratch buffer is reused for the status line, each header and the body, and grows by
        // 1024 bytes whenever it fills.
        byte[] keyBuffer = new byte[1024];
        int nPos = 0;
        // Collects the status line up to the first CR or LF; that terminator is consumed but not
        // stored.
        while ((read = in.read()) != -1) {

            if (read == '\r' || read == '\n') {
                break;
            }
            if (nPos == keyBuffer.length) {
                keyBuffer = addCapacity(keyBuffer);
            }
            keyBuffer[nPos] = (byte) read;
            ++nPos;
        }

        String strFirstLineVersion = new String(keyBuffer, 0, nPos);

        // After a break on CR, this reads the LF and then the first character of the next line.
        // After a break on a bare LF, the first read is already that character.
        read = in.read();
        // check for CrLf
        if (read == '\n') {
            read = in.read();
        }

        // For HTTP/1.1 200 OK the first space is at index 8, which gives version HTTP/1.1, code
        // 200 and description OK; any extra spaces before the code are skipped first.
        int nStartPos = strFirstLineVersion.indexOf(' ');
        String strVersion = strFirstLineVersion.substring(0, nStartPos);
        // this helps with servers that use more than one whitespace
        while (nStartPos < strFirstLineVersion.length() && strFirstLineVersion.charAt(nStartPos + 1) == ' ') {
            ++nStartPos;
        }
        String strStatusCode = strFirstLineVersion.substring(nStartPos + 1, nStartPos + 4);
        int nResponseCode = Integer.parseInt(strStatusCode);
        String strErrorDesc = strFirstLineVersion.substring(nStartPos + 4, strFirstLineVersion.length()).trim();

        // Each pass starts with read holding the first character of a header line; a CR or LF
        // there marks the blank line that ends the headers.
        while (read != '\r' && read != '\n' && read > -1) {
            if (read == '\t') {
                read = ' ';
            }
            nPos = 0;
            if (keyBuffer.length == nPos) {
                keyBuffer = addCapacity(keyBuffer);
            }
            keyBuffer[nPos] = (byte) read;
            ++nPos;
            while ((read = in.read()) > -1) {
                if (read == '\t') {
                    read = ' ';
                }
                // A line break followed by a space or tab folds the next line into this header as
                // one space, so a, CRLF, space, b becomes a b. Any other character ends the header
                // and is kept in read for the next pass.
                if (read == '\r' || read == '\n') {
                    int next = in.read();
                    if (read == '\r' && next == '\n') {
                        next = in.read();
                        if (next == '\r') {
                            next = in.read();
                        }
                    }
                    if (next == '\r' || next == '\n' || next > ' ') {
                        // end of this header line; next starts the following line
                        read = next;
                        break;
                    }
                    // a line starting with whitespace continues this header
                    read = ' ';
                }
                if (nPos == keyBuffer.length) {
                    keyBuffer = addCapacity(keyBuffer);
                }
                keyBuffer[nPos] = (byte) read;
                ++nPos;
            }
            String strHeader = new String(keyBuffer, 0, nPos);
            // The name is whatever comes before the first colon; with no colon, or a colon at
            // position 0, the key stays null. The value starts after the colon and skips spaces
            // and control characters.
            int nIndex = strHeader.indexOf(':');
            key = null;
            if (nIndex > 0) {
                key = strHeader.substring(0, nIndex);
            }
            nIndex = nIndex + 1;
            while (nIndex < strHeader.length() && strHeader.charAt(nIndex) <= ' ') {
                nIndex++;
            }

            String strValue = strHeader.substring(nIndex, strHeader.length());
            if (!TextUtils.isEmpty(key)) {
                if (key.toString().equals("Set-Cookie")) {
                    // Keeps only the part before the first semicolon, which drops the cookie
                    // attributes.
                    int nSemicolon = strValue.indexOf(";");
                    if (nSemicolon >= 0) {
                        strValue = strValue.substring(0, nSemicolon);
                    }
                }
                if (key.toString().equals("Connection")) {
                }
            }
        }

        // now read the body
        // check for gzip encoding
        nPos = 0;
        while ((read = in.read()) != -1) {
            if (nPos == keyBuffer.length) {
                keyBuffer = addCapacity(keyBuffer);
            }
            keyBuffer[nPos] = (byte) read;
            ++nPos;
        }
        // With no body bytes, setBody is never called and the bean keeps its default body.
        if (nPos > 0) {
            String strBody = "";
            try {
                strBody = new String(keyBuffer, 0, nPos, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The caller's flag, not any received header, decides whether the body is
            // Base64-decoded and gunzipped. A failed decode leaves an empty body.
            if (possportgzip == 1) {
                byte[] tmpData = Base64.decode(strBody, 8);
                if (tmpData != null) {
                    byte[] tmpAfzip = Gzip.unzip(tmpData);
                    try {
                        strBody = new String(tmpAfzip, "UTF-8");
                        retData.setBody(strBody);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        retData.setBody("");
                    }
                } else {
                    retData.setBody("");
                }

            } else {
                retData.setBody(strBody);
            }
        }
        return retData;

    }

    /**
     * 获取最后一次的错误代码
     * **/
    public int getErrorCode() {
        return lastErrorCode;
    }

    /**
     * 最后一次错误代码对应的错误描述
     * **/
    public String getErrorInfo() {
        return SSLClientErrorCode.getErrorInfo(lastErrorCode);
    }

    /**
     * Returns a new array 1024 bytes longer with the old contents copied in; callers must keep the
     * returned reference.
     */
    public static byte[] addCapacity(byte[] original) {

        byte[] copy = new byte[original.length + 1024];
        System.arraycopy(original, 0, copy, 0, original.length);
        return copy;
    }

}
