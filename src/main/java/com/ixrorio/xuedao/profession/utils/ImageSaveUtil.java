package com.ixrorio.xuedao.profession.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveUtil {

    /**
     * Writes the bitmap as a JPEG to dir/fileName, creating the directory; a failure is printed.
     */
    public static void saveBitmap(String dir, String fileName, Bitmap bitmap) {
        File folder = new File(dir);
        // The result of mkdirs is not checked; a directory that can't be made shows up as the
        // write's IOException.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // Quality 100 gives the largest file. JPEG holds no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
