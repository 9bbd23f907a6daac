/*
 * Helpers for deleting a file, trimming an id at '@', and telling observers the chat list changed;
 * FILE_CACHE_PATH is built from SDCardPath once, when the class loads.
 */
package xdja.com.simccontentprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class Utils {

	public static String SDCardPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();	

	
    public static final String FILE_CACHE_PATH = SDCardPath + "/xdjaApplication/wx/cache";

	/**
	 * 删除指定路径下的文件
	 * 
	 * @param filename
	 * @return
	 */
	public static boolean deleteFile(String filename) {
		try {
			File file = new File(filename);
			if (file.exists()) {
				return file.delete();
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

    /**
     * Returns the part before the first '@', so "a@b@c" gives "a"; null, empty or '@'-free input
     * comes back unchanged.
     */
    public static String getPersonIdFromKakaId(String kakaId){
        if(TextUtils.isEmpty(kakaId)||kakaId.indexOf("@")==-1){
            return kakaId;
        }
        return kakaId.substring(0,kakaId.indexOf("@"));
    }

    public static void notifyChatListChanged(Context context) {
        context.getContentResolver().notifyChange(Uri.parse("content://"+ SimcUriNode.AUTHORITY+"/"+SimcUriNode.SIMC_CHAT_LIST_REFRESH),null);
    }
}
