package com.ixrorio.xuedao.profession.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * One blank of a fill-in question: draws its answer mText over an underline at least four
 * characters wide, in orange while the blank is the one being edited.
 */
public class ReplaceSpan extends ReplacementSpan {

    public String mText = "";
    public boolean mChecked;
    int mWidth;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // The span takes the paint's font metrics, so the line is as tall as the text around
            // it.
            paint.getFontMetricsInt(fm);
        }
        float answer = TextUtils.isEmpty(mText) ? 0 : paint.measureText(mText);
        // The blank is at least four wide characters. An answer gets one extra character of room:
        // with a 14 px character the minimum is 56 px, and a 70 px answer gets 84 px.
        mWidth = (int) Math.max(paint.measureText("中中中中"), answer + paint.measureText("中"));
        // draw uses this width, so it relies on getSize having run for the current mText.
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // The paint is shared with the rest of the text, so its colour is restored after drawing.
        int color = paint.getColor();
        if (mChecked) {
            paint.setColor(Color.parseColor("#EF6C00"));
        }
        if (!TextUtils.isEmpty(mText)) {
            // The answer starts half a character in, which leaves half of the extra character on
            // each side.
            canvas.drawText(mText, x + paint.measureText("中") / 2, y, paint);
        }
        // The underline sits just below the baseline, half the descent down.
        float lineY = y + paint.descent() / 2;
        canvas.drawLine(x, lineY, x + mWidth, lineY, paint);
        paint.setColor(color);
    }

    public interface OnClickListener {
        /** @param begin index of the tapped blank */
        void OnClick(TextView v, int begin, ReplaceSpan span);
    }
}
