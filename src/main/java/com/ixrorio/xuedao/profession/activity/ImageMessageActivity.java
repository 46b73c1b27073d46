/*
 * Shows one cached image full screen, taking the file name from the "filename" intent extra and
 * closing on any tap. getImage first reads only the image size, picks a power-of-two sample size
 * that brings the image near half the screen, decodes it, then rotates it to match the EXIF
 * orientation. If the file cannot be decoded, the view is left empty.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.utils.FileUtil;

import java.io.IOException;

public class ImageMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        Window window = getWindow();
        // The full-screen flag is set before setContentView, so the layout is drawn without the
        // status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_message);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        // A tap anywhere on the root layout closes the viewer.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMessageActivity.this.finish();
            }
        });

        String filename = getIntent().getStringExtra("filename");
        ImageView image = (ImageView) findViewById(R.id.image);
        // FileUtil.getCacheFilePath maps the name to a file path; when getImage returns null, no
        // bitmap is set.
        Bitmap mBitmap = getImage(FileUtil.getCacheFilePath(filename));
        if (mBitmap != null) {
            image.setImageBitmap(mBitmap);
        }

    }

    private Bitmap getImage(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and decodes no
        // pixels.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        int width = op.outWidth;
        int height = op.outHeight;

        int screenWidth;
        int screenHeight;

        // The target box keeps the image's aspect ratio: a landscape image gets half the screen
        // width, and any other gets half the screen height. For example, a 4000x3000 image on a
        // 1080-pixel-wide screen gets 540x405.
        if (width > height) {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
            screenHeight = screenWidth * height / width;
        } else {
            screenHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;
            screenWidth = width * screenHeight / height;
        }

        int scale = 1;
        // The loop doubles scale while both halves of the size, divided by scale, are still larger
        // than the box. For 4000x3000 and 540x405 it goes 1, 2, 4 and stops at 4, because 1500/4 =
        // 375 is not above 405; the decoded bitmap is 1000x750.
        if (height > screenHeight || width > screenWidth) {
            int heightRatio = height / 2;
            int widthRatio = width / 2;
            while (heightRatio / scale > screenHeight && widthRatio / scale > screenWidth) {
                scale *= 2;
            }
        }
        // Decode bitmap with inSampleSize set
        try {
            // The second decode uses the same options object, now with the sample size set and the
            // bounds-only flag cleared.
            op.inSampleSize = scale;
            op.inJustDecodeBounds = false;

            Matrix mtx = new Matrix();
            Bitmap bmp2 = BitmapFactory.decodeFile(path, op);
            // A failed full decode shows a toast and returns null before the EXIF file is opened.
            if (bmp2 == null) {
                Toast.makeText(this, "未找到文件，请稍后重试", Toast.LENGTH_SHORT).show();
                return null;
            }

            // If the EXIF data cannot be read, the IOException is caught and no image is returned.
            ExifInterface exif = new ExifInterface(path);
            // Only 90, 180 and 270 degree EXIF orientations are applied. Others are shown as stored.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    mtx.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    mtx.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    mtx.postRotate(270);
                    break;
                default:
                    break;
            }

            // The matrix stays unrotated for normal or other orientations, so this call still
            // produces a filtered copy of the same size.
            bmp2 = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), mtx, true);
            return bmp2;
        } catch (IOException e) {
            return null;
        }
    }

}
