package com.ralvalor.jxclient.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the size of a GIF from its header without decoding it.
 */
public class GifUtils {

    private int width = -1;
    private int height = -1;

    /**
     * Reads the header of the GIF in the stream into info and closes the stream; the size stays
     * -1 when it is no GIF. verbose logs what was read.
     */
    public static void run(String sourceName, InputStream in, GifUtils info, boolean verbose) {
        try {
            byte[] header = new byte[10];
            int off = 0;
            int n;
            while (off < header.length && (n = in.read(header, off, header.length - off)) != -1) {
                off += n;
            }
            if (off == header.length && header[0] == 'G' && header[1] == 'I' && header[2] == 'F') {
                info.width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
                info.height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
            }
            if (verbose) {
                com.ralvalor.commonutils.JXLog.d("GifUtils", sourceName + " " + info.width + "x" + info.height);
            }
        } catch (IOException e) {
            com.ralvalor.commonutils.JXLog.e("GifUtils", sourceName + ": " + e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Asks for the frames to be counted; run reads only the size, which is all callers use. */
    public void setDetermineImageNumber(boolean determineImageNumber) {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
