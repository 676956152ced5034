/*
 * Wraps a button and a progress spinner in a relative layout. While loading, the button's text is
 * cleared and cached, the spinner is shown, and clicks are ignored. When loading ends, the cached
 * text is restored. Click, enable and callOnClick calls are passed on to the inner button.
 */
package com.fentara.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import com.fentara.R

open class ProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    val button by bind<AppCompatButton>(R.id.button_progressbutton)
    val progressIndicator by bind<ProgressBar>(R.id.progressbar_progressbutton)

    var isLoading = false
        /**
         * The JvmName avoids a JVM signature clash with the explicit setLoading(Boolean) function
         * below.
         */
        @JvmName("setLoadingProperty") set(value) {
            // Example: text "Pay", set true → cached "Pay", text cleared, spinner visible; a
            // second true changes nothing; false → "Pay" restored.
            if (value && !field) textCache = text
            if (value != field) text = if (value) null else textCache
            field = value
            progressIndicator.visibility = if (value) View.VISIBLE else View.GONE
        }

    var text: String?
        get() = button.text.toString()
        /**
         * The JvmName avoids a clash with the explicit setText(String?) function.
         */
        @JvmName("setTextProperty") set(value) { button.text = value }

    fun setLoading(loading: Boolean) { isLoading = loading }

    fun setText(text: String?) { this.text = text }

    /**
     * Position in the two-attribute array read in init; at 1 it selects textColor.
     */
    var index = 1
    private var textCache: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_progress_button, this, true)

        button.minHeight = resources.getDimensionPixelSize(R.dimen.minimium_progress_button_height)
        // Sets both the TextView minimum and the View minimum, so whichever is larger cannot force
        // a shorter button.
        button.minimumHeight = resources.getDimensionPixelSize(R.dimen.minimium_progress_button_height)

        // Set default XML properties
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.textColor)).apply {
            button.text = getString(0)
            // A text color is applied only when the XML sets one.
            getColorStateList(index)?.also { button.setTextColor(it) }
            recycle()
        }

        // Set styled XML properties
        context.obtainStyledAttributes(attrs, R.styleable.ProgressButton).apply {
            // The custom background replaces the button's default background only when provided.
            getDrawable(R.styleable.ProgressButton_buttonBackground)?.also(button::setBackground)
            recycle()
        }

    }

    override fun setOnClickListener(l: OnClickListener?) {
        button.setOnClickListener {
            // Clicks made while loading are dropped instead of being queued.
            if (!isLoading) l?.onClick(it) }
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the inner button is enabled or disabled; the layout's own enabled state stays
        // unchanged.
        button.isEnabled = enabled
    }

    override fun callOnClick(): Boolean = button.callOnClick()

    fun <T : View> View.bind(res: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { this.findViewById<T>(res) }

}
