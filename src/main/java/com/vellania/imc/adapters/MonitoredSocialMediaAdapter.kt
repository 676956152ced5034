/*
 * Lists linked social media accounts, with each row showing the account name and an unlink action
 * coloured from the branding. setItems replaces the whole list and setBranding stores the colours,
 * and both trigger a full redraw. setBranding has to come before the first bind, because bind
 * reads the lateinit branding directly. An unlink tap reports that row's account through
 * OnItemClickListener.
 */
package com.vellania.imc.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.FontFamilySettings
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaAccount

class MonitoredSocialMediaAdapter( private val listener: OnItemClickListener):
        RecyclerView.Adapter<MonitoredSocialMediaAdapter.ViewHolder>() {

    /**
     * This is the adapter's own copy of the accounts; setItems clears and refills it, so an empty
     * list simply shows no rows.
     */
    private val items: MutableList<SocialMediaAccount> = mutableListOf()

    fun setItems(items: List<SocialMediaAccount>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val menuItemView = inflater.inflate(R.layout.item_monitored_social_media_list, parent, false)
        return ViewHolder(menuItemView)
    }
    private lateinit var mBranding:Branding
    fun setBranding(branding: Branding) {
        mBranding = branding
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(listItemView: View) :
            RecyclerView.ViewHolder(listItemView), View.OnClickListener {

        var txtvAccountName: TextView = itemView.findViewById(R.id.account_name)
        var txtvUnlink: TextView = itemView.findViewById(R.id.unlink_account)
        val txtvStatus: TextView = itemView.findViewById(R.id.social_media_monitoring_status)
        override fun onClick(v: View) {
            listener.onItemClick(items[adapterPosition])
        }

        fun bind(item: SocialMediaAccount) {
            txtvAccountName.text = item.name
            txtvAccountName.typeface = FontFamilySettings.clearTypeFace()
            txtvStatus.typeface = FontFamilySettings.clearTypeFace()
            txtvUnlink.setTextColor(mBranding.theme.colors.primaryColor())
            txtvUnlink.typeface = FontFamilySettings.clearTypeFace()

            // The lambda captures this bind's item, so a recycled holder reports the account it
            // currently shows, and each bind replaces the previous listener.
            txtvUnlink.setOnClickListener {
                listener.onUnlinkClick(item)
            }
        }
    }

    /**
     * Both callbacks are declared here, but bind triggers only onUnlinkClick.
     */
    interface OnItemClickListener {
        fun onItemClick(item: SocialMediaAccount)
        fun onUnlinkClick(item: SocialMediaAccount)
    }
}
