package com.fentara.util

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.fentara.R

object FontsettingsTypeface {

  fun clearTypeFace(context: Context): Typeface {
    // The asset font is loaded only when getFont returns null.
    return ResourcesCompat.getFont(context, R.font.roboto)
        ?: Typeface.createFromAsset(context.assets, "font/roboto.xml")
  }
}
