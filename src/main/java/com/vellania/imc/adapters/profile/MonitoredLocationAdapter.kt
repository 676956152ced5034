/*
 * Shows monitored locations as RecyclerView rows, each showing the location's name in the bold
 * typeface. setItems replaces the list and redraws every row, and setBranding stores branding and
 * redraws. A tap anywhere on a row is mapped back to the item at the holder's current position and
 * passed to the listener.
 */
package com.vellania.imc.adapters.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.dashboard.MonitoredLocation
import com.vellania.imc.utils.FontFamilySettings

class MonitoredLocationAdapter(private val listener: MonitoredLocationAdapter.OnItemClickListener) :
    RecyclerView.Adapter<MonitoredLocationAdapter.ViewHolder>() {

    /**
     * setItems copies the caller's entries into this list, so later changes to the caller's list
     * are not seen until setItems runs again.
     */
    private val items: MutableList<MonitoredLocation> = ArrayList()

    fun setItems(items: List<MonitoredLocation>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    private lateinit var mBranding: Branding

    fun setBranding(branding: Branding) {
        mBranding = branding
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(item: MonitoredLocation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // Inflate the custom layout
        val contactView = inflater.inflate(R.layout.item_monitoredlocation_list, parent, false)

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
        private val txtvMonitoredLocationListItemTitle: TextView =
            itemView.findViewById(R.id.txtvMonitoredLocationListItemTitle)

        fun bind(item: MonitoredLocation) {
            // The whole row view is the click target. Setting it again on rebind reuses the same
            // holder as the listener.
            itemView.setOnClickListener(this)

            txtvMonitoredLocationListItemTitle.text = item.name
            txtvMonitoredLocationListItemTitle.typeface = FontFamilySettings.boldTypeFace()
        }

        override fun onClick(v: View?) {
            // Skips taps that land while the holder has no valid position, which avoids indexing
            // items with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener.onItemClick(items[adapterPosition])
        }
    }
}
