/*
 * Pairs an SSL client with an enabled flag; the flag starts true with the client-taking
 * constructor and false otherwise, and the builder's event callback turns it on or off as
 * authentication succeeds or fails.
 */
package xdja.com.simcoperate.transmite;

import com.ralvalor.oasslclient.HttpSSLClient;

/** SSL链接通道封装对象
 *
 */
public class HttpSSLClientPkg {
    private HttpSSLClient sslClient;
    private boolean isEnable = false;

    public HttpSSLClientPkg() {
    }

    public HttpSSLClientPkg(HttpSSLClient sslClient) {
        this.sslClient = sslClient;
        this.isEnable = true;
    }

    public HttpSSLClient getSslClient() {
        return sslClient;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setSslClient(HttpSSLClient sslClient) {
        this.sslClient = sslClient;
    }
}
