/*
 * Lists social-media opt-in entries, each with a per-provider count, an icon and a display title.
 * setItems copies the list and replaces the count map, and setBranding supplies the colour used to
 * tint the add button; both trigger a full rebind. Each ViewHolder binds one entry and routes taps
 * on the row or its "next" area to the OnItemClickListener. The tapped item is looked up by the
 * holder's current adapter position.
 */
package com.vellania.imc.adapters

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
import com.vellania.imc.utils.FontFamilySettings
import com.zalmeto.epsintegration.services.socialMedia.models.OptInUrl

class SocialMediaAccountAdapter(private val listener : OnItemClickListener) :
    RecyclerView.Adapter<SocialMediaAccountAdapter.ViewHolder>() {

    /**
     * Filled by copying on each setItems, so later changes to the caller's list do not reach the
     * adapter.
     */
    private val items = mutableListOf<OptInUrl>()
    /**
     * Keyed by provider name; a provider missing from the map shows a count of "0".
     */
    private var countMap:Map<String, Int>? = LinkedHashMap<String, Int>()
    /**
     * Must be set through setBranding before any row binds, because bind reads it without an
     * isInitialized check.
     */
    private lateinit var mBranding: Branding

    fun setItems(items: List<OptInUrl>, count: Map<String, Int>) {
        // Clearing and then adding replaces the contents while keeping the same list instance that
        // the view holders index into.
        this.items.clear()
        this.items.addAll(items)
        this.countMap = count
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialMediaAccountAdapter.ViewHolder {

        val listItemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_socialmedia_list, parent, false)

        return ViewHolder(listItemView)
    }

    override fun onBindViewHolder(viewHolder: SocialMediaAccountAdapter.ViewHolder, position: Int) {
        viewHolder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setBranding(branding: Branding) {
        mBranding = branding
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onSocialMediaItemClick(item: OptInUrl)
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView),
        View.OnClickListener {

        private val txtvSocialMediaListItemTitle : TextView = itemView.findViewById(R.id.txtvSocialMediaListItemTitle)
        private val txtvSocialMediaCount : TextView = itemView.findViewById(R.id.txtvSocialMediaCount)
        private val imgvSocialMediaListItem : ImageView = itemView.findViewById(R.id.imgvSocialMediaListItem)
        private val txtvSocialMediaAdd : TextView = itemView.findViewById(R.id.txtvSocialMediaAdd)
        private val llSocialMediaNext : LinearLayout = itemView.findViewById(R.id.llSocialMediaNext)
        private val clSocialMedia : ConstraintLayout = itemView.findViewById(R.id.clSocialMedia)

        override fun onClick(v: View?) {
            // A tap can arrive while the row has no adapter position; indexing items with
            // NO_POSITION would fail, so the tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = items[adapterPosition]
            listener.onSocialMediaItemClick(item)
        }

        fun bind(item: OptInUrl) {

            mBranding.theme.colors.primaryColor()
            txtvSocialMediaAdd.setTypeface(FontFamilySettings.clearTypeFace())
            val background = txtvSocialMediaAdd.getBackground()
            // SRC mode draws the primary colour in place of the background drawable's own colours.
            background.setColorFilter(
                mBranding!!.theme.colors.primaryColor(),
                PorterDuff.Mode.SRC
            )
            txtvSocialMediaCount.setTypeface(FontFamilySettings.clearTypeFace())
            txtvSocialMediaListItemTitle.setTypeface(FontFamilySettings.boldTypeFace())

            // Providers other than these four set no icon or title, so the view keeps whatever a
            // recycled row showed before.
            when (item.providerName) {
                "twitter" -> imgvSocialMediaListItem.setImageResource(R.drawable.ic_twitter24px)
                "instagram" -> imgvSocialMediaListItem.setImageResource(R.drawable.ic_instagram24px)
                "facebook" -> imgvSocialMediaListItem.setImageResource(R.drawable.ic_facebook24px)
                "linkedin" -> imgvSocialMediaListItem.setImageResource(R.drawable.ic_linkedin24px)
            }

            when (item.providerName) {
                "twitter" -> txtvSocialMediaListItemTitle.setText("Twitter")
                "instagram" -> txtvSocialMediaListItemTitle.setText("Instagram")
                "facebook" -> txtvSocialMediaListItemTitle.setText("Facebook")
                "linkedin" -> txtvSocialMediaListItemTitle.setText("LinkedIn")
            }

            for (i in items) {
                txtvSocialMediaCount.setText(
                    countMap?.get(item.providerName)?.toString() ?: "0" )

                llSocialMediaNext.setOnClickListener(this)

                // A count of exactly 0 shows the add button and hides the next area. A provider
                // absent from the map gets null here, so it takes the else branch and shows the
                // next area.
                if (countMap?.get(item.providerName) == 0)
                {
                    txtvSocialMediaAdd.visibility = View.VISIBLE
                    llSocialMediaNext.visibility = View.GONE
                }
                else
                {
                    txtvSocialMediaAdd.visibility = View.GONE
                    llSocialMediaNext.visibility = View.VISIBLE
                }
            }

            // The whole row also fires onClick, so tapping anywhere on it reports the same item as
            // the next area does.
            clSocialMedia.setOnClickListener(this)
        }
    }
}
