package com.ralvalor.jxclient.appcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvalor.jxclient.appcenter.bean.DownLoadBean;
import com.ralvalor.jxclient.appcenter.db.dao.MAMDao;
import com.ralvalor.jxclient.appcenter.bean.params.DownLoadParamBean;
import com.ralvalor.jxclient.appcenter.download.DownLoadManager;
import com.ralvalor.jxclient.appcenter.download.DownLoadTaskListener;
import com.ralvalor.jxclient.appcenter.download.DownLoadUtils;
import com.ralvalor.jxclient.appcenter.download.OkHttpDownLoad;
import com.ralvalor.jxclient.appcenter.download.OkHttpDownLoadListener;
import com.ralvalor.jxclient.appcenter.download.OkhttpDownLoadParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.servers.FileAgentServer;

/**
 * The rules the APK download rests on: a download continues from the offset asked for and is
 * complete only when that offset and the bytes read make the whole file; a downloaded file whose
 * MD5 is not the app's is thrown away with its record; the download records live in the MAM
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadRulesTest {

    private FileAgentServer fileAgent;
    private String url;
    private final byte[] apk = new byte[20000];

    @Before
    public void startFileAgent() throws Exception {
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        fileAgent = new FileAgentServer(new File("target/fileagent-test"));
        url = "http://127.0.0.1:" + fileAgent.start(0) + FileAgentServer.DOWNLOAD_PATH;
        fileAgent.write("apk-1", 0, apk);
    }

    @After
    public void stopFileAgent() {
        fileAgent.stop();
    }

    /** What OkHttpDownLoad hands on: the bytes, and whether it finished. */
    private static class Received implements OkHttpDownLoadListener {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean finished, cancelled;
        String error;

        public void onDownLoading(int current, byte[] buf) {
            bytes.write(buf, 0, current);
        }

        public void onCancel() {
            cancelled = true;
        }

        public void onFinish() {
            finished = true;
        }

        public void onError(String msg) {
            error = msg;
        }
    }

    private Received download(long startPos, long fileSize) {
        OkhttpDownLoadParam param = new OkhttpDownLoadParam();
        param.setFileId("apk-1");
        param.setUrl(url);
        param.setStartPos(startPos);
        param.setFileSize(fileSize);
        Received received = new Received();
        new OkHttpDownLoad(param, received).execute();
        return received;
    }

    @Test
    public void downloadResumesFromTheOffsetOnDisk() {
        Received whole = download(0, apk.length);
        assertTrue(whole.finished);
        assertArrayEquals(apk, whole.bytes.toByteArray());

        Received rest = download(12288, apk.length);
        assertNull(rest.error);
        assertTrue(rest.finished);
        assertArrayEquals(Arrays.copyOfRange(apk, 12288, apk.length), rest.bytes.toByteArray());

        // a record that claims less on disk than there is asks for bytes that overlap: no finish
        Received wrong = download(12288, apk.length + 100);
        assertFalse(wrong.finished);
        assertFalse(wrong.cancelled);
    }

    @Test
    public void aDownloadThatEndsShortOfTheSizeReportsAnError() {
        // the file agent holds fewer bytes than the app's listed size: the stream ends early
        Received cut = download(0, apk.length + 100);
        assertArrayEquals(apk, cut.bytes.toByteArray());
        assertFalse(cut.finished);
        assertEquals("error", cut.error);
    }

    /** What DownLoadManager reports of one download. */
    private static class Outcome implements DownLoadTaskListener {
        String result;

        public void onDownloadBefore(String tag) {
        }

        public void onDownloadCancel(String tag) {
            result = "cancel";
        }

        public void onDownloadComplete(String tag) {
            result = "complete";
        }

        public void onDownloadFaild(String tag, String msg) {
            result = msg;
        }

        public void onDownloadWaitting(String tag) {
        }

        public void onProgressUpdate(String tag, long downloaded, long total) {
        }
    }

    private Outcome fetchApk(String md5) {
        DownLoadParamBean param = new DownLoadParamBean();
        param.setFileId("apk-1");
        param.setUrl(url);
        param.setFileSize(apk.length);
        param.setPackageName("com.example.oa");
        param.setVersionCode(12);
        param.setMd5(md5);
        Outcome outcome = new Outcome();
        DownLoadManager.getInstance().startDownLoad(param, outcome);
        long end = System.currentTimeMillis() + 15000;
        while (outcome.result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void downloadedApkMustHaveTheAppsMd5() {
        MAMDao dao = new MAMDao(RuntimeEnvironment.getApplication());
        File saved = new File(DownLoadUtils.FILE_DIRECTORY + "apk-1");
        saved.delete();

        assertEquals("md5 Error", fetchApk("0123456789abcdef0123456789abcdef").result);
        assertFalse(saved.exists());
        assertNull(dao.getDownLoadInfoByPackageName("com.example.oa"));

        assertEquals("complete", fetchApk(DownLoadUtils.toHexString(md5(apk))).result);
        assertArrayEquals(apk, readAll(saved));
        assertEquals(apk.length, dao.getDownLoadInfoByPackageName("com.example.oa").getProgress());
    }

    @Test
    public void aQueuedDownloadCanBePausedBeforeItStarts() throws Exception {
        // three downloads hold every slot on a server that has not answered yet
        ServerSocket slow = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        List<Socket> held = new CopyOnWriteArrayList<>();
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    held.add(slow.accept());
                }
            } catch (java.io.IOException closed) {
            }
        });
        acceptor.start();
        DownLoadManager manager = DownLoadManager.getInstance();
        for (int i = 0; i < 3; i++) {
            DownLoadParamBean running = new DownLoadParamBean();
            running.setFileId("slow-" + i);
            running.setUrl("http://127.0.0.1:" + slow.getLocalPort() + FileAgentServer.DOWNLOAD_PATH);
            running.setFileSize(apk.length);
            running.setPackageName("com.example.slow" + i);
            manager.startDownLoad(running, new Outcome());
        }
        DownLoadParamBean param = new DownLoadParamBean();
        param.setFileId("queued-1");
        param.setUrl(url);
        param.setFileSize(apk.length);
        param.setPackageName("com.example.queued");
        Outcome queued = new Outcome();
        manager.startDownLoad(param, queued);

        manager.stopDownd("queued-1"); // the user pauses it while it waits

        long end = System.currentTimeMillis() + 15000;
        while (held.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        slow.close(); // the three fail, which frees their slots
        for (Socket socket : held) {
            socket.close();
        }
        end = System.currentTimeMillis() + 15000;
        while (queued.result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("cancel", queued.result);
    }

    private static byte[] md5(byte[] data) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] readAll(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void downloadRecordsAreKeptInTheMamDatabase() {
        MAMDao dao = new MAMDao(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"a", "b'c"}) {
            DownLoadBean bean = new DownLoadBean();
            bean.setFileId(id);
            bean.setPackageName("pkg." + id);
            bean.setVersionCode(3);
            bean.setFileSize(apk.length);
            assertTrue(dao.insertDownLoadInfo(bean));
        }
        dao.updateProgress("a", 4096);
        dao.updateState("a", 1);
        DownLoadBean a = new MAMDao(RuntimeEnvironment.getApplication()).getDownLoadInfoByPackageName("pkg.a");
        assertEquals(4096, a.getProgress());
        assertEquals(1, a.getState());

        // DownLoadManager.updateDownLoadStoped writes the ids quoted SQL-style, quotes doubled
        dao.updateDownLoadStateByInParam("'a','b''c')", 2);
        assertEquals(2, dao.getDownLoadInfoByFileId("a").getState());
        assertEquals(2, dao.getDownLoadInfoByFileId("b'c").getState());

        assertTrue(dao.deleteDownLoad("a"));
        assertNull(dao.getDownLoadInfoByFileId("a"));
        assertEquals(1, dao.getDownloadInfo().size());
    }
}
