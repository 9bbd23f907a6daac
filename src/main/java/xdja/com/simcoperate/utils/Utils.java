/*
 * General helpers used across the module: a shared cached thread pool, file and directory handling
 * on path strings, and file-name splitting. It also converts between person ids and ids carrying
 * an @domain suffix, checks whether any network is connected, logs errors, and extracts element
 * text from XML. The XML path runs parseData, then getTagContents, getTextContent and appendText.
 * It parses a string into a DOM, finds the single element with the requested tag, and concatenates
 * all text beneath it.
 */
package xdja.com.simcoperate.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.util.XdjaLog;
import com.ralvalor.xmppservice.Global;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utils {

	/**
	 * Cached pool: idle threads are reused, and a new thread is created whenever none is free,
	 * with no upper bound on the thread count.
	 */
	public static ExecutorService FULL_TASK_EXECUTOR = Executors
			.newCachedThreadPool();


	/**
	 * Depth-first walk that appends the node value of every descendant in document order; the
	 * starting node's own value is not added. Elements have a null node value, so in practice text
	 * and CDATA content is collected: <a>x<b>y</b>z</a> yields "xyz".
	 */
	public static void appendText(StringBuilder s, Node n) {
		NodeList nl = n.getChildNodes();

		int length = nl.getLength();

		for (int i = 0; i < length; i++) {
			Node item = nl.item(i);
			String t = item.getNodeValue();

			if (t != null) {
				s.append(t);
			}

			appendText(s, item);
		}
	}
	/**
	 * 创建目录
	 */
    public static boolean createDirs(String dirString) {
        boolean flag = true;
        File dir = new File(dirString);
        if (!dir.exists()) {
            // Returns true when the directory already exists, otherwise the result of mkdirs(),
            // which is false if creation fails.
            flag = dir.mkdirs();
        }
        return flag;
    }
	/**
	 * 根据文件全路径来创建目录
	 */
    public static boolean createDirsByFileFullPath(String filepath) {
        boolean flag = false;
        // Returns false for null, empty, or a path with no '/', since there is then no parent
        // directory to take.
        if (TextUtils.isEmpty(filepath) || !filepath.contains("/")) {
            return flag;
        }

        // The parent is everything before the last '/', so "/sdcard/app/img/a.jpg" gives
        // "/sdcard/app/img".
        File dir = new File(filepath.substring(0, filepath.lastIndexOf("/")));
        if (dir.exists()) {
            flag = true;
        } else {
            flag = dir.mkdirs();
        }
        return flag;
    }
	/**
	 * 删除文件
	 */
    public static boolean deleteFile(String fileName) {
        boolean flag = false;
        try {
            File file = new File(fileName);
            if (file.exists()) {
                // Returns false when the file is missing, when delete() fails, or when an
                // exception is thrown, for example a NullPointerException from a null fileName.
                flag = file.delete();
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 获取文件扩展名
     *
     * @param filename
     * @return
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // The extension is the text after the last dot, provided that dot is not the final
            // character. So "pic.v2.jpg" gives "jpg", "readme" and "name." give "", and ".hidden"
            // gives "hidden".
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * 获取不带扩展名的文件名
     *
     * @param filename
     * @return
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // Cuts at the last dot: "pic.v2.jpg" gives "pic.v2" and ".hidden" gives "". A name
            // without a dot, and null or empty input, come back unchanged.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * 获取文件大小
     *
     * @param path
     * @return 如果path对应文件不存在则返回-1，否则返回文件大小
     */
    public static int getFileSize(String path) {
        File file = new File(path);
        if (file.exists()) {
            // Size in bytes, narrowed to int; -1 marks a path that does not exist.
            return (int) file.length();
        }
        return -1;
    }

	public static void saveErrorLog(String error) {
		// Appends the error text to errorLog.log through XdjaLog.saveLog under the fixed tag given
		// here.
		XdjaLog.saveLog("com.ralvalor.swbg", "errorLog.log", error);
	}

	/**
	 * 根据个人id返回kaka id，不含@时自动拼上域名
	 */
	public static String getKakaIdFromPersonId(String personId) {
		String kakaId = personId;
		if (!TextUtils.isEmpty(personId) && personId.indexOf("@") < 0) {
			kakaId = personId + "@" + Global.domain;
		}

		return kakaId;
	}

	/**
	 * 根据个人id返回kaka id，不含@时自动拼上指定域名
	 */
	public static String getKakaIdFromPersonId(String personId, String domin) {
		String kakaId = personId;
		// Same rule as the single-argument form, but it uses the caller-supplied domain instead of
		// Global.domain.
		if (TextUtils.isEmpty(personId)) {
			kakaId = personId;
		} else {
			int pos = personId.indexOf("@");
			if (pos < 0) {
				kakaId = personId + "@" + domin;
			}
		}

		return kakaId;
	}

	/**
	 * 根据kaka id返回个人id
	 */
	public static String getPersonIdFromKakaId(String kakaId) {
	    String personId = kakaId;
        if(!(TextUtils.isEmpty(kakaId) || kakaId.indexOf("@") == -1)) {
            personId = kakaId.substring(0, kakaId.indexOf("@"));
        }
		return personId;
	}
	/**
	 *  检测当前的网络（WLAN、3G/2G）状态
	 *
	 *  @param context  Context
	 *  @return true 表示网络可用
	 */
	public static boolean isAnyNetworkConnected(Context context){
	    ConnectivityManager connectivity = (ConnectivityManager) context
	        .getSystemService(Context.CONNECTIVITY_SERVICE);

	    // getAllNetworkInfo() lists the networks the system knows. The first one in CONNECTED
	    // state makes the method return true, and a null array or no connected entry yields false.
	    NetworkInfo[] info = connectivity.getAllNetworkInfo();
	    if (info != null) {

	      for (int i = 0; i < info.length; i++) {
	        if (info[i].getState() == NetworkInfo.State.CONNECTED) {

	          return true;
	        }
	      }
	    }
		return false;
	}
	//获取节点列表中的文本数据
	public static String getTagContentsFromDocument(Document doc,String tagName) {
        NodeList nodeList = doc.getElementsByTagName(tagName);
        String tagContent = null;
        // Takes the text only when exactly one element has the tag; zero or several matches return
        // null, as getTagContents does.
        if (nodeList != null && nodeList.getLength() == 1) {
            tagContent =  getTextContent(nodeList.item(0));
        }

        return tagContent;
    }
	//获取文本节点中的文本数据
	public static String getTextContent(Node node) {
		StringBuilder buff = new StringBuilder();

		appendText(buff, node);

		return buff.toString();

	}
	//获取节点列表中的文本数据
	public static String getTagContents(Document doc,String tagName) {
		NodeList nl = doc.getElementsByTagName(tagName);

		String rc = null;
		if (nl != null && nl.getLength() == 1) {
			rc = getTextContent(nl.item(0));
		}

		return rc;
	}
	//获取节点列表中的文本数据
    public static String parseData(String tagetString,String tag) {
        // There are two failure values: "" when parsing throws (the exception is logged) and null
        // when the tag occurs zero or several times.
        String ret = "";
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        try {
            try {
                // Asks the parser to reject any DOCTYPE declaration. A parser that does not
                // support this feature throws ParserConfigurationException, which is ignored so
                // that parsing still proceeds.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // 解析器不支持该特性时忽略
            }
            dbf.setExpandEntityReferences(false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            // The input is encoded to UTF-8 bytes before parsing. A null tagetString throws here
            // and ends in the catch, so the method returns "".
            Document doc = docBuilder.parse(new ByteArrayInputStream(tagetString
                            .getBytes("UTF-8")));

            ret = Utils.getTagContents(doc, tag);
        } catch (Exception error) {
            Log.w("Utils", "parseData failed", error);
        }

        return ret;
    }

}
