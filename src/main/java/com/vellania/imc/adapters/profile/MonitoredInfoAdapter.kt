/*
 * Shows monitored-info items as RecyclerView rows. Each row has a bold title, an icon for the
 * item's type, and either an add label or a count with a next section, both tinted with the
 * branding's primary color. The host supplies data through setItems and colors through
 * setBranding; each call replaces the state and redraws every row. setBranding must run before any
 * row binds, because bind reads the lateinit branding. A tap on a row's container is mapped back
 * to the item at the holder's current position and passed to the listener.
 */
package com.vellania.imc.adapters.profile

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.MonitoredInfoItem
import com.vellania.imc.api.dto.icon
import com.vellania.imc.utils.FontFamilySettings

class MonitoredInfoAdapter(private val listener: MonitoredInfoAdapter.OnItemClickListener) :
    RecyclerView.Adapter<MonitoredInfoAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own list. setItems copies the entries in, so later changes to the
     * caller's list do not reach the rows until setItems is called again.
     */
    private val items: MutableList<MonitoredInfoItem> = ArrayList()

    fun setItems(items: List<MonitoredInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        // The whole list is replaced with no diffing, so every row is redrawn.
        notifyDataSetChanged()
    }

    /**
     * bind reads this with no check. Binding a row before setBranding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBranding: Branding

    fun setBranding(branding: Branding) {
        mBranding = branding
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(item: MonitoredInfoItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // Inflate the custom layout
        val contactView = inflater.inflate(R.layout.item_monitoredinfo_list, parent, false)

        // Return a new holder instance
        return ViewHolder(contactView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Get the data model based on position
        viewHolder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView),
        View.OnClickListener {
        private val txtvMonitoredInfoListItemTitle: TextView =
            itemView.findViewById(R.id.txtvMonitoredInfoListItemTitle)
        private val txtvMonitoredInfoCount: TextView =
            itemView.findViewById(R.id.txtvMonitoredInfoCount)
        private val imgvMonitoredInfoListItem: ImageView =
            itemView.findViewById(R.id.imgvMonitoredInfoListItem)
        private val txtvMonitoredInfoAdd: TextView = itemView.findViewById(R.id.txtvMonitoredInfoAdd)
        private val llMonitoredInfoNext: LinearLayout =
            itemView.findViewById(R.id.llMonitoredInfoNext)
        private val clMonitoredInfo: ConstraintLayout =
            itemView.findViewById(R.id.clMonitoredInfo)

        fun bind(item: MonitoredInfoItem) {
            txtvMonitoredInfoListItemTitle.text = item.title
            txtvMonitoredInfoListItemTitle.typeface = FontFamilySettings.boldTypeFace()

            // SRC mode draws the background in the primary color and ignores the drawable's own
            // colors.
            txtvMonitoredInfoAdd.background.setColorFilter(
                mBranding.theme.colors.primaryColor(),
                PorterDuff.Mode.SRC
            )
            txtvMonitoredInfoAdd.typeface = FontFamilySettings.clearTypeFace()

            txtvMonitoredInfoCount.setTextColor(mBranding.theme.colors.primaryColor())
            txtvMonitoredInfoCount.typeface = FontFamilySettings.clearTypeFace()

            //Listeners
            clMonitoredInfo.setOnClickListener(this)
            //UI Definitions
            if (item.count == 0 && !item.optedOut) {
                txtvMonitoredInfoAdd.visibility = View.VISIBLE
                llMonitoredInfoNext.visibility = View.GONE
            } else {
                llMonitoredInfoNext.visibility = View.VISIBLE
                txtvMonitoredInfoAdd.visibility = View.GONE
                // Opted-out rows show "0" for any count at or below zero, so a count of -2 shows
                // "0". A count of 3 shows "3". Rows that are not opted out show the raw count.
                if (item.optedOut) {
                    if (item.count > 0)
                        txtvMonitoredInfoCount.text = item.count.toString()
                    else
                        txtvMonitoredInfoCount.text = "0"
                } else {
                    txtvMonitoredInfoCount.text = item.count.toString()
                }
            }

            imgvMonitoredInfoListItem.setImageResource(item.type.icon())
        }

        override fun onClick(v: View?) {
            // adapterPosition is NO_POSITION while the holder is being removed or a data change is
            // waiting for layout. Returning early keeps items from being indexed with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener.onItemClick(items[adapterPosition])
        }

    }
}
