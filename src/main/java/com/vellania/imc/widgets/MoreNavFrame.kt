/*
 * A FrameLayout holding a swipe-to-refresh list of navigation items, an error panel and a toolbar,
 * all inflated from one layout. Construction wires the RecyclerView adapter and the refresh
 * gesture to the listener, and setBranding then recolours the spinner, dividers, error panel and
 * toolbar. Data comes in through setMoreNav, which filters the items, hides the error panel and
 * stops the spinner. onLoadError shows the panel only before any list has arrived. Item clicks go
 * to analytics and then to the listener, and visibility changes are reported to it as well.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.vellania.imc.R
import com.vellania.imc.adapters.MoreNavItemViewHolder
import com.vellania.imc.adapters.MoreNavRecyclerAdapter
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.NavigationItem
import com.vellania.imc.skacore.util.RecyclerDivider
import com.vellania.imc.utils.analytics.ImcAnalyticsController

import timber.log.Timber

/**
 * The frame itself is passed to the adapter as its click listener, so row taps come back through
 * onNavigationItemClicked below.
 */
class MoreNavFrame(context: Context, listener: MoreNavFrameListener) : FrameLayout(context), MoreNavItemViewHolder.MoreNavigationItemClickListener {
    private lateinit var mListener: MoreNavFrameListener
    /**
     * Stays null until the first setMoreNav call, even one with an empty list, and onLoadError
     * relies on that.
     */
    private var moreNavItems: List<NavigationItem>? = null
    lateinit var moreNavRecyclerAdapter: MoreNavRecyclerAdapter


    /**
     * Runs after the two property initializers above, so moreNavItems is already null when the
     * views are wired.
     */
    init {
        init(context, listener)
    }

    private fun init(context: Context, listener: MoreNavFrameListener) {
        // Inflates with this frame as the attached root, so the findViewById lookups below search
        // the frame's own children.
        inflate(context, R.layout.include_morenavframe, this)

        mListener = listener

        val layoutManager = LinearLayoutManager(context)
        moreNavRecyclerAdapter = MoreNavRecyclerAdapter(this)
        findViewById<RecyclerView>(R.id.rvMoreNavFrameContent).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvMoreNavFrameContent).adapter = moreNavRecyclerAdapter
        // The spinner keeps going after the gesture until setMoreNav or setLoading(false) turns it
        // off.
        findViewById<SwipeRefreshLayout>(R.id.srlMoreNavFrameSwipeContainer).setOnRefreshListener { mListener.onRefreshMoreNavRequested() }
        //more nav swipe to refresh
        findViewById<SwipeRefreshLayout>(R.id.srlMoreNavFrameSwipeContainer).isEnabled = true
    }

    fun setBranding(branding: Branding) {
        findViewById<SwipeRefreshLayout>(R.id.srlMoreNavFrameSwipeContainer).setColorSchemeColors(branding.theme.colors.headerFont())
        findViewById<SwipeRefreshLayout>(R.id.srlMoreNavFrameSwipeContainer).setProgressBackgroundColorSchemeColor(branding.theme.colors.accent())

        moreNavRecyclerAdapter.setBranding(branding)
        findViewById<RecyclerView>(R.id.rvMoreNavFrameContent).requestLayout()
        // Each call adds another RecyclerDivider and leaves earlier ones in place.
        findViewById<RecyclerView>(R.id.rvMoreNavFrameContent).addItemDecoration(RecyclerDivider(context, branding, true))

        // SRC_ATOP paints the accent colour only over the logo's opaque pixels and keeps its
        // transparent areas.
        findViewById<ImageView>(R.id.imgvIncludeErrorFrameErrorMessageLogo).setColorFilter(branding.theme.colors.accent(), PorterDuff.Mode.SRC_ATOP)
        findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageTitle).setTextColor(branding.theme.colors.accent())
        branding.theme.fonts.headerLargeReg().applyToText(findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageTitle))
        findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageMessageText).setTextColor(branding.theme.colors.baseline())
        branding.theme.fonts.headerLargeReg().applyToText(findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageMessageText))
        findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageRefreshHint).setTextColor(branding.theme.colors.baseline())
        branding.theme.fonts.headerLargeReg().applyToText(findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageRefreshHint))

        findViewById<Toolbar>(R.id.tbMoreFrame).setBackgroundColor(branding.theme.colors.primaryColor())
    }

    fun setMoreNav(moreNav: List<NavigationItem>) {
        Timber.d("setMoreNav: Setting more navigation items.  Size = ${moreNav.size}")
        findViewById<LinearLayout>(R.id.llIncludeErrorFrameErrorMessageContainer).visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.srlMoreNavFrameSwipeContainer).isRefreshing = false
        // An item is kept if it has children, or if it has none and a non-empty uri. Null children
        // with uri "" is dropped, while an empty children list with a null uri is kept, because
        // only null children reach the uri check.
        moreNavItems = moreNav.filter { item ->
            val isEmpty: Boolean = when {
                item.children == null -> item.uri.isNullOrEmpty()
                else -> false
            }

            !isEmpty
        }
        // orEmpty only satisfies the nullable type here, since the value was just assigned.
        moreNavRecyclerAdapter.setNavigationItems(moreNavItems.orEmpty())
        // Rebinds every row, because the adapter is not told which items changed.
        moreNavRecyclerAdapter.notifyDataSetChanged()
    }

    fun setLoading(isLoading: Boolean) {
        Timber.d("setLoading() called with: isLoading = [$isLoading]")
        findViewById<SwipeRefreshLayout>(R.id.srlMoreNavFrameSwipeContainer).isRefreshing = isLoading
    }

    /**
     * Once any list has been set, later errors leave the existing rows showing and the panel
     * hidden.
     */
    fun onLoadError() {
        if (moreNavItems == null) {
            findViewById<LinearLayout>(R.id.llIncludeErrorFrameErrorMessageContainer).visibility = View.VISIBLE
        }
    }

    override fun onNavigationItemClicked(item: NavigationItem) {
        // Analytics is recorded before the listener runs, so it is logged even if the listener
        // navigates away.
        ImcAnalyticsController.trackMoreItemClick(item.type, item.label)
        mListener.onNavigationItemClicked(item)
    }

    /**
     * Android also calls this when an ancestor's visibility changes, and the listener gets no
     * details about which view or state.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        mListener.moreNavFrameVisibilityChanged()
    }

    interface MoreNavFrameListener {
        fun onRefreshMoreNavRequested()
        fun onNavigationItemClicked(item: NavigationItem)
        fun moreNavFrameVisibilityChanged()

    }
}
