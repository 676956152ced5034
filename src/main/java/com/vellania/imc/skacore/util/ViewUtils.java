/*
 * Converts between dp and pixels using the system display metrics, so no Context is needed: at
 * density 2.0, dpToPx(12) gives 24.
 */
package com.vellania.imc.skacore.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class ViewUtils {
    public static float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float pxToDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
