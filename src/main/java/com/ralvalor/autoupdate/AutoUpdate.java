/*
 * Checks a socket-based update server for a newer package, downloads it with resume support, hands
 * it to the system installer, and keeps XML and SharedPreferences records of what was downloaded
 * and installed. updateStart runs CheckVerTask, which seeds ClientVer.xml, reads the device
 * fields, sends a checkver request and stores the server's configuration as update_s.xml. Its
 * onPostExecute parses that configuration into mVersion, mCheckCode and mFileList and passes this
 * object to UpdateListener.handleHasVersion. continueUpdate then runs GetFileTask, which relies on
 * that parsed state and on the shared socket field: it streams each file from its saved offset,
 * saves progress to update_s.xml after each chunk, checks the MD5 and launches the installer.
 * After the new version is installed, delUserdata compares it with the last recorded version to
 * remove the package and, when the configuration asked for it, request database deletion.
 */
package com.ralvalor.autoupdate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.commonutils.DefaultConfig;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AutoUpdate
{
    /**
     * Sent as PactVersion in every checkver request; the getfile request carries its own Version
     * element only when billing text is set.
     */
    private static final String PACT_VERSION = "4.2";
    private static final String REQUEST_TYPE = "checkver";

    /**
     * SharedPreferences file holding versionCode, MainFileName and DeleteDb; GetFileTask writes
     * the last two before downloading, and delUserdata reads all three after the new version is
     * running.
     */
    private static final String SHARED_DATA = "AutoUpdate";
    /**
     * Serves both as the asset name copied by createVersionInfo and as the local file under
     * mFileDir that holds the device fields and the list of downloaded versions.
     */
    private static final String UPDATE_FILE_NAME = "ClientVer.xml";

    /**
     * Device identity read from ClientVer.xml by parseVersionInfo, echoed into each checkver
     * request, and written back unchanged by reWriteVersionInfo.
     */
    private String mFactory = "";
    private String mMod = "";
    private String mOS = "";
    private String mSoft = "";
    private String mUserName = "";
    /**
     * Versions recorded in ClientVer.xml, in file order; the last entry stands for the version
     * most recently downloaded and is compared with the installed versionName.
     */
    private ArrayList<VersionInfo> mVersionList = new ArrayList<VersionInfo>();
    /**
     * Set true only after parseVersionInfo has read the whole file, so setUpdateConfig never
     * rewrites ClientVer.xml from a partly filled list.
     */
    private boolean mVersionParsed = false;

    /**
     * Configuration received from the server, filled by parseConfigInfo from update_s.xml;
     * mCheckCode is the MD5 every downloaded file is compared with, and mDeleteDb is saved to
     * preferences for delUserdata.
     */
    private String mVersion = "";
    private String mDate = "";
    private String mComment = "";
    private String mUpdatetag = "";
    private String mDeleteDb = "";
    private String mCheckCode = "";
    /**
     * Version read from update_temp.xml, compared with mVersion to decide whether a newly received
     * configuration replaces the saved one.
     */
    private String mTempVersion = "";
    /**
     * Files to download in configuration order; the last one is stored as MainFileName. Each
     * entry's CSize is the resume offset and its State the progress mark that reWriteConfigInfo
     * saves into update_s.xml.
     */
    private ArrayList<FileInfo> mFileList = new ArrayList<FileInfo>();

    /**
     * Directory for ClientVer.xml, update_s.xml, update_temp.xml and the downloaded files; every
     * path is built as mFileDir + "/" + name.
     */
    private String mFileDir = null;
    /**
     * Taken from DefaultConfig in parseVersionInfo; an empty IP or port makes either task return
     * an error before it opens a connection.
     */
    private String mServerIP = "";
    private String mServerPort = "";
    /**
     * May be null; when non-empty, each getfile request adds a Version of 4.0 and a BillInfo
     * element holding this text.
     */
    private String mBillStr;

    /**
     * Shared by both tasks: CheckVerTask opens it, GetFileTask opens a new one only when it is
     * null, and each task's onPostExecute closes it.
     */
    UpdateSocket socket = null;

    public Context mContext = null;
    /**
     * Gets every progress and result callback; each call site checks it for null, so the listener
     * is optional.
     */
    private UpdateListener mUpdateListener = null;

    /**
     * Leaves mContext and mFileDir null, while every update method builds paths from mFileDir and
     * calls into mContext.
     */
    public AutoUpdate() {

    }

    public AutoUpdate(Context context, String fileDir) {
        this(context, fileDir, null, null);
    }

    public AutoUpdate(Context context, String fileDir, UpdateListener l) {
        this(context, fileDir, null, l);
    }

    /**
     * billStr is only tested with TextUtils.isEmpty, so null and "" both leave the billing
     * elements out of getfile requests.
     */
    public AutoUpdate(Context context, String fileDir, String billStr, UpdateListener l) {
        mUpdateListener = l;
        mContext = context;
        mFileDir = fileDir;
        this.mBillStr = billStr;
    }

    /**删除指定目录下的内容*/
    private void clearTempDate(String root){
        // Empties root but keeps root itself, since deleteDir returns true after clearing a
        // listable directory without deleting it.
        deleteDir(new File(root));
    }

    /**
     * Seeds the version record from the bundled asset. The existence check uses filename, while
     * the copy is written through openFileOutput into the app's private files directory under
     * UPDATE_FILE_NAME; any error is only printed.
     */
    private void createVersionInfo(String filename) {
        File dstfile = new File(filename);
        if (!dstfile.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = mContext.getResources().getAssets().open(UPDATE_FILE_NAME);
                fos = mContext.openFileOutput(UPDATE_FILE_NAME, mContext.MODE_PRIVATE);
                byte[] buffer = new byte[8192];
                int count = 0;
                // read returns -1 at end of stream, which ends the copy loop.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                    fos.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeStream(is);
                closeStream(fos);
            }
        }
    }

	/**
	 * Deletes each named database through context in list order; the result of deleteDatabase is
	 * not checked.
	 */
	private void deleteDataBases(Context context, ArrayList<String> arrayList) {
		for (int i = 0; i < arrayList.size(); i++) {
			context.deleteDatabase(arrayList.get(i));
		}
	}

    /**
     * Removes a directory's contents depth first and stops at the first failure. For root/a.txt
     * and root/sub/b.txt it deletes a.txt, recurses to delete b.txt, then deletes sub and returns
     * true with root still present; a plain file, or a directory whose listing is null, falls
     * through to dir.delete().
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i=0; i<files.length; i++) {
                    File f = files[i];
                    if (f.isFile()) {
                        if (!f.delete()) {
                            return false;
                        }
                    } else if (!deleteDir(f)){
                        return false;
                    }
                    else {
                        if (!f.delete()) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return dir.delete();
    }

    /**
     * Accepts only a bare name with no directory part: "app.apk" passes, while "", ".", "..",
     * "../x.apk" (getName gives "x.apk") and "sub/x.apk" fail.
     */
    private static boolean isSingleFileName(String name) {
        return name.length() > 0 && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    /**
     * Closes quietly: null is skipped and a failing close is only printed, so callers can use it
     * in finally blocks.
     */
    private static void closeStream(Closeable is) {
        if (is != null) {
            try {
                is.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Escapes only &, < and >, in that order so the added entities are not escaped again: "a<b&c"
     * becomes "a&lt;b&amp;c". A null value is written as the text null.
     */
    private static String escapeXml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Formats today's date as a four-digit year, month and day joined by dashes, in the device's
     * default time zone; returns null if formatting throws.
     */
    private String getCurrentDate() {
        String sVal = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat();
            formatter.applyPattern("yyyy-MM-dd");
            Date ts = new Date();
            sVal = formatter.format(ts);
        }
        catch (Exception e) { }
        return sVal;
    }

    /**
     * Loads the server configuration from mFileDir/filename into the m* fields and mFileList,
     * returning false if anything throws, which the caller uses to discard the file.
     */
    private boolean parseConfigInfo(String filename) {
        FileInputStream fis = null;
        try {
            String tmpstr = "";
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            fis = new FileInputStream(mFileDir + "/" + filename);
            Document doc = builder.parse(fis);
            Element el = doc.getDocumentElement();

            NodeList list = el.getElementsByTagName("Version");
            tmpstr = "";
            // Each of these six elements must exist, because a missing one makes item(0) null and
            // the exception becomes a false return; an empty element just keeps the field's
            // previous value.
            if (list.item(0).getFirstChild() != null) {
                tmpstr = ((list.item(0)).getFirstChild()).getNodeValue();
                mVersion = tmpstr;
            }
            list = el.getElementsByTagName("DeleteDb");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = ((list.item(0)).getFirstChild()).getNodeValue();
                mDeleteDb = tmpstr;
            }
            list = el.getElementsByTagName("CheckCode");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = ((list.item(0)).getFirstChild()).getNodeValue();
                mCheckCode = tmpstr;
            }
            list = el.getElementsByTagName("Date");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = ((list.item(0)).getFirstChild()).getNodeValue();
                mDate = tmpstr;
            }
            list = el.getElementsByTagName("Comment");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = ((list.item(0)).getFirstChild()).getNodeValue();
                mComment = tmpstr;
            }
            list = el.getElementsByTagName("UpdateTag");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = ((list.item(0)).getFirstChild()).getNodeValue();
                mUpdatetag = tmpstr;
            }

            list = el.getElementsByTagName("File");
            int count = list.getLength();
            // Cleared before parsing so a re-read never appends to an earlier list; if parsing
            // fails partway, the entries read so far stay in it.
            mFileList.clear();
            for (int i = 0; i < count; i++) {
                FileInfo info = new FileInfo();
                Element modNode = (Element) list.item(i);

                NodeList tmplist = modNode.getElementsByTagName("RPath");
                // RPath and LPath must have text, since a null first child throws here and fails
                // the whole parse.
                tmpstr = (tmplist.item(0).getFirstChild()).getNodeValue();
                info.setRpath(tmpstr);
                tmplist = modNode.getElementsByTagName("LPath");
                tmpstr = (tmplist.item(0).getFirstChild()).getNodeValue();
                info.setLpath(tmpstr);

                tmplist = modNode.getElementsByTagName("FName");
                tmpstr = "";
                if (tmplist.item(0).getFirstChild() != null) {
                    tmpstr = (tmplist.item(0).getFirstChild()).getNodeValue();
                    // The name is joined to the download directory later, so anything that is not
                    // a bare file name rejects the whole configuration.
                    if (!isSingleFileName(tmpstr)) {
                        throw new IllegalArgumentException("Invalid file name: " + tmpstr);
                    }
                    info.setFilename(tmpstr);
                }

                tmplist = modNode.getElementsByTagName("FSize");
                tmpstr = "";
                if (tmplist.item(0).getFirstChild() != null) {
                    tmpstr = (tmplist.item(0).getFirstChild()).getNodeValue();
                    // FSize, Action, State and CSize must parse as int when present; a non-numeric
                    // value throws NumberFormatException and fails the parse.
                    info.setFilesize(Integer.parseInt(tmpstr));
                }

                tmplist = modNode.getElementsByTagName("Action");
                tmpstr = "";
                if (tmplist.item(0).getFirstChild() != null) {
                    tmpstr = (tmplist.item(0).getFirstChild()).getNodeValue();
                    info.setAction(Integer.parseInt(tmpstr));
                }

                tmplist = modNode.getElementsByTagName("State");
                tmpstr = "";
                if (tmplist.item(0).getFirstChild() != null) {
                    tmpstr = (tmplist.item(0).getFirstChild()).getNodeValue();
                    info.setState(Integer.parseInt(tmpstr));
                }

                tmplist = modNode.getElementsByTagName("CSize");
                tmpstr = "";
                if (tmplist.item(0).getFirstChild() != null) {
                    tmpstr = (tmplist.item(0).getFirstChild()).getNodeValue();
                    info.setCsize(Integer.parseInt(tmpstr));
                }
                mFileList.add(info);
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            closeStream(fis);
        }
        return false;
    }

    /**
     * Reads the integer Result from a server reply; -1 means the reply could not be parsed or its
     * Result element was empty, and each task treats -1 as its own parse error.
     */
    private int parseConfirmInfo(String xmlstr) {
        int returnCode = -1;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // getBytes uses the platform default charset to turn the reply back into bytes for the
            // parser.
            ByteArrayInputStream bis = new ByteArrayInputStream(xmlstr.getBytes());
            Document doc = builder.parse(bis);
            Element el = doc.getDocumentElement();

            NodeList list = el.getElementsByTagName("Result");
            if (list.item(0).getFirstChild() != null) {
                returnCode = Integer.parseInt(
                        (list.item(0).getFirstChild()).getNodeValue());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return returnCode;
    }

    /**
     * Reads only Version from mFileDir/filename into mTempVersion; false on any error, after which
     * the caller deletes that file.
     */
    private boolean parseTempInfo(String filename) {
        FileInputStream fis = null;
        try {
            String tmpstr = "";
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            fis = new FileInputStream(mFileDir + "/" + filename);
            Document doc = builder.parse(fis);
            Element el = doc.getDocumentElement();

            NodeList list = el.getElementsByTagName("Version");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = ((list.item(0)).getFirstChild()).getNodeValue();
                mTempVersion = tmpstr;
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            closeStream(fis);
        }
        return false;
    }

    /**
     * Unlike the other parsers, filename here is a full path. Clears mVersionList and
     * mVersionParsed first, so a failed parse leaves an empty or partial list with mVersionParsed
     * false.
     */
    private void parseVersionInfo(String filename) {

        mVersionList.clear();
        mVersionParsed = false;
        FileInputStream fis = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            fis = new FileInputStream(filename);
            Document doc = builder.parse(fis);

            // Server address comes from DefaultConfig, not from the ServerIP and ServerPort
            // elements of this file, which only getUpdateConfig reads.
            mServerIP = DefaultConfig.getInstance(mContext).getAutoupdate_server_ip();
            mServerPort = DefaultConfig.getInstance(mContext).getAutoupdate_server_port();
            Log.e("cb", "autoupdate----ip---" + mServerIP + "---port----" + mServerPort);
            Element el = doc.getDocumentElement();
            String tmpstr;

            NodeList list = el.getElementsByTagName("Factory");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = (list.item(0).getFirstChild()).getNodeValue();
                mFactory = tmpstr;
            }
            list = el.getElementsByTagName("Mod");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = (list.item(0).getFirstChild()).getNodeValue();
                mMod = tmpstr;
            }
            list = el.getElementsByTagName("OS");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = (list.item(0).getFirstChild()).getNodeValue();
                mOS = tmpstr;
            }
            list = el.getElementsByTagName("Soft");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = (list.item(0).getFirstChild()).getNodeValue();
                mSoft = tmpstr;
            }
            list = el.getElementsByTagName("UserName");
            tmpstr = "";
            if (list.item(0).getFirstChild() != null) {
                tmpstr = (list.item(0).getFirstChild()).getNodeValue();
                mUserName = tmpstr;
            }

            // Each Ver needs Version and Date text or the parse stops; Note is optional.
            list = el.getElementsByTagName("Ver");
            int len = list.getLength();
            for (int i = 0; i < len; i++) {
                VersionInfo info = new VersionInfo();
                Element verNode = (Element) list.item(i);

                NodeList tmp_list = verNode.getElementsByTagName("Version");
                tmpstr = (tmp_list.item(0).getFirstChild()).getNodeValue();
                info.setVersion(tmpstr);

                tmp_list = verNode.getElementsByTagName("Date");
                tmpstr = (tmp_list.item(0).getFirstChild()).getNodeValue();
                info.setDate(tmpstr);

                tmp_list = verNode.getElementsByTagName("Note");
                tmpstr = "";
                if (tmp_list.item(0).getFirstChild() != null) {
                    tmpstr = (tmp_list.item(0).getFirstChild()).getNodeValue();
                    info.setNote(tmpstr);
                }

                mVersionList.add(info);
            }
            // Reached only when every element above has been read.
            mVersionParsed = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            closeStream(fis);
        }
    }

    /**
     * Serializes the configuration and per-file progress in the layout parseConfigInfo reads, so a
     * later check or continueUpdate can resume from the saved CSize and State.
     */
    private void reWriteConfigInfo(String filename) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<Root>");
        buffer.append("<Version>" + escapeXml(mVersion) + "</Version>");
        buffer.append("<Date>" + escapeXml(mDate) + "</Date>");
        buffer.append("<Comment>" + escapeXml(mComment) + "</Comment>");
        buffer.append("<UpdateTag>" + escapeXml(mUpdatetag) + "</UpdateTag>");
        buffer.append("<DeleteDb>" + escapeXml(mDeleteDb) + "</DeleteDb>");
        buffer.append("<CheckCode>" + escapeXml(mCheckCode) + "</CheckCode>");
        buffer.append("<Files>");
        int filenum = mFileList.size();
        for (int i = 0; i < filenum; i++) {
            FileInfo info = mFileList.get(i);
            buffer.append("<File>");
            buffer.append("<RPath>" + escapeXml(info.getRpath()) + "</RPath>");
            buffer.append("<LPath>" + escapeXml(info.getLpath()) + "</LPath>");
            buffer.append("<FName>" + escapeXml(info.getFilename()) + "</FName>");
            buffer.append("<FSize>" + info.getFilesize() + "</FSize>");
            buffer.append("<Action>" + info.getAction() + "</Action>");
            buffer.append("<State>" + info.getState() + "</State>");
            buffer.append("<CSize>" + info.getCsize() + "</CSize>");
            buffer.append("</File>");
        }
        buffer.append("</Files>");
        buffer.append("</Root>");

        UpdateFunc.writeFile(filename, buffer.toString(), false);
    }

    /**
     * Writes the layout parseVersionInfo and getUpdateConfig read: the current server address, the
     * identity fields and each mVersionList entry in order.
     */
    private void reWriteVersionInfo(String filename) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<Root>");
        buffer.append("<ServerIP>" + mServerIP + "</ServerIP>");
        buffer.append("<ServerPort>" + mServerPort + "</ServerPort>");
        buffer.append("<Factory>" + mFactory + "</Factory>");
        buffer.append("<Mod>" + mMod + "</Mod>");
        buffer.append("<OS>" + mOS + "</OS>");
        buffer.append("<Soft>" + mSoft + "</Soft>");
        buffer.append("<UserName>" + mUserName + "</UserName>");

        int vernum = mVersionList.size();
        for (int i = 0; i < vernum; i++) {
            VersionInfo info = mVersionList.get(i);
            buffer.append("<Ver>");
            buffer.append("<Version>" + escapeXml(info.getVersion()) + "</Version>");
            buffer.append("<Date>" + escapeXml(info.getDate()) + "</Date>");
            buffer.append("<Note>" + escapeXml(info.getNote()) + "</Note>");
            buffer.append("</Ver>");
        }
        buffer.append("</Root>");

        UpdateFunc.writeFile(filename, buffer.toString(), false);
    }

    /**
     * Needs mFileList, mCheckCode and the server address from a completed check; with an empty
     * mFileList, GetFileTask deletes update_s.xml and reports that there are no files to update.
     */
    public void continueUpdate() {
        new GetFileTask().execute();
    }

    /**
     * Meant for the first start of a newly installed version. Runs only when the installed
     * versionName differs from the versionCode stored in preferences, and acts only when it equals
     * the last version recorded in ClientVer.xml.
     */
    public void delUserdata(Context context) {
        String currVer = "";
        try {
            currVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        createVersionInfo(mFileDir + "/" + UPDATE_FILE_NAME);

        SharedPreferences preferences = context.getSharedPreferences(SHARED_DATA, Context.MODE_PRIVATE);
        String ver = preferences.getString("versionCode", "");
        // With versionCode "2.0" stored and "2.1" installed, ClientVer.xml is parsed; if its last
        // Ver is also "2.1", the cleanup below runs once and the stored value becomes "2.1".
        if (!currVer.equals(ver)) {
            parseVersionInfo(mFileDir + "/" + UPDATE_FILE_NAME);
            if (mVersionList.size() > 0) {
                VersionInfo currVerInfo = mVersionList.get(mVersionList.size() - 1);
                if (currVer.equals(currVerInfo.getVersion())) {
                    try {
                        Editor editor = context.getSharedPreferences(SHARED_DATA, Context.MODE_PRIVATE).edit();
                        editor.putString("versionCode", currVer);
                        editor.commit();

                        // Reads through the earlier preferences object; it names the same file as
                        // the editor, so the committed value and the keys GetFileTask saved are
                        // both visible.
                        String deleteDb  = preferences.getString("DeleteDb", "");
                        String mainFileName = preferences.getString("MainFileName", "");
                        if(!TextUtils.isEmpty(mainFileName)){
                            // Removes the downloaded package now that the version it carried is
                            // installed.
                            File file = new File(mFileDir + "/" + mainFileName);
                            if(file.exists()){
                                file.delete();
                            }
                        }

						// DeleteDb is copied from the configuration by GetFileTask; only the value
						// "1" triggers the listener's database callback.
						if (!TextUtils.isEmpty(deleteDb) && deleteDb.equals("1")) {
                            if (mUpdateListener != null) {
                                mUpdateListener.deleteDataBase(currVerInfo.getVersion());
                            }
						}
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns [ip, port] read from ClientVer.xml's own ServerIP and ServerPort elements, or an
     * empty list if the file cannot be read or lacks either element, because both are added only
     * after both are read.
     */
    public ArrayList<String> getUpdateConfig() {
        ArrayList<String> list = new ArrayList<String>();
        String ip = "";
        String port = "";
        createVersionInfo(mFileDir + "/" + UPDATE_FILE_NAME);

        FileInputStream fis = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            fis = new FileInputStream(mFileDir + "/" + UPDATE_FILE_NAME);
            Document doc = builder.parse(fis);
            Element el = doc.getDocumentElement();

            NodeList list_tmp = el.getElementsByTagName("ServerIP");
            ip = "";
            if (list_tmp.item(0).getFirstChild() != null) {
                ip = list_tmp.item(0).getFirstChild().getNodeValue();
            }
            list_tmp = el.getElementsByTagName("ServerPort");
            port = "";
            if (list_tmp.item(0).getFirstChild() != null) {
                port = list_tmp.item(0).getFirstChild().getNodeValue();
            }
            list.add(ip);
            list.add(port);
            fis.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Stores a new server address into ClientVer.xml, keeping the parsed identity and version
     * list; it does nothing when the file cannot be fully parsed.
     */
    public void setUpdateConfig(String ip, String port) {
        try {
            parseVersionInfo(mFileDir + "/" + UPDATE_FILE_NAME);
            if (!mVersionParsed) {
                return;
            }
            mServerIP = ip;
            mServerPort = port;
            reWriteVersionInfo(mFileDir + "/" + UPDATE_FILE_NAME);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopUpdate() {
    }

    /**
     * Starts the check; results arrive through the listener, and handleHasVersion hands back this
     * object for continueUpdate.
     */
    public void updateStart() {
        new CheckVerTask().execute();
    }

    /**
     * Version check on a background thread; returns null when a configuration was stored,
     * otherwise an error message for onPostExecute.
     */
    private class CheckVerTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String retstr = null;

            createVersionInfo(mFileDir + "/" + UPDATE_FILE_NAME);
            // Loads the identity fields, version list and server address that the request below
            // needs.
            parseVersionInfo(mFileDir + "/" + UPDATE_FILE_NAME);

            String currVer = "";
            try {
                currVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            }
            catch (NameNotFoundException e) {
                e.printStackTrace();
                if (mUpdateListener != null) {
                    mUpdateListener.handleError(e.getMessage());
                }
            }
            // The last recorded version is appended only after a download succeeds; if the
            // installed version differs, that install did not take place, so the entry is dropped
            // and the file rewritten. With entries "1.0","1.1" and "1.0" installed, "1.1" is
            // removed.
            if (mVersionList.size() > 0) {
                VersionInfo currVerInfo = mVersionList.get(mVersionList.size() - 1);
                if (!currVer.equals(currVerInfo.getVersion())) {
                    mVersionList.remove(mVersionList.size() - 1);
                    reWriteVersionInfo(mFileDir + "/" + UPDATE_FILE_NAME);
                }
            }

            // The request reports the installed versionName and today's date under the package
            // name, so the server can decide whether a newer version exists.
            StringBuilder xmlssb = new StringBuilder();
            xmlssb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            xmlssb.append("<Root>");
            xmlssb.append("<PactVersion>" + PACT_VERSION + "</PactVersion>");
            xmlssb.append("<Req>" + REQUEST_TYPE + "</Req>");
            xmlssb.append("<Factory>" + mFactory + "</Factory>");
            xmlssb.append("<OS>" + mOS + "</OS>");
            xmlssb.append("<Mod>" + mMod + "</Mod>");
            xmlssb.append("<Soft>" + mSoft + "</Soft>");
            xmlssb.append("<UserName>" + mUserName + "</UserName>");
            xmlssb.append("<Power/>");
            xmlssb.append("<Vers>");
            xmlssb.append("<Ver>");
            xmlssb.append("<VerType>" + mContext.getPackageName() + "</VerType>");
            xmlssb.append("<Version>" + currVer + "</Version>");
            xmlssb.append("<Date>" + getCurrentDate() + "</Date>");
            xmlssb.append("</Ver>");
            xmlssb.append("</Vers>");
            xmlssb.append("</Root>");

            // Checked after the request is built and before any network use; these messages go to
            // handleError.
            if (mServerIP.equals("")) {
                retstr = "升级服务器地址设置不正确";
                return retstr;
            }
            else if (mServerPort.equals("")) {
                retstr = "升级服务器端口设置不正确";
                return retstr;
            }
            socket = new UpdateSocket(mServerIP, Integer.parseInt(mServerPort));
            if (socket.connect() != 0) {
                retstr = "连接网络失败";
                socket = null;
                return retstr;
            }

            if (socket.sendData(xmlssb.toString()) != 0) {
                retstr = "发送数据失败";
                return retstr;
            }
            // The first reply only carries a Result code; the configuration itself follows as a
            // second message when Result is 0.
            String recvstr = socket.recvData();
            if (recvstr == null) {
                retstr = "接收升级确认信息超时";
                return retstr;
            }

            // Result codes 1 to 4 map to server-side messages; code 1 is matched by its text in
            // onPostExecute and routed to handleNoVersion.
            int infoid = parseConfirmInfo(recvstr);
            switch (infoid) {
                case -1: {
                    retstr = "无法解析升级确认信息";
                    break;
                }
                case 0: {
                    recvstr = socket.recvData();
                    if (recvstr == null) {
                        retstr = "接收升级配置信息超时";
                        return retstr;
                    }
                    // An existing update_s.xml holds an unfinished download's progress, so a new
                    // configuration goes to update_temp.xml and onPostExecute decides which one to
                    // keep.
                    File stemp = new File(mFileDir + "/" + "update_s.xml");
                    if (stemp.exists()) {
                        UpdateFunc.writeFile(mFileDir + "/" + "update_temp.xml",
                                recvstr, false);
                    }
                    else {
                        UpdateFunc.writeFile(mFileDir + "/" + "update_s.xml",
                                recvstr, false);
                    }
                    break;
                }
                case 1: {
                    retstr = "无升级版本";
                    break;
                }
                case 2: {
                    retstr = "当前终端无配置信息";
                    break;
                }
                case 3: {
                    retstr = "查询升级配置失败";
                    break;
                }
                case 4: {
                    retstr = "升级配置文件不存在";
                    break;
                }
            }

            // Case 0 leaves retstr null, which onPostExecute reads as success; the socket stays
            // open until then.
            return retstr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any non-null result is an error or the no-version case: the socket is closed and the
            // listener told, with no parsing.
            if (result != null) {
                if (socket != null) {
                    socket.close();
                }
                if (mUpdateListener != null) {
                    // Must match the case-1 text in doInBackground exactly, otherwise no-version
                    // would be reported as an error.
                    if ("无升级版本".equals(result)) {
                        mUpdateListener.handleNoVersion();
                    } else {
                        mUpdateListener.handleError(result);
                    }
                }
                return;
            }

            // 断开连接，并释放资源
            if (socket != null) {
                socket.close();
                socket = null;
            }
            // update_s.xml is the active configuration; update_temp.xml exists only when a new one
            // arrived while an older one was kept.
            File sernew = new File(mFileDir + "/" + "update_s.xml");
            File sertmp = new File(mFileDir + "/" + "update_temp.xml");

            // Parsed first, so the fields hold the saved configuration before it is compared with
            // any newer one.
            if (!parseConfigInfo("update_s.xml")) {
                sernew.delete();
                if (mUpdateListener != null) {
                    mUpdateListener.handleError("解析升级配置信息失败");
                }
                return;
            }

            if (sertmp.exists()) {
                if (!parseTempInfo("update_temp.xml")) {
                    sertmp.delete();
                    if (mUpdateListener != null) {
                        mUpdateListener.handleError("解析升级配置信息失败");
                    }
                    return;
                }
                // A different version in the new configuration makes the old progress useless: the
                // saved configuration and the partly downloaded main file are deleted, and the new
                // file takes its place and is parsed again.
                if (!mTempVersion.equals(mVersion)) {
                    sernew.delete();

                    SharedPreferences preferences = mContext.getSharedPreferences(SHARED_DATA, Context.MODE_PRIVATE);
                    String mainFileName = preferences.getString("MainFileName", "");
                    if(!TextUtils.isEmpty(mainFileName)){
                        File file = new File(mFileDir + "/" + mainFileName);
                        if(file.exists()){
                            file.delete();
                        }
                    }

                    sertmp.renameTo(sernew);
                    if (!parseConfigInfo("update_s.xml")) {
                        sernew.delete();
                        if (mUpdateListener != null) {
                            mUpdateListener.handleError("解析升级配置信息失败");
                        }
                        return;
                    }
                }
                else {
                    // Same version as the saved configuration, so the saved file is kept for its
                    // CSize and State, which let the download resume.
                    sertmp.delete();
                }
            }

            // Reached with the fields from whichever configuration was kept; the listener decides
            // whether to call continueUpdate.
            if (mUpdateListener != null) {
                mUpdateListener.handleHasVersion(AutoUpdate.this, mUpdatetag, mVersion, mComment);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mUpdateListener != null) {
                mUpdateListener.handlePreCheck();
            }
        }
    }

    /**
     * Downloads every file in mFileList, then starts the installer on success; returns null on
     * success or an error message.
     */
    private class GetFileTask extends AsyncTask<String, Integer, String> {
        /**
         * Name of the file being processed, read by onProgressUpdate for its callback.
         */
        private String fName = null;

        // The package stays in the app's own folder, where no other app can replace it between the
        // check and the install; the chmod below lets the installer read it.
        private String getDownlaodFilePath(){
            return mFileDir;
        }

        @Override
        protected String doInBackground(String... params) {
            String retstr = null;
            int filenum = mFileList.size();
            if (filenum == 0) {
                new File(mFileDir + "/" + "update_s.xml").delete();
                retstr = "无文件更新";
                return retstr;
            }

            for (int i = 0; i < filenum; i++) {
                FileInfo info = mFileList.get(i);
                fName = info.getFilename();

                // The last file is saved as MainFileName together with DeleteDb before any data
                // arrives, so delUserdata can find both after the install.
                if (i == (filenum-1)) {
                    Editor editor = mContext.getSharedPreferences(SHARED_DATA, Context.MODE_PRIVATE).edit();
                    editor.putString("MainFileName", info.getFilename());
                    editor.putString("DeleteDb", mDeleteDb);
                    editor.commit();
                }

                // A file marked complete, or with nothing recorded yet, may already be on disk: it
                // is hashed, a mismatch deletes it, and a match returns null at once, ending the
                // loop and counting as success.
                if ((info.getCsize() == 0)||(info.getCsize() == info.getFilesize())) {
                    File downLoadFile = new File(getDownlaodFilePath() + "/" + info.getFilename());
                    if (downLoadFile.exists()) {
                        try {
                            String checkcode = UpdateFunc.getHash(
                                    getDownlaodFilePath() + "/" + info.getFilename(), "MD5");
                            if (!checkcode.equals(mCheckCode)) {
                                downLoadFile.delete();
                                retstr = "文件内容校验失败，请重新下载！";
                                return retstr;
                            }
                            else {
                                return null;
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Only files still short of their size are requested; a file that reached FSize
                // and passed the check above is skipped.
                if (info.getCsize() < info.getFilesize()) {
                    File cfile = new File(getDownlaodFilePath() + "/" + info.getFilename());
                    if (cfile.exists()) {
                        // Resumes from what is really on disk: if the configuration says CSize
                        // 20480 but the file holds 10240 bytes, FPos is sent as 10240.
                        if (cfile.length() != info.getCsize()) {
                            info.setCsize((int) cfile.length());
                        }
                    }
                    StringBuilder xmlbuilder = new StringBuilder();
                    xmlbuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                    xmlbuilder.append("<Root>");
                    xmlbuilder.append("<Req>getfile</Req>");
                    xmlbuilder.append("<RPath>" + info.getRpath() + "</RPath>");
                    xmlbuilder.append("<LPath>" + info.getLpath() + "</LPath>");
                    xmlbuilder.append("<FName>" + info.getFilename() + "</FName>");
                    xmlbuilder.append("<FSize>" + info.getFilesize() + "</FSize>");
                    xmlbuilder.append("<FPos>" + info.getCsize() + "</FPos>");

                    if (!TextUtils.isEmpty(mBillStr)) {
                        xmlbuilder.append("<Version>4.0</Version>");
                        xmlbuilder.append("<BillInfo>" + mBillStr + "</BillInfo>");
                    }
                    xmlbuilder.append("</Root>");

                    // CheckVerTask nulls the socket after a successful check, so the first
                    // download opens a fresh connection, and later files reuse it.
                    if (socket == null) {
                        if (mServerIP.equals("")) {
                            retstr = "升级服务器地址设置不正确";
                            return retstr;
                        } else if (mServerPort.equals("")) {
                            retstr = "升级服务器端口设置不正确";
                            return retstr;
                        }
                        socket = new UpdateSocket(mServerIP, Integer.parseInt(mServerPort));
                        if (socket.connect() != 0) {
                            retstr = "连接网络失败";
                            socket = null;
                            // Saves the current progress to update_s.xml before returning, so the
                            // next attempt resumes from this file's offset.
                            reWriteConfigInfo(mFileDir + "/" + "update_s.xml");
                            return retstr;
                        }
                    }

                    if (socket.sendData(xmlbuilder.toString()) != 0) {
                        retstr = "发送下载升级文件请求失败";
                        reWriteConfigInfo(mFileDir + "/" + "update_s.xml");
                        return retstr;
                    }
                    String recvstr = socket.recvData();
                    if (recvstr == null) {
                        retstr = "接收升级文件配置参数超时";
                        reWriteConfigInfo(mFileDir + "/" + "update_s.xml");
                        return retstr;
                    }

                    // -1 returns without touching update_s.xml; codes 1 to 5 delete it, so the
                    // next check fetches a fresh configuration.
                    int infoid = parseConfirmInfo(recvstr);
                    File uFile = new File(mFileDir + "/" + "update_s.xml");
                    File file = new File(getDownlaodFilePath() + "/" + info.getFilename());
                    boolean haschmod = true;
                    switch (infoid) {
                        case -1: {
                            retstr = "解析返回升级失败";
                            return retstr;
                        }
                        case 1: {
                            retstr = "文件不存在";
                            uFile.delete();
                            return retstr;
                        }
                        case 2: {
                            retstr = "读取文件失败";
                            uFile.delete();
                            return retstr;
                        }
                        case 3: {
                            retstr = "文件大小不附";
                            uFile.delete();
                            return retstr;
                        }
                        case 4: {
                            retstr = "指定偏移量无效";
                            uFile.delete();
                            return retstr;
                        }
                        case 5: {
                            retstr = "参数不完整";
                            uFile.delete();
                            return retstr;
                        }
                        // Result 0 means raw file bytes follow on the same socket, read directly
                        // from socket.sin.
                        case 0: {
                            // 更新进度，每隔1秒更新一次
                            long oldTime = System.currentTimeMillis();
                            // Each pass reads up to 10240 bytes; the loop ends when CSize reaches
                            // FSize or an error returns.
                            while (info.getCsize() < info.getFilesize()) {
                                byte[] buffer = new byte[1024 * 10];
                                int ssize = 0;
                                try {
                                    if (socket == null) {
                                        return "socket关闭";
                                    }
                                    ssize = socket.sin.read(buffer, 0, buffer.length);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    retstr = "接收升级文件数据超时";
                                    return retstr;
                                }

                                // A read of zero or less, including -1 at end of stream, is
                                // treated as a timeout, with progress saved first.
                                if (ssize <= 0) {
                                    retstr = "接收升级文件数据超时";
                                    reWriteConfigInfo(mFileDir + "/" + "update_s.xml");
                                    return retstr;
                                }

                                // CSize is raised before the bytes are written; if the write
                                // fails, the block below resets the file and CSize to 0, so the
                                // two stay consistent.
                                info.setCsize(info.getCsize() + ssize);

                                // 更新进度，每隔1秒更新一次
                                long newTime = System.currentTimeMillis();
                                // Reports at most about once a second: with CSize 5120 of FSize
                                // 20480, progress is (5120 / 20480) * 100 = 25.
                                if (newTime - oldTime > 1000) {
                                    oldTime = newTime;

                                    int progress = (int) ((float)info.getCsize() / info.getFilesize() * 100);
                                    publishProgress(progress);
                                }

                                try {
                                    // Opened in append mode, so each chunk lands after the bytes
                                    // already on disk, matching the FPos sent to the server.
                                    OutputStream op = new FileOutputStream(getDownlaodFilePath() + "/" + info.getFilename(), true);
                                    op.write(buffer, 0, ssize);
                                    op.flush();
                                    op.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    file.delete();
                                    info.setState(0);
                                    info.setCsize(0);
                                    reWriteConfigInfo(mFileDir + "/" + "update_s.xml");
                                    retstr = "升级文件写入错误";
                                    return retstr;
                                }

                                // 将下载文件的权限改为644
                                if ((haschmod) && (file.exists())) {
                                    // haschmod turns false only after a successful chmod, so the
                                    // permission change runs once per request and is retried on
                                    // the next chunk if it throws.
                                    Process process = null;
                                    try {
                                        process = Runtime.getRuntime().exec(new String[] {"chmod", "644",
                                                getDownlaodFilePath() + "/" + info.getFilename()});
                                        process.waitFor();
                                        haschmod = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (process != null) {
                                            process.destroy();
                                        }
                                    }
                                }

                                // State 2 marks the file complete and is saved before hashing, so
                                // a later run reaches the hash check above instead of downloading
                                // again.
                                if (info.getCsize() >= info.getFilesize()) {
                                    info.setState(2);
                                    reWriteConfigInfo(mFileDir + "/" + "update_s.xml");
                                    try {
                                        String checkcode = UpdateFunc.getHash(getDownlaodFilePath() + "/" + info.getFilename(), "MD5");
                                        // Every file is compared with the single mCheckCode; a
                                        // mismatch deletes the file and resets State and CSize to
                                        // 0. An exception while hashing is only printed and the
                                        // file is kept.
                                        if (!checkcode.equals(mCheckCode)) {
                                            file.delete();
                                            info.setState(0);
                                            info.setCsize(0);
                                            reWriteConfigInfo(mFileDir + "/" + "update_s.xml");

                                            retstr = "文件内容校验失败，请重新下载！";
                                            return retstr;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                }
                                // State 1 and the new CSize are saved after every chunk that does
                                // not finish the file, so an interruption loses at most the
                                // unsaved chunk.
                                info.setState(1);
                                reWriteConfigInfo(mFileDir + "/" + "update_s.xml");
                            }
                            break;
                        }
                    }
                }
            }
            // Null here means every file finished without an error.
            return retstr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mUpdateListener != null) {
                mUpdateListener.handlePreUpdate();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Closed in every outcome before the listener is told.
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (!TextUtils.isEmpty(result)) {
                if (mUpdateListener != null) {
                    mUpdateListener.handleError(result);
                }
                return;
            }
            if (mUpdateListener != null) {
                mUpdateListener.handleUpdateSuccess();
            }

            // One install request per file in mFileList, each as a new task because the context
            // may not be an activity.
            for (int i = 0; i < mFileList.size(); i++) {
                FileInfo info = mFileList.get(i);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(new File(getDownlaodFilePath()+"/"+info.getFilename()));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            // The configuration is no longer needed once the download succeeds.
            new File(mFileDir + "/" + "update_s.xml").delete();
            VersionInfo appinfo = new VersionInfo();
            appinfo.setVersion(mVersion);
            appinfo.setDate(mDate);
            appinfo.setNote(mComment);
            // Records the downloaded version as the last entry of ClientVer.xml; CheckVerTask and
            // delUserdata later compare it with the installed versionName.
            mVersionList.add(appinfo);
            reWriteVersionInfo(mFileDir + "/" + UPDATE_FILE_NAME);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (mUpdateListener != null) {
                // values[0] is the percentage from publishProgress, paired with the name of the
                // file being downloaded.
                mUpdateListener.handleProgressUpdate(fName, values[0]);
            }
        }
    }
}
