/*
 * Hosts a web view above a tab bar inflated from include_financeframe, and turns tab changes into
 * callbacks on the listener given at construction. The constructor finds both views and queues a
 * main-thread coroutine to restyle the first two tab titles. It also registers a tab listener that
 * switches the selected title to the semibold font and the deselected one back to regular.
 * setBranding recolors the indicator and tab text at any later point, and detaching from the
 * window cancels the coroutine scope.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.webview.ImcWebView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FinanceFrame: FrameLayout {
    /**
     * Main-dispatcher scope owned by this view; once cancelled in onDetachedFromWindow it cannot
     * launch anything again.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    var mWebView: ImcWebView
    internal lateinit var mTabLayout: TabLayout
    internal lateinit var mListener: FinanceFrameListener

    constructor(context: Context, attrs: AttributeSet?, listener: FinanceFrameListener): super(context, attrs) {
        inflate(context, R.layout.include_financeframe, this)
        mWebView = findViewById(R.id.finance_webView)
        mTabLayout = findViewById(R.id.tlFinance)
        mListener = listener
        val regularFont: Typeface? = ResourcesCompat.getFont(context, R.font.sf_pro_text_regular)
        val semiBoldFont: Typeface? = ResourcesCompat.getFont(context, R.font.sf_pro_text_semibold)

        // Tab views only exist once the layout has been attached, so style them on the next main-thread pass
        coroutineScope.launch {
            // Assumes child 0 of the TabLayout holds one LinearLayout per tab, with each tab's
            // title TextView at index 1, and needs at least two tabs for these casts to succeed.
            val boldSliderBalance = (mTabLayout.getChildAt(0) as ViewGroup).getChildAt(0) as LinearLayout
            val regularSliderTransactions = (mTabLayout.getChildAt(0) as ViewGroup).getChildAt(1) as LinearLayout
            val boldTitle = boldSliderBalance.getChildAt(1) as AppCompatTextView
            val regularTitle = regularSliderTransactions.getChildAt(1) as AppCompatTextView
            boldTitle.typeface = semiBoldFont
            // Only the first tab's title has allCaps turned off here; the second just gets the
            // regular font.
            boldTitle.isAllCaps = false
            regularTitle.typeface = regularFont
        }

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The position is forwarded to the listener before the title font changes.
                tab?.position?.let { mListener.onTabItemClicked(it) }

                val layout = tab?.position?.let {
                    (mTabLayout.getChildAt(0) as ViewGroup).getChildAt(it) as LinearLayout
                }
                (layout?.getChildAt(1) as TextView).typeface = semiBoldFont
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Uses the same child lookup as onTabSelected, restoring the regular font on the
                // tab being left.
                val layout = tab?.position?.let {
                    (mTabLayout.getChildAt(0) as ViewGroup).getChildAt(it) as LinearLayout
                }
                (layout?.getChildAt(1) as TextView).typeface = regularFont
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        coroutineScope.cancel()
    }

    fun setBranding(branding: Branding){
        // The indicator and the selected tab text use primaryColor, and unselected tab text uses
        // textColor.
        mTabLayout.setSelectedTabIndicatorColor(branding.theme.colors.primaryColor())
        mTabLayout.setTabTextColors(branding.theme.colors.textColor(), branding.theme.colors.primaryColor())
    }

    interface FinanceFrameListener{
        fun onTabItemClicked(index: Int)
    }
}
