/*
 * Fills one device row with a title, a device-type icon, a status subtitle with a status marker,
 * and a tap handler. The holder keeps the last bound Device in mCurrentdeviceItem. The click
 * handler, setIcon and getSeverityResource all read it, so digitalPrivacyAppInstallItems must
 * assign it before either helper runs. Taps go to the listener passed in, which here is the
 * adapter.
 */
package com.vellania.imc.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.zalmeto.epsintegration.services.digitalPrivacy.models.Device

import java.text.SimpleDateFormat
import java.util.Locale

class DigitalPrivacyAppInstallViewHolder(itemView: View, private val digitaldeviceItemListener: PrivacyAppInstallItemViewHolderListener) : RecyclerView.ViewHolder(itemView) {

    private lateinit var mCurrentdeviceItem: Device
    /**
     * The title colour is applied only on the first bind of this holder, so later binds keep that
     * colour even if they pass a different Branding.
     */
    private var mBrandingSet = false

    fun digitalPrivacyAppInstallItems(deviceItem: Device, branding: Branding){
        mCurrentdeviceItem = deviceItem

        with(itemView) {
            if (!mBrandingSet) {
                mBrandingSet = true
                findViewById<TextView>(R.id.txtvDigitalDevicesListItemTitle).setTextColor(branding.theme.colors.baseline())
            }

            findViewById<ImageView>(R.id.imgvDigitalDevicesListItem).setImageResource(setIcon())

            // The handler reads mCurrentdeviceItem at tap time, so a recycled row reports the
            // device it was last bound to.
            findViewById<ConstraintLayout>(R.id.clDigitalDevicesLayout).setOnClickListener{
                digitaldeviceItemListener.onPrivacyAnswerClicked(mCurrentdeviceItem)

            }

            findViewById<TextView>(R.id.txtvDigitalDevicesListItemTitle).text = mCurrentdeviceItem.deviceName

            // This is an exact, case-sensitive match, while getSeverityResource lowercases first.
            // A status of "AUTHORIZED" therefore gets the activated circle but the "Needs
            // Attention" text.
            val subTitle = if (mCurrentdeviceItem.status == "Authorized") {
                val codeValidatedDate = SimpleDateFormat("MMM. d, yyyy").format(
                    mCurrentdeviceItem.codeValidatedDate
                )
                "Activated on $codeValidatedDate"
            }else{
                "Needs Attention"
            }
            findViewById<TextView>(R.id.txtvDevicesAppInstallActListItemSubtitle).text = subTitle


            findViewById<TextView>(R.id.txtvDevicesAppInstallActListItemSubtitle).setCompoundDrawablesWithIntrinsicBounds(getSeverityResource(),0,0,0)
        }
    }

    private fun setIcon(): Int{

        // A null field stays null, and the "?.contains(...) == true" check counts it as no match,
        // so the computer icon stays. For example, deviceType "iPhone" lowercases to "iphone",
        // which contains "phone" and selects the phone icon.
        val deviceType = mCurrentdeviceItem.deviceType?.lowercase(Locale.ROOT)
        val operatingSystem = mCurrentdeviceItem.operatingSystem?.lowercase(Locale.ROOT)

        var symbol = R.drawable.mac_computer_digital_app

        if (deviceType?.contains("phone")==true || operatingSystem?.contains("android") ==true){
            symbol = R.drawable.phone_digital_app
        }

        return symbol
    }

    private fun getSeverityResource(): Int{
        var symbol = R.drawable.gray_circle


        val severityTerm = mCurrentdeviceItem.status?.lowercase(Locale.ROOT)

        // A null status, or any other value, keeps the gray circle.
        if(severityTerm == "failed") symbol = R.drawable.alert_minor
        else if(severityTerm == "authorized") symbol = R.drawable.activated_circle

        return symbol
    }

    interface PrivacyAppInstallItemViewHolderListener {
        fun onPrivacyAnswerClicked(privacyAnswerItem: Device)
    }
}
