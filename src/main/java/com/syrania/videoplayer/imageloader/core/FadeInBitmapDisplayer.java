package com.syrania.videoplayer.imageloader.core;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Sets the loaded bitmap and fades the view in over the given time.
 */
public class FadeInBitmapDisplayer {
    private final int durationMillis;

    public FadeInBitmapDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void display(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        AlphaAnimation fadeIn = new AlphaAnimation(0F, 1F);
        fadeIn.setDuration(durationMillis);
        imageView.startAnimation(fadeIn);
    }
}
