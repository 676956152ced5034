/*
 * Holds one privacy service card's texts, icon name, mutable status and device count.
 */
package com.vellania.imc.activities.digitalPrivacy

data class PrivacyItems(
    val serviceType: String,
    val imageDrawable: String,
    val privacyTitle: String,
    val privacyBody: String,
    var status: String,
    var deviceCount: Int
)
