/*
 * Plain holder for one parsed HTTP response: status code, protocol version, header fields as a
 * name-to-value map, and the raw body bytes. The transfer code hands the whole bean to its
 * subclass check and writes the body bytes into the file for a downloaded chunk.
 */
package xdja.com.simcoperate.transmite;

import java.util.Map;

/** 标准化HTTP接收响应实体
 */
public class HttpResponseBean {
    private byte[] bodyBytes;   // 报文内容
    private Map<String,String> http_ReponseMap; // 头部字段内容
    private int http_ResponseCode;  // 响应状态码
    private String http_Version;    // 协议版本

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public Map<String, String> getHttp_ReponseMap() {
        return http_ReponseMap;
    }

    public int getHttp_ResponseCode() {
        return http_ResponseCode;
    }

    public String getHttp_Version() {
        return http_Version;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public void setHttp_ReponseMap(Map<String, String> http_ReponseMap) {
        this.http_ReponseMap = http_ReponseMap;
    }

    public void setHttp_ResponseCode(int http_ResponseCode) {
        this.http_ResponseCode = http_ResponseCode;
    }

    public void setHttp_Version(String http_Version) {
        this.http_Version = http_Version;
    }
}
