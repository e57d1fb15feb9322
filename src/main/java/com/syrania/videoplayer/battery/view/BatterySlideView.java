package com.syrania.videoplayer.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

/**
 * The charge bar: a track with a fill that moves one percent per tick towards the battery level.
 */
public class BatterySlideView extends View {
    private final Paint trackPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private volatile int level;
    private volatile int fillLevel;
    private Timer timer;

    public BatterySlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#455A64"));
        fillPaint.setColor(Color.parseColor("#4CAF50"));
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Moves the fill one step towards the level. FillColorTask calls it on the Timer's thread.
     */
    void fillColor() {
        if (fillLevel < level) {
            fillLevel++;
        } else if (fillLevel > level) {
            fillLevel--;
        } else {
            return;
        }
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        timer = new Timer(true);
        timer.schedule(new FillColorTask(this), 0, 20);
    }

    @Override
    protected void onDetachedFromWindow() {
        timer.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(0, 0, getWidth() * fillLevel / 100f, getHeight(), fillPaint);
    }
}
