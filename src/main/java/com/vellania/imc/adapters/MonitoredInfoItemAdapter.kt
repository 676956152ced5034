/*
 * Shows monitored personal-data entries as rows that mask each value and offer actions chosen by
 * the entry's type and id. The host fills the rows with setItems and the colours with setBranding,
 * and both redraw every row. setBranding must run before any row binds, because bind reads the
 * lateinit branding directly. Taps on edit, delete or edit-in-settings go back through
 * OnItemClickListener, with the tapped item where there is one.
 */
package com.vellania.imc.adapters

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.MonitoredElementItem
import com.vellania.imc.utils.FontFamilySettings
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import kotlin.math.roundToInt

// Adapter for monitored personal information items (SSN, address, cards and others)
class MonitoredInfoItemAdapter(private val listener: OnItemClickListener):
        RecyclerView.Adapter<MonitoredInfoItemAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own copy of the rows, so the caller's list can change later without
     * altering what is shown until setItems runs again.
     */
    private val items: MutableList<MonitoredElementItem> = mutableListOf()
    private lateinit var mBranding: Branding
    fun setItems(items: List<MonitoredElementItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setBranding(branding: Branding) {
        mBranding = branding
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val menuItemView = inflater.inflate(R.layout.monitored_element_list_item, parent, false)
        return ViewHolder(menuItemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(listItemView: View) :
            RecyclerView.ViewHolder(listItemView), View.OnClickListener {

        private val txtvPrimaryEmail: TextView = itemView.findViewById(R.id.primary_email)
        private val txtvEmailAddress: TextView = itemView.findViewById(R.id.email_address)
        private val txtvEditInSettings: TextView = itemView.findViewById(R.id.edit_in_settings)
        private val txtvEdit: TextView = itemView.findViewById(R.id.edit_email)
        private val txtvDelete: TextView = itemView.findViewById(R.id.delete_email)
        private val monitoringStatus: TextView = itemView.findViewById(R.id.monitoring_status)
        private val lockIcon: ImageView = itemView.findViewById(R.id.locked_icon)

        override fun onClick(v: View) {
        }

        fun bind(item: MonitoredElementItem) {
            val branding = mBranding
            val primaryColor = branding.theme.colors.primaryColor()


            txtvPrimaryEmail.typeface = FontFamilySettings.clearTypeFace()
            txtvEmailAddress.typeface = FontFamilySettings.clearTypeFace()
            txtvEditInSettings.typeface = FontFamilySettings.clearTypeFace()
            txtvEdit.typeface = FontFamilySettings.clearTypeFace()
            txtvDelete.typeface = FontFamilySettings.clearTypeFace()
            monitoringStatus.typeface = FontFamilySettings.clearTypeFace()

            // Every visibility is reset first because holders are recycled; otherwise an edit or
            // delete button from a previous row could stay visible on a row that should not offer
            // it.
            txtvPrimaryEmail.visibility = View.GONE
            lockIcon.visibility = View.GONE
            txtvEditInSettings.visibility = View.VISIBLE
            txtvEdit.visibility = View.GONE
            txtvDelete.visibility = View.GONE



            when(item.type){
                MonitoredElementType.ssn->{
                    txtvEditInSettings.visibility = View.GONE
                    lockIcon.visibility = View.VISIBLE
                    // The value is read under the type's name, x in either case becomes a bullet,
                    // and dashes become spaces, so xxx-xx-1234 shows as ••• •• 1234. A missing
                    // entry shows the text null, because toString is called on the nullable
                    // lookup.
                    txtvEmailAddress.text = item.elementValue[MonitoredElementType.ssn.name].toString().replace("x", "\u2022", true)
                        .replace("-", " ")
                }
                MonitoredElementType.credit,
                MonitoredElementType.retail->{
                    // An asterisk becomes a bullet, so ****1234 shows as ••••1234, and a missing
                    // value leaves the text empty through the safe call. A stored value that is
                    // not a String makes the cast throw.
                    txtvEmailAddress.text =(item.elementValue[item.type.name] as String?)?.replace("*", "\u2022", true)
                }
                MonitoredElementType.address->{
                    // Addresses, like SSNs, are shown locked and without the edit-in-settings
                    // link.
                    txtvEditInSettings.visibility = View.GONE
                    lockIcon.visibility = View.VISIBLE
                    txtvEmailAddress.text = item.elementValue[item.type.name] as String?
                }
                else -> {
                    txtvEmailAddress.text = item.elementValue[item.type.name] as String?
                }
            }

            // Id 0 marks the primary row, which gets the outlined badge and only the
            // edit-in-settings action; that action is still visible here only for types other than
            // SSN and address.
            if (item.id == 0) {
                txtvPrimaryEmail.visibility = View.VISIBLE
                // 1dp is converted to pixels for the badge outline, so a density factor of 2.75
                // gives 2.75, rounded to 3. The cast below requires the badge background to be a
                // GradientDrawable.
                val strokeWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1f,
                        txtvPrimaryEmail.context.resources.displayMetrics
                ).roundToInt()

                (txtvPrimaryEmail.background as GradientDrawable).setStroke(strokeWidth, primaryColor)
                txtvPrimaryEmail.setTextColor(primaryColor)

                txtvEditInSettings.setOnClickListener { listener.onEditInSettingsClick() }
            } else if (item.type != MonitoredElementType.ssn) {
                // Other non-SSN rows swap the settings link for inline edit and delete. An SSN
                // with a non-zero id matches neither branch and shows no action at all.
                txtvDelete.visibility = View.VISIBLE
                txtvDelete.setTextColor(primaryColor)

                txtvEditInSettings.visibility = View.GONE
                txtvEdit.visibility = View.VISIBLE
                txtvEdit.setTextColor(primaryColor)

                txtvDelete.setOnClickListener { listener.onDeleteClick(item) }
                txtvEdit.setOnClickListener { listener.onItemClick(item) }
            }
            txtvEditInSettings.setTextColor(primaryColor)
        }
    }

    /**
     * onEditInSettingsClick carries no item because only the primary row wires it.
     */
    interface OnItemClickListener {
        fun onItemClick(item: MonitoredElementItem)
        fun onDeleteClick(item: MonitoredElementItem)
        fun onEditInSettingsClick()
    }
}
