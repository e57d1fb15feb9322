/*
 * Custom view that draws eight white circles (bubbles). Each bubble's position, scale and alpha
 * are set from outside through its own public setter, and every setter triggers a redraw. Helpers
 * turn an index from 0 to 7 into that bubble's property names or setter Method, so a caller can
 * drive bubbles by index through reflection. setBatteryLevel turns a percentage into a length. A
 * bubble whose right edge comes within a fade band of that length's end is faded, and past the end
 * it is not drawn. Radius, fade band and full length come from dp values when the view is built.
 */
package com.syrania.videoplayer.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syrania.videoplayer.Prefs;

import java.lang.reflect.Method;


public class ChargingBubbleView extends View {
    private static final String TAG = "ChargingBubbleView";

    /**
     * Number of bubble groups; indices 0 to MAX_GROUP - 1 map to the names g1 to g8 used by the
     * reflection helpers.
     */
    public static final int MAX_GROUP = 8;

    /**
     * Multiplier that turns a 0..1 alpha into Paint's 0..255 range.
     */
    private static final int ALPHA = 255;

    //参数: 气泡半径, 从半透明到完全透明的变化长度, 满电时进度条的最大长度
    private static int sRadius;
    /**
     * These statics are shared by every instance, and each constructor rewrites them from its own
     * context.
     */
    private static int sAlphaLength;
    private static int sMaxWidth;

    /** 按电量计算的进度条长度 */
    private float bubbleLength;

    //以下数值为: 圆的x坐标, 圆的y坐标, 缩放倍率, 透明度
    private float bubble1X;
    private float bubble1Y;
    private float g1Scale;
    /**
     * Alphas start at 0.5, so a bubble is drawn half-transparent until set. Scales start at 0,
     * which gives radius 0 until a scale is set.
     */
    private float g1Alpha = 0.5f;
    private float bubble2X;
    private float bubble2Y;
    private float g2Scale;
    private float g2Alpha = 0.5f;
    private float bubble3X;
    private float bubble3Y;
    private float g3Scale;
    private float g3Alpha = 0.5f;
    private float bubble4X;
    private float bubble4Y;
    private float g4Scale;
    private float g4Alpha = 0.5f;
    private float bubble5X;
    private float bubble5Y;
    private float g5Scale;
    private float g5Alpha = 0.5f;
    private float bubble6X;
    private float bubble6Y;
    private float g6Scale;
    private float g6Alpha = 0.5f;
    private float bubble7X;
    private float bubble7Y;
    private float g7Scale;
    private float g7Alpha = 0.5f;
    private float bubble8X;
    private float bubble8Y;
    private float g8Scale;
    private float g8Alpha = 0.5f;

    /**
     * Each bubble has its own Paint because drawBubble writes that bubble's alpha into the paint
     * before drawing.
     */
    private Paint g1Paint = new Paint();
    private Paint g2Paint = new Paint();
    private Paint g3Paint = new Paint();
    private Paint g4Paint = new Paint();
    private Paint g5Paint = new Paint();
    private Paint g6Paint = new Paint();
    private Paint g7Paint = new Paint();
    private Paint g8Paint = new Paint();

    public ChargingBubbleView(Context context) {
        this(context, null);
    }

    public ChargingBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(g1Paint);
        initPaint(g2Paint);
        initPaint(g3Paint);
        initPaint(g4Paint);
        initPaint(g5Paint);
        initPaint(g6Paint);
        initPaint(g7Paint);
        initPaint(g8Paint);

