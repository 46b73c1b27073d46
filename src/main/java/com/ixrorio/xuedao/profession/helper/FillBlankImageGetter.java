/*
 * Acts as the Html.ImageGetter for a TextView. Each image source at once gets an empty placeholder
 * drawable, and Universal Image Loader fetches the bitmap in the background. When it arrives, the
 * bitmap is scaled to the screen width, stored in that same placeholder, and the TextView re-sets
 * its text so the span takes the new size. A nested AsyncTask can instead fetch a drawable
 * straight from a URL and fit it inside a 4:3 box the width of the screen.
 */
package com.ixrorio.xuedao.profession.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URL;
import java.util.HashMap;

public class FillBlankImageGetter implements Html.ImageGetter {
    URLDrawable urlDrawable;
    Context context;
    TextView textView;
    int width;
    /**
     * Keys are image sources and entries are never removed, so each source is fetched at most once
     * per getter. A failed load leaves an empty placeholder.
     */
    private HashMap<String, URLDrawable> imageHolderMap;

    public FillBlankImageGetter(Context context, TextView textView) {

            this.context = context;
            this.textView = textView;
            width =context.getResources().getDisplayMetrics().widthPixels;
            imageHolderMap = new HashMap<>();

    }


    @Override
    public Drawable getDrawable(String source) {
        // Repeat calls for the same source return the same placeholder without starting a new
        // load.
        if (imageHolderMap.containsKey(source)) {
            return imageHolderMap.get(source);
        }
        urlDrawable=new URLDrawable();
        // The placeholder is registered before the load starts, so the completion callback can
        // find it by URL.
        imageHolderMap.put(source,urlDrawable);
        getStudentPhotot(source);
        return imageHolderMap.get(source);
    }
    public Rect getDefaultImageBounds(Context c) {
        int w = ((Activity)c).getWindowManager().getDefaultDisplay().getWidth();
        // The box height is three quarters of its width, so a width of 1080 gives 810.
        int h = w*3/4;
        return new Rect(0, 0, w, h);
    }

    /**
     * 获取图片并显示
     */
    private void getStudentPhotot(final String studentPhoto){

        ImageLoader.getInstance().loadImage(studentPhoto, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                failReason.toString();
            }

            @Override
            public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                Matrix m = new Matrix();

                // With a 1080 screen, an 800-wide bitmap is over 540, so s = 720/800 = 0.9. A
                // 400-wide bitmap is doubled to 800 instead.
                if(bitmap.getWidth() > width / 2)
                {
                    float s = width * 2.0F / 3.0F / bitmap.getWidth();
                    m.postScale(s, s);

                   }
                else
                {

                    m.postScale(2, 2);


                }
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m,
                        true);

                // The bounds must match the scaled bitmap, or the span keeps its initial empty
                // size.
                imageHolderMap.get(studentPhoto).bitmap = resizeBmp;
                imageHolderMap.get(studentPhoto).setBounds(0, 0, resizeBmp.getWidth(), resizeBmp.getHeight());
                imageHolderMap.put(studentPhoto,imageHolderMap.get(studentPhoto));
                textView.invalidate();
                // Setting the same text again makes the TextView lay out again with the new
                // bounds. Invalidating alone would only redraw.
                textView.setText(textView.getText());

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    public class URLDrawable extends BitmapDrawable {

        /**
         * Stays null until loading completes, and until then draw paints nothing.
         */
        public Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

    /**
     * Fetches on a background thread and asks the TextView for a new layout once a drawable is
     * returned.
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable>
    {

        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d)
        {
            this.urlDrawable = d;

        }

        @Override
        protected void onPostExecute(Drawable result)
        {
            if (result != null)
            {

                textView.requestLayout();
            }
        }


        @Override
        protected Drawable doInBackground(String... params) {

            String source = params[0];

            return fetchDrawable(source);

        }

        public Drawable fetchDrawable(String urlString)
        {
            Drawable drawable = null;

            try
            {

                URL url = new URL(urlString);
                drawable = Drawable.createFromStream(url.openStream(), "");
            }
            catch (Exception e)
            {
                // Any URL or stream error yields null, so onPostExecute skips the layout request.
                return null;
            }


            Rect mRect = getDefaultImageBounds(context);
            int imgEntityW = mRect.width();
            int imgEntityH = mRect.height();
            // A 2160x1000 image in a 1080x810 box gives max(2.0, 1.23) = 2, so it is drawn at
            // 1080x500.
            double multiple=Math.max(drawable.getIntrinsicWidth()/(double)imgEntityW,drawable.getIntrinsicHeight()/(double)imgEntityH);
            // Clamping to 1 keeps images smaller than the box from being enlarged.
            if(multiple<1.0){multiple=1;}

            drawable.setBounds(0, 0, (int)((double)drawable.getIntrinsicWidth()/multiple), (int)((double)drawable.getIntrinsicHeight()/multiple));

            return drawable;
        }

    }

}
