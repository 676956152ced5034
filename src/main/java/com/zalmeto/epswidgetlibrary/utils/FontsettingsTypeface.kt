/*
 * Builds the regular and medium Roboto typefaces from font files in the app assets; nothing here
 * keeps either result between calls.
 */
package com.zalmeto.epswidgetlibrary.utils

import android.content.Context
import android.graphics.Typeface

/**
 * @internal
 * Font settings type face utility
 */
internal object FontsettingsTypeface {
    fun clearTypeFace(context: Context): Typeface {
        return Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
    }

    /**
     * Returns the medium-weight font file, not a separate bold one.
     */
    fun boldTypeFace(context: Context): Typeface {
        return Typeface.createFromAsset(context.assets, "fonts/roboto_medium.ttf")
    }
}
