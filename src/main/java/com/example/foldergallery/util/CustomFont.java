/*
 * Loads the bundled DejaVuSans font once and returns that same Typeface afterwards.
 */
package com.example.foldergallery.util;

import android.content.Context;
import android.graphics.Typeface;

public class CustomFont {

    private static Typeface regular;

    public static Typeface getTypefaceRegular(Context context) {
        // Only the first call's context reads the asset; later calls ignore it.
        if (regular == null) {
            regular = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        }
        return regular;
    }
}
