package com.ralvalor.commonutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvalor.commonutils.enc.DataEncryption;
import com.ralvalor.commonutils.enc.DataMessage;
import com.ralvalor.commonutils.enc.DeviceUtil;
import com.ralvalor.jxclient.utils.PinyinUtil;
import com.ralvalor.xmppservice.ListenerListConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xdja.com.simcoperate.task.Gzip;

/** The date, text, file-name, compression and at-rest encryption rules the screens and stores use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpersTest {

    @Test
    public void relativeTimesOfTopicsAndListTimes() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtil.getTimeStringFromNow(now - 30 * 1000L));
        assertEquals("刚刚", DateUtil.getTimeStringFromNow(now + 60 * 1000L));
        assertEquals("5分钟前", DateUtil.getTimeStringFromNow(now - 5 * 60 * 1000L));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        yesterday.set(Calendar.MINUTE, 5);
        assertEquals("昨天 09:05", DateUtil.getTimeStringFromNow(yesterday.getTimeInMillis()));
        assertEquals("昨天 09:05", DateUtil.getTimestampString(yesterday.getTime(), false));

        Calendar longAgo = Calendar.getInstance();
        longAgo.set(2001, Calendar.MARCH, 4, 13, 7, 9);
        assertEquals("2001-03-04 13:07", DateUtil.getTimestampString(longAgo.getTime(), false));
        assertEquals("2001-03-04 13:07:09", DateUtil.timeStampToStr(longAgo.getTimeInMillis()));

        Date today = new Date(now);
        assertEquals(new SimpleDateFormat("HH:mm").format(today), DateUtil.getTimestampString(today, false));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(today), DateUtil.getTimestampString(today, true));
    }

    @Test
    public void blankTextIsEmptyAndFileNamesSplit() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty("  "));
        assertFalse(StringUtils.isEmpty("0.00"));
        // group names and verification messages
        assertTrue(PinyinUtil.checkStringRule("税务_2组，办公室!"));
        assertFalse(PinyinUtil.checkStringRule("群$名"));
        assertFalse(PinyinUtil.checkStringRule("\uD83D\uDE00"));

        assertEquals("report.v2.pdf", FileUtils.getFileName("/sdcard/jingxin/report.v2.pdf"));
        assertEquals("report.v2", FileUtils.getFileNameWithoutExtension("/sdcard/jingxin/report.v2.pdf"));
        assertEquals("pdf", FileUtils.getFileExtension("/sdcard/jingxin/report.v2.pdf"));
        assertEquals("", FileUtils.getFileExtension("/sdcard/README"));
        assertEquals("/sdcard/jingxin", FileUtils.getFolderName("/sdcard/jingxin/report.v2.pdf"));
        assertEquals(-1, FileUtils.getFileSize("/no/such/file"));
    }

    @Test
    public void settingsFilesFillTheAnnotatedFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Properties raw = new Properties();
        raw.load(app.getAssets().open("default.properties"));
        DefaultConfig config = new DefaultConfig(app);
        assertEquals(Integer.parseInt(raw.getProperty("unify_authorize_port")), config.getUnify_authorize_port());
        assertEquals(Boolean.parseBoolean(raw.getProperty("unify_authorize_safeclient_mode")),
                config.isUnify_authorize_safeclient_mode());
        assertEquals(raw.getProperty("autoupdate_server_port"), config.getAutoupdate_server_port());

        Properties listeners = new Properties();
        listeners.load(app.getAssets().open("xmpplistenerlist.properties"));
        assertEquals(Arrays.asList(listeners.getProperty("array").split(",")), new ListenerListConfig(app).arrayList);
        // a missing file leaves the defaults
        assertEquals(0, new AssetsProperties(app, "no-such.properties") {
            @Property
            int timeout;
        }.timeout);
    }

    @Test
    public void bodiesSurviveGzipAndMobilesSurviveTheStore() {
        byte[] body = new String(new char[5000]).replace('\0', 'x').getBytes();
        byte[] zipped = Gzip.zip(body);
        assertTrue(zipped.length < body.length);
        assertArrayEquals(body, Gzip.unzip(zipped));

        byte[] key = new DeviceUtil(RuntimeEnvironment.getApplication()).getSM4Key().getBytes();
        assertEquals(16, key.length);
        DataMessage enc = new DataMessage();
        DataEncryption.encryptString("13800138000", enc, key, 1);
        assertNotEquals("13800138000", enc.getMessage());
        DataMessage dec = new DataMessage();
        DataEncryption.deciphString(enc.getMessage(), dec, key, DataEncryption.SM4_INIT_IV, (byte) 0);
        assertEquals("13800138000", dec.getMessage());
    }
}
