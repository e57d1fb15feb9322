/*
 * Paints the bitmap through a clamped BitmapShader rather than drawing it directly, so
 * drawRoundRect clips it to rounded corners. Each bounds change recomputes the inset rect and a
 * matrix mapping the whole bitmap onto it; draw then only fills that rect.
 */
package com.syrania.videoplayer.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap stretched over its bounds, inset by the margin, with rounded corners.
 */
public class RoundedDrawable extends Drawable {
    private final float cornerRadius;
    private final int margin;
    private final Bitmap bitmap;
    private final BitmapShader shader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        this.margin = margin;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds 0,0,200,100 with margin 8 give rect 8,8,192,92.
        rect.set(bounds.left + margin, bounds.top + margin, bounds.right - margin, bounds.bottom - margin);
        Matrix matrix = new Matrix();
        // FILL scales each axis on its own, so a 100x100 bitmap on that 184x84 rect is stretched,
        // not cropped.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // Until bounds are first set, rect is empty and nothing is painted.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size is the bitmap's own, without the margin.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the rounded corners stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
