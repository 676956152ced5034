/*
 * A plain AppCompatTextView subclass with no added behavior. It offers the code and XML inflation
 * constructors, but not the style-attribute one.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class DashboardProfileIconTextView : AppCompatTextView {

    constructor(context : Context) : super(context)

    constructor(context : Context, attrs: AttributeSet?) : super(context, attrs)
}
