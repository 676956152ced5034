/*
 * Shows an inline message card styled entirely from its WLInlineMessageModel, since
 * applyGlobalTheme is empty. updateData sets the texts, colors and background, then attaches the
 * "show me" click handler. That handler reads onShowMeClick at click time, so onShowMeClicked may
 * be called before or after updateData. Clicks do nothing until updateData has run.
 */
package com.zalmeto.epswidgetlibrary.view.inlinemessage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind
import com.zalmeto.epswidgetlibrary.utils.srcTint

/**
 * A view that shows an inline message.
 */
class WLInlineMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WLWidget<WLInlineMessageModel>(context, attrs, defStyle) {
    /**
     * A null value makes a "show me" click do nothing.
     */
    private var onShowMeClick:(()-> Unit)? = null
    private val root: ConstraintLayout by bind(R.id.root)
    private val message: TextView by bind(R.id.message)
    private val title: TextView by bind(R.id.title)
    private val showMe: TextView by bind(R.id.showMe)
    private val llShowMe: LinearLayout by bind(R.id.llShowMe)
    private val bottomArrowIcon: ImageView by bind(R.id.bottomArrowIcon)

    init {
        LayoutInflater.from(this.context)
            .inflate(R.layout.widget_inline_message_view, this)
    }

    override fun getWidgetRoot(): ViewGroup = root

    /**
     * The theme is ignored here because all colors come from the model.
     */
    override fun applyGlobalTheme() {}

    override fun updateData(dataModel: WLInlineMessageModel) {
        title.text = dataModel.title
        title.typeface = FontsettingsTypeface.boldTypeFace(context)
        message.text = dataModel.message
        bottomArrowIcon.srcTint(dataModel.bottomIconColor)
        showMe.setTextColor(dataModel.bottomButtonTextColor)
        root.setBackgroundColor(dataModel.rootViewColor)
        stopLoadingAnimation()
        // The listener is attached here rather than in init, so the row only reacts after the
        // first data update.
        llShowMe.setOnClickListener { onShowMeClick?.invoke() }
    }

    /**
     * Sets the action run when the "show me" row is clicked,
     * eg: WLInlineMessageView(this).onShowMeClicked {
     * ....
     *}
     */
    fun onShowMeClicked(onShowMeClick: (() -> Unit)?) {
        // Passing null removes the action; the existing click listener then does nothing.
        this.onShowMeClick = onShowMeClick
    }
}
