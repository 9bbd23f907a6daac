package com.ralvalor.commonutils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps a Serializable object in the app's files folder under a key, across restarts.
 */
public class SerializableUtils {

    public static void saveObject(Context context, Serializable obj, String key) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(context, key)));
            out.writeObject(obj);
        } catch (Exception e) {
            JXLog.e("SerializableUtils", "saveObject " + key + ": " + e);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The object saved under the key, or null when there is none or it can't be read. */
    public static Object getObject(Context context, String key) {
        File file = file(context, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            JXLog.e("SerializableUtils", "getObject " + key + ": " + e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static File file(Context context, String key) {
        return new File(context.getFilesDir(), key + ".ser");
    }
}
