package com.ixrorio.xuedao.profession.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.ixrorio.xuedao.profession.app.DownloadMember;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares picked photos for upload: turned upright by their EXIF orientation and, when
 * compressed, scaled to at most 1280 pixels a side.
 */
public class ImageUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * Writes an upright, scaled JPEG copy to DownloadMember.savePath + time + the file's name.
     *
     * @return the copy's path, or null when the image can't be read or written
     */
    public static String customCompressImage(Context context, File file, long time) {
        // Reads only the size, so the full-size photo is never held in memory just to measure it.
        // An unreadable file leaves sampleSize at 1 and decodes to null below.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        // Doubles until the longer side fits. A 4000x3000 photo gets 4 and decodes to 1000x750.
        // The decoder rounds other values down to a power of two.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // New options are needed because the old ones still have inJustDecodeBounds set and would
        // decode no pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        String target = DownloadMember.savePath + time + file.getName();
        // The orientation comes from the file's EXIF, because the decoded bitmap carries none. The
        // time in the name keeps copies of same-named files apart.
        return bitmap != null && write(rotate(bitmap, file.getPath()), target, 80) ? target : null;
    }

    /**
     * Turns the image at path upright, in place.
     */
    public static void correctImage(Context context, String path) {
        correct(path, path);
    }

    /**
     * Writes an upright copy of the image at path to DownloadMember.savePath + name.
     */
    public static void correctImage2(Context context, String path, String name) {
        correct(path, DownloadMember.savePath + name);
    }

    /**
     * Does nothing when the image can't be decoded. A failed write is not reported.
     */
    private static void correct(String path, String target) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Bitmap upright = rotate(bitmap, path);
        // An upright image is rewritten only when it has to go to another place.
        if (upright != bitmap || !path.equals(target)) {
            write(upright, target, 100);
        }
    }

    /**
     * Returns the same bitmap when the orientation is normal, mirrored or unreadable; correct()
     * compares by identity to see whether anything changed.
     */
    private static Bitmap rotate(Bitmap bitmap, String path) {
        int degree = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A 90 or 270 degree turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static boolean write(Bitmap bitmap, String target, int quality) {
        File file = new File(target);
        // Creates the target's folder first. An existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
