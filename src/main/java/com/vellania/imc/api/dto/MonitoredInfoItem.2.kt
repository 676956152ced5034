package com.vellania.imc.api.dto

import com.vellania.imc.R
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType

/**
 * No else branch, so adding a MonitoredElementType value stops this compiling until the new value
 * is given an icon.
 */
fun MonitoredElementType.icon(): Int{
    return when(this){
        MonitoredElementType.email -> R.drawable.ic_email24px
        MonitoredElementType.address -> R.drawable.ic_home24px
        MonitoredElementType.telephone -> R.drawable.ic_phone24px
        MonitoredElementType.drivers -> R.drawable.ic_driverslicense24px
        MonitoredElementType.passport -> R.drawable.ic_passports24px
        MonitoredElementType.credit -> R.drawable.ic_credit24px
        MonitoredElementType.retail -> R.drawable.ic_retailcards24px
        MonitoredElementType.bank -> R.drawable.ic_bankaccounts24px
        MonitoredElementType.iban -> R.drawable.ic_iban24px
        MonitoredElementType.ssn -> R.drawable.ic_ssn24px
        MonitoredElementType.national -> R.drawable.ic_nationalid24px
        MonitoredElementType.medical -> R.drawable.ic_medicalid24px
        MonitoredElementType.facebook -> R.drawable.ic_facebook24px
        MonitoredElementType.instagram -> R.drawable.ic_instagram24px
        MonitoredElementType.twitter -> R.drawable.ic_twitter24px
        MonitoredElementType.linkedin -> R.drawable.ic_linkedin24px
    }
}

/**
 * Only credit, retail, bank and iban count as Financial. Every other type, including any added
 * later, falls to Identity through else.
 */
fun MonitoredElementType.category(): MonitoredInfoCategory{
    return when(this){
        MonitoredElementType.credit,
            MonitoredElementType.retail,
            MonitoredElementType.bank,
            MonitoredElementType.iban-> MonitoredInfoCategory.Financial
        else -> MonitoredInfoCategory.Identity
    }
}
