package com.vellania.imc.utils

import android.graphics.Typeface
import com.vellania.imc.application.ImcApplication

/**
 * Returns default fonts related to clear and bold.
 */
internal object FontFamilySettings {

    /**
     * Returns the default font face.
     *
     * @return the font.
     */
    fun clearTypeFace(): Typeface {
        // Each call creates a new typeface from assets; the file must exist under assets/fonts.
        return Typeface.createFromAsset(ImcApplication.app.applicationContext.assets, "fonts/Roboto-Regular.ttf")
    }

    /**
     * Returns the bold font.
     *
     * @return the font.
     */
    fun boldTypeFace(): Typeface {
        return Typeface.createFromAsset(ImcApplication.app.applicationContext.assets, "fonts/roboto_medium.ttf")
    }

}
