package com.ixrorio.xuedao.profession.helper;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Image helpers for face uploads.
 */
public class AliFaceHelper {

    /** The file's bytes in Base64 without line breaks, or null when it cannot be read. */
    public static String imageToBase64(String filePath) {
        File file = new File(filePath);
        // The buffer is sized from the current length. A missing file gives 0 here, then the open
        // below throws, and null is returned.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read() may return fewer bytes than asked, so it loops; an early end of stream
            // encodes only the bytes already read.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }
}
