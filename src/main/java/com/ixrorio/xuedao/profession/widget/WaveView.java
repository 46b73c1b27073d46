/*
 * Fills the part of the view below a sine curve whose height, amplitude and phase come from three
 * ratios. Every setter invalidates, so each animated value causes a redraw, and nothing is drawn
 * until setShowWave(true).
 */
package com.ixrorio.xuedao.profession.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water with a sine wave on top. WaveHelper animates waveShiftRatio (horizontal phase, 0..1),
 * waterLevelRatio (height of the water, 0..1) and amplitudeRatio (wave height over view height)
 * through their setters.
 */
public class WaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mShowWave;
    private float mWaveShiftRatio;
    private float mWaterLevelRatio = 0.5f;
    private float mAmplitudeRatio = 0.05f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#6628B4E6"));
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (!mShowWave || w == 0 || h == 0) {
            return;
        }
        // The level ratio counts up from the bottom. With height 200 and ratio 0.5 the surface
        // sits 100 pixels down, and the default amplitude ratio 0.05 puts crests and troughs 10
        // pixels above and below it.
        float level = h * (1 - mWaterLevelRatio);
        float amplitude = h * mAmplitudeRatio;
        mPath.reset();
        mPath.moveTo(0, h);
        // A polyline is sampled every 4 pixels; it starts and ends at the bottom corners so the
        // closed path fills the water.
        for (int x = 0; x <= w; x += 4) {
            // One full sine period spans the width, and a shift of 0.25 moves the wave by a
            // quarter of the width.
            double angle = 2 * Math.PI * ((double) x / w + mWaveShiftRatio);
            mPath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
