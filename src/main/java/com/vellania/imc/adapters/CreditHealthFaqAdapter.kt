/*
 * Shows credit health FAQ entries as tappable titles and passes the tapped CreditHealth to the
 * listener given at construction. setItems replaces the adapter's own list and redraws every row.
 * Each ViewHolder does not keep the item it was bound with. Instead, onClick looks the item up in
 * that shared list by the row's adapter position at the moment of the tap.
 */
package com.vellania.imc.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.dashboard.CreditHealth
import com.vellania.imc.utils.FontFamilySettings

class CreditHealthFaqAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<CreditHealthFaqAdapter.ViewHolder>() {

    private lateinit var mBranding: Branding
    private val items: MutableList<CreditHealth> = ArrayList()

    /**
     * Copies the entries into the internal list, so later changes to the caller's list only show
     * after another setItems call.
     */
    fun setItems(items: List<CreditHealth>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setBranding(branding: Branding) {
        mBranding = branding
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_credit_health_faq, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    interface OnItemClickListener {
        fun onItemClick(item: CreditHealth)
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView), View.OnClickListener {
        private val txtvCreditHealthFaq = listItemView.findViewById<TextView>(R.id.txtvCreditHealthFAQTitle)

        fun bind(item: CreditHealth) {
            // Setting the listener again on each bind does no harm, because onClick finds the item
            // by position, not by this bind.
            itemView.setOnClickListener(this)
            txtvCreditHealthFaq.text = item.faq
            txtvCreditHealthFaq.typeface = FontFamilySettings.clearTypeFace()
        }

        override fun onClick(v: View?) {
            val position = adapterPosition
            // NO_POSITION occurs when the row has been removed or the data changed before the next
            // layout pass, and indexing items with it would throw.
            if (position == RecyclerView.NO_POSITION) return
            listener.onItemClick(items[position])
        }
    }
}
