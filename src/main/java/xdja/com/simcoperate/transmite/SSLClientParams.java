/*
 * Plain holder for the settings one SSL client needs: card PIN, certificate role, container number
 * and type, server certificate path, transfer encryption mode and server address. The builder
 * requires path, PIN, IP and port to be non-empty, the IP to pass its address check and the port
 * to parse as an int; the int fields pass to the client unchecked.
 */
package xdja.com.simcoperate.transmite;

/** SSL链接参数封装对象
 *
 */
public class SSLClientParams {
    private String userPin; // 卡PIN码
    private int role;   // 证书角色
    private int containNo;  // 证书容器编号
    private int certType;   //  证书类型
    private String certPath;    // 服务端证书
    private int encMode; // 传输加密模式
    /**
     * Kept as text; the builder parses it, e.g. "443" becomes 443.
     */
    private String serverPort;
    private String serverIp;

    public String getCertPath() {
        return certPath;
    }

    public int getCertType() {
        return certType;
    }

    public int getContainNo() {
        return containNo;
    }

    public int getEncMode() {
        return encMode;
    }

    public int getRole() {
        return role;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public void setContainNo(int containNo) {
        this.containNo = containNo;
    }

    public void setEncMode(int encMode) {
        this.encMode = encMode;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

}
