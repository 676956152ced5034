/*
 * Renders a WLButtonModel into an inflated button layout. The button starts hidden and becomes
 * visible only when applyGlobalTheme runs. Each call to updateData copies the text, colour,
 * enabled state, icon, background and click listener onto it.
 */
package com.zalmeto.epswidgetlibrary.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.utils.bind

class WLButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : WLWidget<WLButtonModel>(context, attrs, defStyle) {

    private val root: ConstraintLayout by bind(R.id.rootButtonView)
    private val buttonText: Button by bind(R.id.buttonText)

    override fun getWidgetRoot(): ViewGroup {
        return root
    }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_button_view, this, true
        )
        buttonText.visibility = View.GONE
    }

    override fun applyGlobalTheme() {
        buttonText.visibility = View.VISIBLE
    }

    override fun updateData(dataModel: WLButtonModel) {
        buttonText.text = dataModel.text
        buttonText.setTextColor(dataModel.textColor)
        buttonText.isEnabled = dataModel.isEnabled
        // getIdentifier returns 0 for an unknown or empty name. With an icon of "", the whole when
        // is skipped, and any drawables set by an earlier updateData stay in place.
        val iconID =
            resources.getIdentifier(dataModel.icon, "drawable", context.packageName)

        if (iconID > 0) when (dataModel.iconType) {
            WLButtonIconType.LEFT -> {
                buttonText.setCompoundDrawablesWithIntrinsicBounds(iconID, 0, 0, 0)
                // compoundDrawables is ordered left, top, right, bottom. Index 0 is the icon just
                // set on the left, and index 2 below is the one set on the right.
                buttonText.compoundDrawables.get(0).setTint(dataModel.iconColor)
            }
            WLButtonIconType.RIGHT -> {
                buttonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconID, 0)
                buttonText.compoundDrawables.get(2).setTint(dataModel.iconColor)
            }
            null -> {
                buttonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        buttonText.background = ContextCompat.getDrawable(context, dataModel.backgroundColor)
        buttonText.setOnClickListener(dataModel.onClickListener)
    }
}
