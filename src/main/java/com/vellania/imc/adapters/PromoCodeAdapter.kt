/*
 * Shows a list of partners as cards, each with an icon that Glide loads from the partner's icon
 * field and the partner's name. Tapping a card reports its position to the lambda given at
 * construction, and the caller can use that position to index into the same list.
 */
package com.vellania.imc.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vellania.imc.R
import com.vellania.imc.utils.FontFamilySettings
import com.zalmeto.internal.services.promocode.models.ValidPartners

class PromoCodeAdapter(private val myDataset: List<ValidPartners>, private val mListener: (Int) -> Unit) :
    RecyclerView.Adapter<PromoCodeAdapter.PromoCodeViewHolder>() {

    class PromoCodeViewHolder(val cardView: CardView) : RecyclerView.ViewHolder(cardView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoCodeViewHolder {
        val cardView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_service, parent, false) as CardView
        return PromoCodeViewHolder(cardView)
    }

    override fun onBindViewHolder(holder: PromoCodeViewHolder, position: Int) {

        // Glide loads the icon asynchronously into the card's image view, so a recycled card is
        // refilled with the icon for its new position.
        Glide
            .with(holder.cardView.context)
            .load(myDataset[position].icon)
            .into(holder.cardView.findViewById<ImageView>(R.id.imgvItemService))

        // The position is captured at bind time, so the listener receives the index the card had
        // when it was last bound.
        holder.cardView.setOnClickListener{
            mListener(position)
        }

        val partnerNameTextView = holder.cardView.findViewById<TextView>(R.id.txtvPartnerName)

        partnerNameTextView.text = myDataset[position].name
        partnerNameTextView.setTypeface(FontFamilySettings.clearTypeFace())
    }

    override fun getItemCount() = myDataset.size
}
