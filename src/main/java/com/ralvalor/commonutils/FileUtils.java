package com.ralvalor.commonutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Path and file helpers. Paths use '/' as separator; names are taken from the last separator on.
 */
public class FileUtils {

    /** "a/b/c.txt" gives "c.txt"; a path without separator is returned as it is. */
    public static String getFileName(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return filePath;
        }
        return filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
    }

    /** "a/b/c.txt" gives "c"; a name without dot keeps its whole name. */
    public static String getFileNameWithoutExtension(String filePath) {
        String name = getFileName(filePath);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    /** "a/b/c.TXT" gives "TXT"; "" when the name has no dot. */
    public static String getFileExtension(String filePath) {
        String name = getFileName(filePath);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /** "a/b/c.txt" gives "a/b"; "" when the path has no separator. */
    public static String getFolderName(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return filePath;
        }
        int sep = filePath.lastIndexOf(File.separatorChar);
        return sep == -1 ? "" : filePath.substring(0, sep);
    }

    public static boolean isFileExist(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /** Size in bytes, or -1 when there is no such file. */
    public static long getFileSize(String path) {
        if (!isFileExist(path)) {
            return -1;
        }
        return new File(path).length();
    }

    /** Makes the folder and its parents; true when it exists afterwards. */
    public static boolean makeDirs(String folderPath) {
        if (folderPath == null || folderPath.length() == 0) {
            return false;
        }
        File folder = new File(folderPath);
        return folder.isDirectory() || folder.mkdirs();
    }

    /** Writes the stream to the file (making its folder) and closes the stream. */
    public static void writeFile(String filePath, InputStream stream) throws IOException {
        OutputStream out = null;
        try {
            makeDirs(getFolderName(filePath));
            out = new FileOutputStream(filePath);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            // A copy that fails partway leaves no truncated file behind.
            new File(filePath).delete();
            throw e;
        } finally {
            close(out);
            close(stream);
        }
    }

    public static boolean copyFile(String sourceFilePath, String destFilePath) {
        try {
            writeFile(destFilePath, new FileInputStream(sourceFilePath));
            return true;
        } catch (IOException e) {
            JXLog.e("FileUtils", "copyFile " + sourceFilePath + ": " + e.getMessage());
            return false;
        }
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] file2byte(String filePath) {
        FileInputStream in = null;
        try {
            File file = new File(filePath);
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            JXLog.e("FileUtils", "file2byte " + filePath + ": " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /** Writes the bytes to folder/fileName, making the folder. */
    public static void byte2File(byte[] buf, String filePath, String fileName) {
        makeDirs(filePath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(filePath, fileName));
            out.write(buf);
        } catch (IOException e) {
            JXLog.e("FileUtils", "byte2File " + fileName + ": " + e.getMessage());
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
