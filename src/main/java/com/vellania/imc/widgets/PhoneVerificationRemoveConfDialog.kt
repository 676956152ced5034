/*
 * An AlertDialog that asks the user to confirm removing a phone number, built from a custom
 * layout. Its window background is made transparent, the call-to-action button is themed, and the
 * body text is filled with the number formatted for the US. Go Back and the close icon both cancel
 * the dialog, and no click handler is set on the call-to-action button here.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.joanzapata.iconify.widget.IconTextView

class PhoneVerificationRemoveConfDialog(context: Context, branding: Branding, phoneNumber: String) : AlertDialog(context) {

    init {
        // Inflated with a null parent because the dialog has no container yet, so the layout's
        // root params are not applied.
        val view = LayoutInflater
                .from(context).inflate(R.layout.dialog_phoneverificationremoveconf, null)

        setView(view)

        // With a transparent window, only the inflated layout's own background is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        view.findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationRemoveConfCta).configureWithV3Theme(branding.theme)
        // formatNumber uses US rules, so "2125551234" becomes "(212) 555-1234" before it fills the
        // string's placeholder.
        view.findViewById<TextView>(R.id.txtvPhoneVerificationRemoveConfDetail).text = context.getString(R.string.mpvf_popup_text_body, PhoneNumberUtils.formatNumber(phoneNumber, "US"))

        view.findViewById<TextView>(R.id.txtvPhoneVerificationRemoveConfGoBack).setOnClickListener {
            cancel()
        }

        view.findViewById<IconTextView>(R.id.ictvPhoneVerificationRemoveConfClose).setOnClickListener {
            cancel()
        }
    }
}
