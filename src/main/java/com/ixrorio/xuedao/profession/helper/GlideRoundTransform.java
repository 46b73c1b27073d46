/*
 * Glide bitmap transformation that first center-crops to the requested size through CenterCrop,
 * then redraws the result with rounded corners. The constructor converts a dp value to pixels and
 * stores it as the corner radius. That radius is a static field shared by all instances, so the
 * most recently constructed transform decides the radius every instance uses.
 */
package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixrorio.xuedao.profession.utils.DensityUtil;

import java.security.MessageDigest;

public class GlideRoundTransform extends CenterCrop{

    private static float radius = 6f;

    public GlideRoundTransform(Context context) {
        this(context, 6);
    }



    public GlideRoundTransform(Context context, int dp) {

        radius = DensityUtil.dip2px(context, dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //先进行CenterCrop裁剪，再将四个角剪成弧形
        return roundCrop(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }


    private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output is ARGB_8888 so the area cut off at the corners stays transparent. A pooled
        // bitmap of the same size is reused when Glide has one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader paints source pixels only inside the rounded rectangle drawn below,
        // leaving the corners of the result empty.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public String getId() {
        // Built from the class name and the rounded radius; for example, a radius of 11.6 px gives
        // the class name followed by "12".
        return getClass().getName() + Math.round(radius);
    }

}
