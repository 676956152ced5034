/*
 * Binds a list of Device records to DigitalPrivacyAppInstallViewHolder rows and relays row taps to
 * the listener given at construction. The adapter passes itself to each holder as the holder's
 * listener. A tap therefore runs from the holder to onPrivacyAnswerClicked and then to
 * OnItemClickListener.onItemClick. The Branding stored by setBranding is handed to the holder on
 * each bind, together with the device.
 */
package com.vellania.imc.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.zalmeto.epsintegration.services.digitalPrivacy.models.Device

class DigitalPrivacyAppInstallAdapter (private val mDigitalPrivacyFaqInteractionListener: OnItemClickListener) : RecyclerView.Adapter<DigitalPrivacyAppInstallViewHolder>(), DigitalPrivacyAppInstallViewHolder.PrivacyAppInstallItemViewHolderListener {

    private var mDisplayDigitalPrivacyDeviceIntall = mutableListOf<Device>()
    /**
     * Must be set through setBranding before the first bind, because onBindViewHolder reads it and
     * reading a lateinit before it is assigned throws.
     */
    private lateinit var mBranding: Branding

    /**
     * Copies the devices into the adapter's own list and redraws every row.
     */
    fun setItems(items: List<Device>) {
        this.mDisplayDigitalPrivacyDeviceIntall.clear()
        this.mDisplayDigitalPrivacyDeviceIntall.addAll(items)
        notifyDataSetChanged()
    }

    fun setBranding(branding: Branding) {
        mBranding = branding
        notifyDataSetChanged()
    }

    interface OnItemClickListener{
        fun onItemClick(item: Device)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DigitalPrivacyAppInstallViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_digital_privacy_devices_install_list, parent, false)
        return DigitalPrivacyAppInstallViewHolder(view, this)
    }

    override fun getItemCount(): Int = mDisplayDigitalPrivacyDeviceIntall.size

    override fun onBindViewHolder(holder: DigitalPrivacyAppInstallViewHolder, position: Int) {
        val device = mDisplayDigitalPrivacyDeviceIntall[position]
        holder.digitalPrivacyAppInstallItems(device, mBranding)
    }

    override fun onPrivacyAnswerClicked(privacyAnswerItem: Device) {
        mDigitalPrivacyFaqInteractionListener.onItemClick(privacyAnswerItem)
    }
}
