/*
 * Lists the kinds of element a MonitoredElement can carry, from contact details to financial,
 * identity and social accounts.
 */
package com.zalmeto.epsintegration.services.monitoring.models

/**
 * The lowercase entry names are the serialized text of each kind.
 */
@Suppress("EnumEntryName")
enum class MonitoredElementType {
    email,
    address,
    telephone,
    drivers,
    passport,
    credit,
    retail,
    bank,
    iban,
    ssn,
    national,
    medical,
    facebook,
    twitter,
    instagram,
    linkedin;
}
