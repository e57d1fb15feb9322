package com.syrania.videoplayer.battery.chargescreen;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.syrania.videoplayer.battery.view.ChargingBubbleView;

import java.lang.reflect.Method;

/**
 * Moves one bubble along its path as the move animator runs, through the view's reflected
 * setGnCoordinate setter. The position follows the animated fraction over the whole path.
 */
class BubblePathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChargingBubbleAnimator owner;

    final Method setCoordinateMethod;

    final ChargingBubbleView view;

    private final PathMeasure pathMeasure;

    private final float[] position = new float[2];

    BubblePathUpdateListener(ChargingBubbleAnimator owner, Path path, Method setCoordinateMethod,
                             ChargingBubbleView view) {
        this.owner = owner;
        this.setCoordinateMethod = setCoordinateMethod;
        this.view = view;
        this.pathMeasure = new PathMeasure(path, false);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        pathMeasure.getPosTan(pathMeasure.getLength() * animation.getAnimatedFraction(), position, null);
        try {
            setCoordinateMethod.invoke(view, position[0], position[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
