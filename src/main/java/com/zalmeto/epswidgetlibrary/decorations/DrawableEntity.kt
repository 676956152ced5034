/*
 * Abstract Drawable base holding a center point that subclasses can reposition.
 */
package com.zalmeto.epswidgetlibrary.decorations

import android.graphics.PointF
import android.graphics.drawable.Drawable

internal abstract class DrawableEntity(
    protected var centerPosition: PointF
) : Drawable()
