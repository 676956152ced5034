/*
 * Standalone contract that sets a title, themes a button and sends users to the store.
 */
package com.vellania.imc.mvp.viewcontracts

interface ForcedUpgradeView {
    fun setTextFields(title: String)
    fun themeButton(
        buttonRadius: Int,
        buttonColor: Int,
        textColor: Int
    )
    fun sendUserToPlayStore()
}
