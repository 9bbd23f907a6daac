/*
 * Static helpers for file handling: creating directories and new files, streaming an InputStream
 * into a new file, appending a stream to a file, copying one path to another, and copying a
 * bundled asset into the app's private storage. Most failures are caught, their stack trace is
 * printed, and they are reported through return values such as a null File, -1 or false instead of
 * being thrown. Only creatSDFile declares IOException. Callers must check those returns, since
 * appendFile reports nothing at all.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilesUtil {

    /**
     * Read chunk of 2048 bytes used by appendFile; the other copy loops use their own buffer
     * sizes.
     */
    private static final int FILE_WRITE_UNITS = 2 * 1024;

    /**
     * create SDCARD DIR
     */
    public static File creatSDDir(String path) {
        // mkdirs also creates missing parent directories; its result is not checked, so the File
        // is returned whether or not creation succeeded.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * create SDCARD FILE
     */
    public static File creatSDFile(String path) throws IOException {
        // Returns the File only when this call created it; a path that already exists, or a failed
        // create, gives null.
        File file = new File(path);
        if (!file.exists()) {
            if (file.createNewFile()) {
                return file;
            } else {
                return null;
            }

        }
        return null;
    }

    /**
     * 将一个 InputStream 里面的数据写入到 SD卡中
     */
    public static File write2SDFromInput(String path, InputStream input) {
        // The target goes through creatSDFile, so only a path that did not yet exist is written. A
        // null from it is turned into an exception so the catch block reports it, and any read or
        // write failure also makes the method return null.
        File file = null;
        OutputStream output = null;
        try {
            file = creatSDFile(path);
            if (file == null) {
                throw new NullPointerException();
            }
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int temp;
            // read returns -1 at end of stream; each pass writes exactly the temp bytes just read.
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    public static boolean isFileExist(String fileString) {
        File file = new File(fileString);
        return file.exists();
    }

    public static boolean deleteFile(String fileString) {
        File fileToDelete = new File(fileString);
        return fileToDelete.delete();
    }

    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        return file.length();
    }

    /**
     * Returns 0 after a full copy and -1 on any exception, including a missing source.
     * try-with-resources closes both streams, and the loop stops once read returns 0 or less.
     */
    public static int CopySdcardFile(String fromFile, String toFile) {
        try (InputStream fosfrom = new FileInputStream(fromFile);
             OutputStream fosto = new FileOutputStream(toFile)) {
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();
            return 0;

        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Appends the whole stream to the end of file, creating the file when absent; the output
     * stream is opened in append mode. accumulateLength starts at the existing length and grows by
     * each chunk, but only the starting value is printed. Errors are printed and swallowed, and
     * the caller's stream is closed here, so it cannot be reused afterwards.
     */
    public static void appendFile(File file, InputStream fileincatch) {

        System.currentTimeMillis();
        long accumulateLength = 0;
        BufferedOutputStream savefilemBufferedOutputStream = null;
        BufferedInputStream fileincatchInputStream = null;
        try {
            if (file.exists()) {
                accumulateLength = file.length();
            } else {
                file.createNewFile();
            }
            System.out.println("accumulateLength=" + accumulateLength);
            savefilemBufferedOutputStream = new BufferedOutputStream(
                    new FileOutputStream(file, true));
            fileincatchInputStream = new BufferedInputStream(fileincatch);
            int count = 0;
            while (true) {
                // A fresh 2 KiB buffer per pass; only the first count bytes of it are written.
                byte[] data = new byte[FILE_WRITE_UNITS];
                count = fileincatchInputStream.read(data);
                if (count == -1) {
                    break;
                }
                savefilemBufferedOutputStream.write(data, 0, count);
                // Flushed after every chunk, so each chunk reaches the FileOutputStream before the
                // next read.
                savefilemBufferedOutputStream.flush();
                accumulateLength = accumulateLength + count;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (savefilemBufferedOutputStream != null) {
                    savefilemBufferedOutputStream.close();
                }
                if (fileincatchInputStream != null) {
                    fileincatchInputStream.close();
                }
                // Closes the caller's stream too; closing the wrapping BufferedInputStream above
                // has already done so.
                if (fileincatch != null) {
                    fileincatch.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies an asset into the app's private files directory unless
     * dirPath + destFileName already exists.
     */
    public static boolean copyFileToProjectDir(Context context, String destFileName, String dirPath) {
        // The existence check joins dirPath and destFileName directly, so dirPath needs a trailing
        // separator. It finds the copy only when dirPath names the private files directory that
        // openFileOutput writes to.
        File mFile = new File(dirPath + destFileName);
        if (mFile.exists()) {
            return true;
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            // The asset name and the destination file name are the same string.
            input = context.getResources().getAssets().open(destFileName);
            output = context.openFileOutput(destFileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[8 * 1024];
            int temp;
            // The loop ends when read returns 0 or -1.
            while ((temp = input.read(buffer)) > 0) {
                output.write(buffer, 0, temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns false on any failure; the finally block still closes whichever streams were
            // opened.
            return false;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
