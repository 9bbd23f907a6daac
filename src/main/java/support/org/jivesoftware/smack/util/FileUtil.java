/*
 * Creates an empty file with the given relative name under the external storage root when no file
 * exists there. An existing file is left untouched, and an IOException is printed rather than
 * thrown.
 */
package support.org.jivesoftware.smack.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static void createObjectFile(String str) {
        File sdcard = Environment.getExternalStorageDirectory();
        String path = sdcard.getPath() + "/" + str;

        try {
            File resultFile = new File(path);
            if (!resultFile.exists()) {
                Log.e("FileUtil", "!resultFile.exists()");

                resultFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
