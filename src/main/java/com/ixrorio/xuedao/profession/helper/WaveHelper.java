/*
 * Animates a WaveView by having ObjectAnimator call the view's setters for "waveShiftRatio",
 * "waterLevelRatio" and "amplitudeRatio". The constructor builds one AnimatorSet that plays all
 * three together. start() turns on the wave drawing and plays the set; cancel() ends it.
 */
package com.ixrorio.xuedao.profession.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ixrorio.xuedao.profession.widget.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveHelper {
    private AnimatorSet mAnimatorSet;
    private WaveView mWaveView;//WaveView控件类

    public WaveHelper(WaveView waveView) {//WaveView控件类初始化
        mWaveView = waveView;
        initAnimation();
    }

    public void start() {
        // The view is told to draw the wave before the set starts, so the first animated frames
        // are visible.
        mWaveView.setShowWave(true);
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }


    private void initAnimation() {

        List<Animator> animatorList = new ArrayList<Animator>();

        // horizontal animation.
        // wave waves infinitely.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(
                mWaveView, "waveShiftRatio", 0f, 1f);
        // Going linearly from 0 to 1 every 500 ms with no end gives a constant horizontal scroll;
        // because this repeats forever the set never finishes on its own, so cancel() is what
        // stops it.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(500);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(waveShiftAnim);

        // vertical animation.
        // water level held at a quarter of WaveView
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(
                mWaveView, "waterLevelRatio", 0.25f, 0.25f);
        // Start and end values are equal, so the duration and interpolator do not change what is
        // drawn.
        waterLevelAnim.setDuration(1000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animatorList.add(waterLevelAnim);

        // amplitude animation.
        // amplitude held constant, repeated twice in reverse mode
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(
                mWaveView, "amplitudeRatio", 0.05f, 0.05f);
        // Two repeats mean three 1000 ms passes (3000 ms in total), all at the same value of 0.05.
        amplitudeAnim.setRepeatCount(2);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(1000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(amplitudeAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animatorList);
    }


    public void cancel() {
        if (mAnimatorSet != null) {
            // end() moves every animator to its final value and finishes the set, instead of
            // leaving the properties at whatever value they had mid-animation.
            mAnimatorSet.end();
        }
    }
}
