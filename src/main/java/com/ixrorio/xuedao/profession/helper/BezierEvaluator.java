/*
 * Works out points along a cubic Bezier curve for property animations. The two inner control
 * points are fixed when the evaluator is built, and the animator supplies the start and end
 * points.
 */
package com.ixrorio.xuedao.profession.helper;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private  PointF mPointF1;
    private  PointF mPointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        mPointF1 = pointF1;
        mPointF2 = pointF2;
    }

    /**
     * Tbase = (1-t)^3 * p1 + 3t(1-t)^2 * p2 + 3t^2(1-t) * p3 + t^3 * p4
     */
    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        PointF pointF3;
        // f is the weight left for the start point, so at t=0 the result is startValue and at t=1
        // it is endValue.
        float f=1.0F-t;
        pointF3 = new PointF();
        // At t=0.5 the four weights are 0.125, 0.375, 0.375 and 0.125, and they always add up to
        // 1.
        pointF3.x =f*f*f*startValue.x+3*f*f*t*mPointF1.x+3*f*t*t*mPointF2.x+
                t*t*t*endValue.x;
        pointF3.y = f * f * f * startValue.y + 3 * f * f * t * mPointF1.y + 3 * f * t * t * mPointF2.y +
                t * t * t * endValue.y;
        return pointF3;


    }
}
