/*
 * Static helpers that build GradientDrawable backgrounds with a corner radius. One draws a
 * gradient across given colours along an orientation; the other draws a single solid colour.
 * GRADIENT_PAIRS supplies ready-made two-colour arrays for the gradient form.
 */
package app.eldano.coroutines;

import android.graphics.drawable.GradientDrawable;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GradientDrawables {
    /**
     * Seven two-element arrays of packed ARGB ints, each shaped to serve directly as the colors
     * argument of createGradient.
     */
    public static final List GRADIENT_PAIRS = ArraysKt.asList(new int[][]{new int[]{-8704009, -4115068}, new int[]{-16730917, -16743504}, new int[]{-30208, -49836}, new int[]{-5701768, -14702982}, new int[]{-20448, -41414}, new int[]{-16723201, -12957739}, new int[]{-757066, -6482099}});

    public static GradientDrawable createGradient(int[] colors, float radius, GradientDrawable.Orientation orientation) {
        Intrinsics.checkNotNullParameter(colors, "colors");
        Intrinsics.checkNotNullParameter(orientation, "orientation");
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        // The given radius applies to all four corners; a value of 0 gives square corners.
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    public static GradientDrawable createRoundedSolid(int color, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }
}
