/*
 * TextView that takes its typeface from a font file in the app's assets, named by the fontAsset
 * attribute of the CustomFont styleable in layout XML. The one-argument constructor passes null
 * attributes, so that path reads no font name.
 */
package com.syrania.videoplayer.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syrania.videoplayer.R;

/**
 * 自定义字体TextView
 */
public class CustomFontTextView extends TextView {
    public CustomFontTextView(Context context) {this(context,null);}
    public CustomFontTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        //获取字体文件名属性
        TypedArray ta =context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
                // Without the fontAsset attribute the default typeface stays; otherwise it must
                // name an existing asset.
                String typefaceName = ta.getString(R.styleable.CustomFont_fontAsset);
        if (typefaceName != null) {
            // A new Typeface is created from the assets for every view instance; nothing here
            // caches or shares it.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), typefaceName);
            setTypeface(tf);
        }
        //回收TypedArray
        ta.recycle();
    }
}
