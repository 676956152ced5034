/*
 * Lists credit lock FAQ titles, given as plain strings, in a bold typeface and passes the tapped
 * string to the lambda given at construction. setItems replaces the adapter's own copy of the list
 * and redraws every row.
 */
package com.vellania.imc.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.utils.FontFamilySettings

class CreditLockFAQAdapter(private val listener: (String) -> Unit) : RecyclerView.Adapter<CreditLockFAQAdapter.ViewHolder>() {

    private val items = ArrayList<String>()

    /**
     * Keeps the given order and any duplicate strings as separate rows, and an empty list leaves
     * no rows.
     */
    fun setItems(items: List<String>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_credit_faq_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val currentItem = items[position]
        viewHolder.bind(currentItem)
        // The lambda captures the string bound now and replaces the previous handler, so a
        // recycled row reports the item it currently shows.
        viewHolder.itemView.setOnClickListener { listener(currentItem) }
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {

        private val txtvCreditFAQListItemTitle: TextView = itemView.findViewById(R.id.txtvCreditFAQListItemTitle)

        fun bind(item: String) {
            txtvCreditFAQListItemTitle.text = item
            txtvCreditFAQListItemTitle.typeface = FontFamilySettings.boldTypeFace()
        }
    }
}
