/*
 * Shows a transient bottom bar whose content is the inflated widget_snackbar layout, which holds a
 * text, an icon, an action button and a card background. make walks up from the given view to a
 * parent, inflates the layout into it and passes each argument through the setters. The setters
 * reach the child views through lazy lookups on the bar's view. The init block clears the
 * container's own background and padding, so only the card's styling shows.
 */
package com.zalmeto.epswidgetlibrary.view.snackbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.utils.findSuitableParent
import com.google.android.material.snackbar.BaseTransientBottomBar
import kotlin.LazyThreadSafetyMode

/**
 * content is passed twice: once as the view that is shown and once as the callback that animates
 * it.
 */
class WLSnackbar(
    parent: ViewGroup, content: WLSnackbarView
) : BaseTransientBottomBar<WLSnackbar>(parent, content, content) {
    //region internal properties
    private val mText: TextView by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<TextView>(R.id.txtvWLSnackbarText)
    }
    private val mActionLabelBtn: Button by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<Button>(R.id.btnWLSnackbarAction)
    }
    private val mIcon: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<ImageView>(R.id.imgvWLSnackbarIcon)
    }
    private val mBackground: CardView by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<CardView>(R.id.cvWLSnackbar)
    }
    //endregion

    //region custom properties
    fun setText(text: CharSequence) = apply { mText.text = text }
    fun setActionLabel(label: CharSequence) {
        // A blank label such as "  " hides the button; any other label only replaces the text and
        // leaves the visibility as it was.
        if (label.isBlank()) mActionLabelBtn.visibility = View.GONE else mActionLabelBtn.text = label
    }

    fun setActionLabelBtnBackground(@DrawableRes resId: Int) {
        mActionLabelBtn.setBackgroundResource(resId)
    }

    fun setIcon(@DrawableRes resId: Int) = mIcon.setImageResource(resId)

    fun setBackgroundColor(@ColorInt color: Int) = mBackground.setCardBackgroundColor(color)

    fun setAction(onTapAction: () -> Unit) {
        mActionLabelBtn.setOnClickListener { onTapAction() }
    }

    companion object {
        fun make(
            view: View,
            text: CharSequence,
            actionLabel: CharSequence,
            @DrawableRes icon: Int = R.drawable.ic_check,
            @ColorInt backgroundColor: Int = view.context.resources.getColor(R.color.green100, null),
            onTapAction: (() -> Unit)? = null
        ): WLSnackbar {
            // A null result from the parent lookup stops here with IllegalArgumentException,
            // before anything is inflated.
            val suitableParent =
                view.findSuitableParent()
                    ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
            // attachToRoot is false because the bar adds the view to the parent itself; the cast
            // requires the layout's root to be a WLSnackbarView.
            val customView = LayoutInflater.from(view.context)
                .inflate(R.layout.widget_snackbar, suitableParent, false) as WLSnackbarView
            return WLSnackbar(suitableParent, customView).apply {
                setText(text)
                setActionLabel(actionLabel)
                // A resource id of 0 removes the button's background.
                setActionLabelBtnBackground(resId = 0)
                setIcon(icon)
                setBackgroundColor(backgroundColor)
                // A click listener is installed in every case; with a null onTapAction, a tap does
                // nothing.
                setAction { onTapAction?.invoke() }
            }
        }
    }
    //endregion

    init {
        // A transparent container leaves the CardView's color as the only visible background.
        view.setBackgroundColor(
            ContextCompat.getColor(
                view.context, android.R.color.transparent
            )
        )
        // Remove the default padding of the snackbar container.
        view.setPadding(0, 0, 0, 0)
    }
}
