package app.cast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import contentcompat.IntentLauncher;
import contentcompat.ThemeColors;
import graphicscompat.ColorMath;
import drawablecompat.TintCompat;
import castinternal.CastLogger;

public abstract class WidgetUtils {

    public static final CastLogger logger = new CastLogger("WidgetUtil", null);

    /**
     * Gets a tinted drawable for a particular resource ID.
     * @param context the Context for the application
     * @param colorResId the color resource used for the tint, or 0 to use the theme's foreground color
     * @param drawableResId the drawable resource
     * @return a tinted Drawable
     */
    public static Drawable getTintedDrawable(
            Context context, int colorResId, int drawableResId) {
        return createTintedDrawable(
                context, colorResId, drawableResId, android.R.attr.colorForeground, 0);
    }

    public static Drawable createTintedDrawable(
            Context context, int colorResId, int drawableResId, int colorAttr, int fallbackColorResId) {
        // mutate() keeps the tint from changing other users of the same cached drawable.
        Drawable drawable = context.getResources().getDrawable(drawableResId).mutate();
        // SRC_IN replaces the drawable's colors with the tint and keeps its alpha.
        TintCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        ColorStateList colorStateList;
        // Precedence: explicit colorResId, then the theme attribute, then fallbackColorResId.
        if (colorResId != 0) {
            colorStateList = IntentLauncher.getColorStateList(context, colorResId);
        } else {
            int color;
            TypedArray typedArray;
            if (colorAttr != 0) {
                typedArray = context.obtainStyledAttributes(new int[]{colorAttr});
                // A missing attribute yields 0, which is fully transparent.
                color = typedArray.getColor(0, 0);
                // The TypedArray is recycled straight after reading; it must not be used after
                // this.
                typedArray.recycle();
            } else {
                color = ThemeColors.resolve(context, fallbackColorResId);
            }
            // Enabled state uses the full color, disabled state the color at half alpha
            int[] colors = new int[]{color, ColorMath.withAlpha(color, 128)};
            // The first matching state wins, so enabled is listed before its negation.
            int[][] states = new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}};
            colorStateList = new ColorStateList(states, colors);
        }
        TintCompat.setTintList(drawable, colorStateList);
        return drawable;
    }
}
