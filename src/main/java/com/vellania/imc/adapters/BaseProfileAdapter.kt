/*
 * Displays profile entries, each with an icon, a bold title and a subtitle in the clear typeface,
 * and hands the tapped entry to the lambda given at construction. setItems replaces the whole list
 * and refreshes every row. Binding reads items by position and attaches a fresh click handler to
 * each bound row.
 */
package com.vellania.imc.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.api.dto.BaseProfileItem
import com.vellania.imc.utils.FontFamilySettings

class BaseProfileAdapter(private val listener: (BaseProfileItem) -> Unit) : RecyclerView.Adapter<BaseProfileAdapter.ViewHolder>() {

    private val items = ArrayList<BaseProfileItem>()

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show until
     * setItems runs again.
     */
    fun setItems(items: List<BaseProfileItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {

        private val txtvProfileActListItemTitle = itemView.findViewById<TextView>(R.id.txtvProfileActListItemTitle)
        private val txtvProfileActListItemSubtitle = itemView.findViewById<TextView>(R.id.txtvProfileActListItemSubtitle)
        private val imgvProfileActListItem = itemView.findViewById<ImageView>(R.id.imgvProfileActListItem)

        fun bind(item: BaseProfileItem) {
            with(txtvProfileActListItemTitle) {
                text = item.title
            }
            with(txtvProfileActListItemSubtitle) {
                // Typefaces are set on every bind, so any view this holder wraps ends up with the
                // same fonts.
                typeface = FontFamilySettings.clearTypeFace()
                text = item.subtitle
            }
            with(txtvProfileActListItemTitle) {
                typeface = FontFamilySettings.boldTypeFace()
            }

            imgvProfileActListItem.setImageResource(item.icon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val contactView = inflater.inflate(R.layout.item_profile_list, parent, false)
        return ViewHolder(contactView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = items[position]
        viewHolder.bind(item)
        // The listener is replaced on each bind, so a recycled row reports its current item and
        // not the one it showed before.
        viewHolder.itemView.setOnClickListener { listener(item) }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
