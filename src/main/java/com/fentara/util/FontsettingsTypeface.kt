package com.fentara.util

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.fentara.R

object FontsettingsTypeface {

  fun clearTypeFace(context: Context): Typeface {
    // The default typeface is used only when getFont returns null.
    return ResourcesCompat.getFont(context, R.font.roboto)
        ?: Typeface.DEFAULT
  }
}
