/*
 * Feeds a RecyclerView with a list of navigation entries followed by one footer row.
 * setNavigationItems and setBranding replace the shared state and trigger a full rebind.
 * getItemCount adds the footer slot, and getItemViewType marks the last position as the footer.
 * onCreateViewHolder and onBindViewHolder branch on that type to build and fill either a
 * MoreNavItemViewHolder or a MoreNavFooterViewHolder, and the click listener from the constructor
 * is handed to each item holder.
 */
package com.vellania.imc.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.NavigationItem

class MoreNavRecyclerAdapter(listener: MoreNavItemViewHolder.MoreNavigationItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Unset until setNavigationItems is called; getItemCount checks isInitialized, so before then
     * the list renders only the footer.
     */
    private lateinit var mNavigationItems: List<NavigationItem>
    /**
     * Item rows read this directly when bound, while the footer is themed only once it has been
     * set.
     */
    private lateinit var mBranding: Branding
    private var mListener = listener

    fun setNavigationItems(navigationItems: List<NavigationItem>) {
        mNavigationItems = navigationItems
        notifyDataSetChanged()
    }

    fun setBranding(branding: Branding) {
        mBranding = branding
        notifyDataSetChanged()
    }

    companion object  {
        /**
         * These values are only compared with each other, so any two distinct values work.
         */
        private const val VIEW_TYPE_NAV_ITEM = 0x100
        private const val VIEW_TYPE_FOOTER = 0x200
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder

        if (viewType == VIEW_TYPE_NAV_ITEM) {
            val moreNavOptionView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_morenav_section, parent, false)
            holder = MoreNavItemViewHolder(moreNavOptionView, mListener)
        }
         else {
            val moreNavFooterView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_morenav_footer, parent, false)
            holder = MoreNavFooterViewHolder(moreNavFooterView)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only the last position is the footer, so every other position maps one-to-one onto an
        // index of mNavigationItems.
        val viewType : Int = getItemViewType(position)

        if ( viewType == VIEW_TYPE_NAV_ITEM) {
            (holder as MoreNavItemViewHolder).setNavItem(mNavigationItems[position], mBranding)
        } else {

            // Skips theming the footer until branding arrives; the later setBranding call triggers
            // a rebind that fills it in.
            if (this::mBranding.isInitialized) {

                (holder as MoreNavFooterViewHolder).setFooterBranding(mBranding)
            }
        }
    }

    override fun getItemCount(): Int {

        var size: Int = 0

        if (this::mNavigationItems.isInitialized) {
            size = mNavigationItems.size
        }

        // We want to add some blank space at the end of navigation items to show the footer
        size += 1

        return size
    }

    /**
     * With 3 items itemCount is 4, so positions 0 to 2 are nav items and 3 is the footer; with no
     * items, position 0 is the footer.
     */
    override fun getItemViewType(position : Int) : Int {

        // For the last item show the footer
        if (position == (itemCount - 1)) {
            return VIEW_TYPE_FOOTER
        }

        return VIEW_TYPE_NAV_ITEM
    }

}
