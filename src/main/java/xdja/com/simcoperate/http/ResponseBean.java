package xdja.com.simcoperate.http;

/**
 * The body of an HTTP response read through the card's SSL client.
 */
public class ResponseBean {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
