/*
 * An AlertDialog built from a custom layout over a transparent window background, with a themed
 * call-to-action button. The call-to-action button and the close icon both simply cancel the
 * dialog, so it only informs the user and reports no choice back.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.joanzapata.iconify.widget.IconTextView

class PhoneVerificationRmlDialog(context: Context, branding: Branding) : AlertDialog(context) {

    init {
        val view = LayoutInflater
                .from(context).inflate(R.layout.dialog_phoneverificationrml, null)

        setView(view)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        view.findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationRmlCta).configureWithV3Theme(branding.theme)

        // Themed as a primary action, but the tap only cancels, the same as the close icon.
        view.findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationRmlCta).setOnClickListener {
            cancel()
        }

        view.findViewById<IconTextView>(R.id.ictvPhoneVerificationClose).setOnClickListener {
            cancel()
        }
    }
}
