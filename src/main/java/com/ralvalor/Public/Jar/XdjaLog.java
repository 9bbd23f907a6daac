/*
 * Appends timestamped lines to log files in an app's private data directory and copies those files
 * to another directory. Both static methods lock on the class object, so a save and an export
 * never overlap within one process. Before each append, a file over the size limit is moved to a
 * single backup, so each log file has at most one backup.
 */
package com.ralvalor.Public.Jar;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class XdjaLog {
    /**
     * Joined to "/data/data/" plus the package name to form the log directory; saveLog and
     * exportLog both use it, so export reads from where save writes.
     */
    private static final String logDirPath = "/files/log";

    public static void saveLog(String packageName, String fileName, String msg) {
        synchronized (XdjaLog.class) {
            // Created on each call, so no formatter instance is shared between threads.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            StringBuffer buffer = new StringBuffer();
            try {
                // Each call adds exactly one line: the timestamp, two spaces, a colon, two spaces,
                // the message, then a newline.
                buffer.append(sf.format(new Date()) + "  :  " + msg + "\n");
                String dirPath = "/data/data/" + packageName + logDirPath;
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dirPath + "/" + fileName);
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    // Rotate the log once it exceeds 1 MB
                    if (file.length() > 1024 * 1024) {
                        // Only one backup is kept: any existing backup is deleted first so the
                        // rename can take its name, e.g. "app.log" becomes "app.log_old.log".
                        File oldFile = new File(dirPath + "/" + fileName + "_old.log");
                        if (oldFile.exists())
                            oldFile.delete();
                        file.renameTo(oldFile);
                        file.delete();
                        // Creates a fresh empty file under the original name, so the append below
                        // starts again from zero length.
                        file.createNewFile();
                    }
                }
                // The true flag opens the file in append mode, so earlier lines are kept.
                FileOutputStream fos = new FileOutputStream(file, true);
                try {
                    // getBytes() encodes with the platform default charset.
                    fos.write(buffer.toString().getBytes());
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void exportLog(String packageName, String targetDirPath) {
        synchronized (XdjaLog.class) {
            try {
                // This is the log directory, not a single file; if the directory does not exist,
                // there is nothing to export.
                File logFile = new File("/data/data/" + packageName + logDirPath);
                if (!logFile.exists()) {
                    return;
                }
                File targetDir = new File(targetDirPath);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                // Each entry in the log directory is copied under the same name, including any
                // rotated backup.
                File[] files = logFile.listFiles();
                for (File f : files) {
                    File file = new File(targetDirPath + "/" + f.getName());
                    // An existing target file is deleted first, so each copy replaces it rather
                    // than adding to it.
                    if (file.exists()) {
                        file.delete();
                    }
                    FileInputStream fis = new FileInputStream(f);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[10240];
                            int len = 0;
                            // Copies in chunks of 10240 bytes until read returns -1 at end of
                            // file.
                            while ((len = fis.read(buffer)) > 0) {
                                fos.write(buffer, 0, len);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        fis.close();
                    }
                }
                files = null;
            } catch (Exception e) {
                // Failures are written to logcat under the "Test" tag and are not rethrown.
                Log.v("Test", "exportLog()  " + e.getMessage());
            }
        }
    }
}
