package stubs.servers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralvalor.autoupdate.UpdateSocket;
import com.ralvalor.jxclient.appcenter.download.OkHttpDownLoad;
import com.ralvalor.jxclient.appcenter.download.OkHttpDownLoadListener;
import com.ralvalor.jxclient.appcenter.download.OkhttpDownLoadParam;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;

/** File agent (upload as the work circle sends it, ranged downloads as the app center and chat read) and update server. */
public class FileAndUpdateServerTest extends ServerTestBase {

    String agent() {
        return servers.addresses().url("fileAgent");
    }

    @Test
    public void uploadedFileComesBackByIdFromAnOffset() throws Exception {
        byte[] data = "0123456789".getBytes(StandardCharsets.UTF_8);
        String xml = "<?xml version = \"1.0\" encoding =\"utf-8\"?><Root><Version>1</Version><Sender>momentsUpload</Sender>"
                + "<FileID>2024-05-01_ab$4*4$png</FileID><FileLength>10</FileLength><FileType>png</FileType><StartPos>0</StartPos></Root>";
        Request upload = new Request.Builder().url(agent() + "/fileAgent-web/FileUpload").header("xmlData", xml)
                .post(RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), data)).build();
        try (Response r = new OkHttpClient().newCall(upload).execute()) {
            assertTrue(r.header("xmlData").contains("<Code>00</Code>"));
        }

        OkhttpDownLoadParam param = new OkhttpDownLoadParam();
        param.setUrl(agent() + FileAgentServer.DOWNLOAD_PATH);
        param.setFileId("2024-05-01_ab$4*4$png");
        param.setStartPos(4);
        param.setFileSize(10);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        boolean[] finished = {false};
        new OkHttpDownLoad(param, new OkHttpDownLoadListener() {
            public void onDownLoading(int size, byte[] buf) { got.write(buf, 0, size); }
            public void onFinish() { finished[0] = true; }
            public void onCancel() { }
            public void onError(String msg) { }
        }).execute();
        assertTrue(finished[0]);
        assertEquals("456789", got.toString("UTF-8"));

        Request chat = new Request.Builder().url(agent() + "/down")
                .header("xmlData", "<Root><Version>1</Version><Receiver>p002</Receiver><FileID>2024-05-01_ab$4*4$png</FileID><FileRange>2-5</FileRange></Root>")
                .build();
        try (Response r = new OkHttpClient().newCall(chat).execute()) {
            assertEquals("2345", r.body().string());
        }
        Request missing = chat.newBuilder().header("xmlData", "<Root><FileID>nothing</FileID><FileRange>0-1</FileRange></Root>").build();
        try (Response r = new OkHttpClient().newCall(missing).execute()) {
            assertTrue(r.header("xmlData").contains("<Code>05</Code>"));
        }
    }

    String checkver(UpdateSocket socket, String pkg, String version) {
        socket.sendData("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Root><PactVersion>4.2</PactVersion><Req>checkver</Req>"
                + "<Factory/><OS/><Mod/><Soft/><UserName/><Power/><Vers><Ver><VerType>" + pkg + "</VerType><Version>" + version
                + "</Version><Date>2024-05-01</Date></Ver></Vers></Root>");
        return socket.recvData();
    }

    @Test
    public void versionCheckOffersTheNewerApkAndServesIt() throws Exception {
        UpdateSocket socket = new UpdateSocket("127.0.0.1", servers.started().get("update"));
        assertEquals(0, socket.connect());
        assertTrue(checkver(socket, "com.ralvalor.swbg", "2.1.0").contains("<Result>1</Result>")); // already current
        assertTrue(checkver(socket, "com.other", "1.0").contains("<Result>2</Result>"));
        assertTrue(checkver(socket, "com.ralvalor.swbg", "2.0.9").contains("<Result>0</Result>"));
        String config = socket.recvData();
        socket.close();
        assertEquals("2.1.0", LocalHttpServer.tag(config, "Version"));
        int size = Integer.parseInt(LocalHttpServer.tag(config, "FSize"));

        UpdateSocket files = new UpdateSocket("127.0.0.1", servers.started().get("update"));
        files.connect();
        files.sendData("<Root><Req>getfile</Req><RPath>/</RPath><LPath>/</LPath><FName>" + LocalHttpServer.tag(config, "FName")
                + "</FName><FSize>" + size + "</FSize><FPos>10</FPos></Root>");
        assertTrue(files.recvData().contains("<Result>0</Result>"));
        byte[] tail = files.recvDataNolength(size - 10);
        files.close();
        JsonObject update = servers.seed().object("update");
        byte[] apk = UpdateServer.apk(update);
        assertEquals(UpdateServer.md5(apk), LocalHttpServer.tag(config, "CheckCode"));
        assertArrayEquals(Arrays.copyOfRange(apk, 10, size), tail);
    }
}