        sRadius = Prefs.dpToPx(context, 17.0f);
        sAlphaLength = Prefs.dpToPx(context, 20.0f);
        sMaxWidth = Prefs.dpToPx(context, 124.0f);
    }

    /**
     * The circle is centred at (x, y) with radius sRadius * scale, but the fade test uses right =
     * x + 2 * sRadius * scale.
     */
    private void drawBubble(Canvas canvas, Paint paint, float alpha, float x, float y, float scale) {
        float right = x + sRadius * 2.0f * scale;
        // 当气泡将要被 进度条 完全覆盖时，改变气泡的透明度
        if (alpha > 0 && right > (bubbleLength - sAlphaLength)) {
            // Example with sAlphaLength 40, bubbleLength 200 and right 198: fade = 2 / 40 = 0.05,
            // giving paint alpha (int)(0.05 * 255) = 12. With right 208, fade would be negative
            // and is clamped to 0.
            float fade = (bubbleLength - right) / sAlphaLength;
            if (fade < 0) {
                fade = 0;
            }
            // Fade can only lower alpha. With alpha 0.5 and fade 0.55 the bubble keeps 0.5.
            if (!(fade > alpha)) {
                alpha = fade;
            }
        }
        // A bubble whose alpha is 0 after fading is skipped entirely rather than drawn clear.
        if (alpha > 0) {
            paint.setAlpha((int) (alpha * ALPHA));
            canvas.drawCircle(x, y, sRadius * scale, paint);
        }
    }

    private void initPaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    /** 根据下标获取透明度属性名 */
    public String getAlphaProperty(int i) {
        // Index 0 gives "g1Alpha" and index 7 gives "g8Alpha", matching the fields and the
        // setG<n>Alpha setters. There is no range check, so index 8 yields "g9Alpha", which
        // nothing here defines.
        return "g" + (i + 1) + "Alpha";
    }

    /** 根据下标获取缩放倍率属性名 */
    public String getScaleProperty(int i) {
        // Same mapping as getAlphaProperty; for example, index 2 gives "g3Scale", matching
        // setG3Scale.
        return "g" + (i + 1) + "Scale";
    }

    /** 反射获取更改透明度的方法 */
    public Method getSetAlphaMethod(int i) {
        String name = "setG" + (i + 1) + "Alpha";
        Method result = null;
        try {
            // Class.getMethod finds only public methods, which is why the setters below must stay
            // public.
            result = getClass().getMethod(name, float.class);
        } catch (NoSuchMethodException e) {
            // For an index outside 0..7 the lookup fails, the stack trace is printed and null is
            // returned, so a caller must check before invoking.
            e.printStackTrace();
        }
        return result;
    }

    /** 反射获取更改坐标的方法 */
    public Method getSetCoordinateMethod(int i) {
        String name = "setG" + (i + 1) + "Coordinate";
        Method result = null;
        try {
            // Index 0 finds setG1Coordinate(float, float), the setter taking x then y.
            result = getClass().getMethod(name, float.class, float.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bubbles are drawn in order 1 to 8, so where two overlap the higher-numbered one is
        // painted on top.
        drawBubble(canvas, g1Paint, g1Alpha, bubble1X, bubble1Y, g1Scale);
        drawBubble(canvas, g2Paint, g2Alpha, bubble2X, bubble2Y, g2Scale);
        drawBubble(canvas, g3Paint, g3Alpha, bubble3X, bubble3Y, g3Scale);
        drawBubble(canvas, g4Paint, g4Alpha, bubble4X, bubble4Y, g4Scale);
        drawBubble(canvas, g5Paint, g5Alpha, bubble5X, bubble5Y, g5Scale);
        drawBubble(canvas, g6Paint, g6Alpha, bubble6X, bubble6Y, g6Scale);
        drawBubble(canvas, g7Paint, g7Alpha, bubble7X, bubble7Y, g7Scale);
        drawBubble(canvas, g8Paint, g8Alpha, bubble8X, bubble8Y, g8Scale);
    }

    /**
     * 设置电池百分比
     */
    public void setBatteryLevel(int percent) {
        // The float cast keeps the division exact, since with int math 50 / 100 would be 0.
        // Nothing clamps the value, so 150 gives 1.5 times sMaxWidth. Until the first call the
        // length is 0, so drawBubble hides every bubble whose right edge is beyond -sAlphaLength.
        bubbleLength = (float) percent / 100 * sMaxWidth;
    }

    // 以下为自定义view的几个动画参数的set

    public void setG1Alpha(float g1Alpha) {
        // Each setter stores its value and calls invalidate, so the next frame draws with it.
        // Repeated calls therefore animate the bubble.
        this.g1Alpha = g1Alpha;
        invalidate();
    }

    public void setG1Coordinate(float x, float y) {
        bubble1X = x;
        bubble1Y = y;
        invalidate();
    }

    public void setG1Scale(float g1Scale) {
        this.g1Scale = g1Scale;
        invalidate();
    }

    public void setG2Alpha(float g2Alpha) {
        this.g2Alpha = g2Alpha;
        invalidate();
    }

    public void setG2Coordinate(float x, float y) {
        bubble2X = x;
        bubble2Y = y;
        invalidate();
    }

    public void setG2Scale(float g2Scale) {
        this.g2Scale = g2Scale;
        invalidate();
    }

    public void setG3Alpha(float g3Alpha) {
        this.g3Alpha = g3Alpha;
        invalidate();
    }

    public void setG3Coordinate(float x, float y) {
        bubble3X = x;
        bubble3Y = y;
        invalidate();
    }

    public void setG3Scale(float g3Scale) {
        this.g3Scale = g3Scale;
        invalidate();
    }

    public void setG4Alpha(float g4Alpha) {
        this.g4Alpha = g4Alpha;
        invalidate();
    }

    public void setG4Coordinate(float x, float y) {
        bubble4X = x;
        bubble4Y = y;
        invalidate();
    }

    public void setG4Scale(float g4Scale) {
        this.g4Scale = g4Scale;
        invalidate();
    }

    public void setG5Alpha(float g5Alpha) {
        this.g5Alpha = g5Alpha;
        invalidate();
    }

    public void setG5Coordinate(float x, float y) {
        bubble5X = x;
        bubble5Y = y;
        invalidate();
    }

    public void setG5Scale(float g5Scale) {
        this.g5Scale = g5Scale;
        invalidate();
    }

    public void setG6Alpha(float g6Alpha) {
        this.g6Alpha = g6Alpha;
        invalidate();
    }

    public void setG6Coordinate(float x, float y) {
        bubble6X = x;
        bubble6Y = y;
        invalidate();
    }

    public void setG6Scale(float g6Scale) {
        this.g6Scale = g6Scale;
        invalidate();
    }

    public void setG7Alpha(float g7Alpha) {
        this.g7Alpha = g7Alpha;
        invalidate();
    }

    public void setG7Coordinate(float x, float y) {
        bubble7X = x;
        bubble7Y = y;
        invalidate();
    }

    public void setG7Scale(float g7Scale) {
        this.g7Scale = g7Scale;
        invalidate();
    }

    public void setG8Alpha(float g8Alpha) {
        this.g8Alpha = g8Alpha;
        invalidate();
    }

    public void setG8Coordinate(float x, float y) {
        bubble8X = x;
        bubble8Y = y;
        invalidate();
    }

    public void setG8Scale(float g8Scale) {
        this.g8Scale = g8Scale;
        invalidate();
    }

}
