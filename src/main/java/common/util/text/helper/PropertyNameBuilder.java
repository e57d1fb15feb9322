package common.util.text.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Small string helpers: builders that start with a text, concatenation, a number with its unit,
 * and a text colour from a resource.
 */
public class PropertyNameBuilder {
    public static StringBuilder startWith(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder of(String text) {
        return startWith(text);
    }

    public static StringBuilder newBuilder(String text) {
        return startWith(text);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendFormatted(DecimalFormat format, double value, StringBuilder builder, String suffix) {
        return builder.append(format.format(value)).append(suffix).toString();
    }

    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
