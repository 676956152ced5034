/*
 * Shows a list of alert title and message pairs in a RecyclerView. onCreateViewHolder inflates one
 * row layout per holder. onBindViewHolder has the holder fill both texts and theme the message,
 * sets both fonts, and sends row clicks to the optional listener. updateData swaps the backing
 * list and redraws every row.
 */
package com.zalmeto.epswidgetlibrary.view.alerts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLRecyclerViewHolder
import com.zalmeto.epswidgetlibrary.theme.WLGlobalTheme
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind
import java.util.ArrayList

/**
 * Adapter for WLAlert
 * @param mContext Context
 * @param dataSource Alert objects in the UI
 */
internal class WLAlertsRecyclerAdapter(
    private val mContext: Context,
    private var dataSource: ArrayList<WLAlertsItem> = ArrayList(),
    private val listener: WLAlertsView.WLAlertsListener? = null
) :
    RecyclerView.Adapter<WLAlertsRecyclerAdapter.AlertViewHolder>() {

    /**
     * Each TextView is looked up on first access and then kept for the holder's life, so recycled
     * rows skip the search.
     */
    internal class AlertViewHolder(itemView: View) : WLRecyclerViewHolder<WLAlertsItem>(itemView) {
        val titleText: TextView by itemView.bind(R.id.titleText)
        val messageText: TextView by itemView.bind(R.id.messageText)

        override fun bind(dataModel: WLAlertsItem) {
            titleText.text = dataModel.title
            messageText.text = dataModel.message
            // The theme is read on every bind, so a recycled row takes the current secondary
            // color.
            applyGlobalTheme()
        }

        override fun applyGlobalTheme() {
            messageText.setTextColor(WLGlobalTheme.globalThemeData.secondaryTextColor)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.widget_alerts_list_item, parent, false)
        return AlertViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        holder.bind(dataModel = dataSource[position])
        // This runs after bind, and both texts get the medium font.
        holder.titleText.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.messageText.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.itemView.setOnClickListener {
            // Passes the position this row had when it was bound, not the item itself.
            listener?.onAlertItemClicked(position)
        }
    }

    /**
     * Replaces the dataSource and refreshes the list
     */
    fun updateData(dataSource: ArrayList<WLAlertsItem>) {
        this.dataSource = dataSource
        // The adapter keeps the caller's list object, so the caller's later edits to it show on
        // the next refresh.
        notifyDataSetChanged()
    }
}
