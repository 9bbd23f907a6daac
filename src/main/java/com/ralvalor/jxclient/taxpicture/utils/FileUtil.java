package com.ralvalor.jxclient.taxpicture.utils;

import java.io.File;

/**
 * File helpers of the invoice pictures (also used by the app centre's downloads).
 */
public class FileUtil {

    /** Deletes the file at path; true when it is gone. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
