/*
 * Displays a title, a description and an optional info icon taken from a WLTextModel. Construction
 * inflates widget_text_view into this view and hides both texts. updateData fills the texts and
 * toggles the icon, but the texts stay invisible until applyGlobalTheme shows them, so callers
 * need both calls. Taps on the icon go to the optional listener.
 */
package com.zalmeto.epswidgetlibrary.view.statictext

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

/**
 * A custom view that shows a title, a description and an optional info icon.
 */
class WLTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : WLWidget<WLTextModel>(
    context,
    attrs,
    defStyle
) {
    private val root: ConstraintLayout by bind(R.id.rootTextView)
    private val txtvTextViewTitle: TextView by bind(R.id.txtvTextViewTitle)
    private val txtvTextViewDescription: TextView by bind(R.id.txtvTextViewDescription)
    private val imgvWidgetTextView: ImageView by bind(R.id.imgvWidgetTextView)

    /**
     * The listener is null by default, and icon taps are then ignored.
     */
    var listener: WLTextViewListener? = null

    override fun getWidgetRoot(): ViewGroup = root

    init {
        // Inflation comes first so that the bound ids exist in this view before the views below
        // are touched.
        LayoutInflater.from(context).inflate(R.layout.widget_text_view, this, true)
        txtvTextViewTitle.apply {
            // INVISIBLE keeps the text's space in the layout while hiding it until the theme is
            // applied.
            visibility = INVISIBLE
            typeface = FontsettingsTypeface.boldTypeFace(context = context)
        }
        txtvTextViewDescription.apply {
            visibility = INVISIBLE
            typeface = FontsettingsTypeface.clearTypeFace(context = context)
        }

        imgvWidgetTextView.setOnClickListener {
            listener?.onInfoIconClicked()
        }
    }

    override fun updateData(dataModel: WLTextModel) {
        with(dataModel) {
            txtvTextViewTitle.text = title
            txtvTextViewDescription.text = description
            // GONE, unlike INVISIBLE, gives up the icon's space in the layout.
            imgvWidgetTextView.visibility = if(isInfoIconVisible) View.VISIBLE else View.GONE
        }
    }

    override fun applyGlobalTheme() {
        txtvTextViewTitle.visibility = VISIBLE
        txtvTextViewDescription.visibility = VISIBLE

    }

    interface WLTextViewListener {
        fun onInfoIconClicked()
    }
}
