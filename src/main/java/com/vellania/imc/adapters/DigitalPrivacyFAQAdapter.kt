/*
 * Lists digital privacy FAQ titles, given as plain strings, in a bold typeface and passes the
 * tapped string to the lambda given at construction. setItems replaces the adapter's own copy of
 * the list and redraws every row.
 */
package com.vellania.imc.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.utils.FontFamilySettings

class DigitalPrivacyFAQAdapter(private val listener: (String) -> Unit) : RecyclerView.Adapter<DigitalPrivacyFAQAdapter.ViewHolder>() {

    private val items = ArrayList<String>()

    /**
     * Keeps the given order and any duplicate strings as separate rows, and an empty list shows no
     * rows.
     */
    fun setItems(items: List<String>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_privacy_faq_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = items[position]
        holder.bind(currentItem)
        // The lambda captures this position's string at bind time and replaces any earlier
        // handler, so a recycled row reports what it currently shows.
        holder.itemView.setOnClickListener { listener(currentItem) }
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        private val txtvPrivacyFAQListItemTitle: TextView = itemView.findViewById(R.id.txtvPrivacyFAQListItemTitle)

        fun bind(item: String) {
            txtvPrivacyFAQListItemTitle.text = item
            txtvPrivacyFAQListItemTitle.typeface = FontFamilySettings.boldTypeFace()
        }
    }
}
