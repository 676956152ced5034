/*
 * Shows up to three privacy-tool tiles, each tied to a fixed service name, and sends the tapped
 * name to the listener. updateData shows a tile only if its exact, case-sensitive name is in the
 * model's services list. Any tap makes all three tiles unclickable before the listener is called.
 * The host has to call enableClicks to accept taps again.
 */
package com.zalmeto.epswidgetlibrary.view.digitalPrivacy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.utils.bind

/**
 * WLPrivacyToolsView is a kotlin based custom view which shows a tile for each available privacy tool (Password Manager, Safe Browser, Secure VPN) and reports tile clicks to its listener.
 */
class WLPrivacyToolsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WLWidget<WLPrivacyToolsModel>(context, attrs, defStyle) {

    private val root: ConstraintLayout by bind(R.id.privacy_tools_root)
    private val cardviewPasswordManager: CardView by bind(R.id.cardviewPasswordManager)
    private val cardviewSafeBrowser: CardView by bind(R.id.cardviewSafeBrowser)
    private val cardviewSecureVpn: CardView by bind(R.id.cardviewSecureVpn)

    /**
     * Even when this is null, a tap still disables all tiles.
     */
    var listener: WLPrivacyToolsListener? = null

    interface WLPrivacyToolsListener {
        fun onPrivacyToolsClick(service: String)
    }

    /**
     * The only theme step here is making the root visible.
     */
    override fun applyGlobalTheme() {
        root.visibility = View.VISIBLE
    }

    override fun getWidgetRoot(): ViewGroup = root

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_privacy_tools_view, this, true)

        // Each tile sends the same string that updateData uses for its visibility check, so the
        // names must stay identical in both places.
        cardviewPasswordManager.setOnClickListener {
            // Tiles are disabled before the listener is called, so a quick second tap cannot send
            // the same click again.
            this.disableClicks()
            listener?.onPrivacyToolsClick("Password Manager")
        }

        cardviewSafeBrowser.setOnClickListener {
            this.disableClicks()
            listener?.onPrivacyToolsClick("Safe Browser")
        }

        cardviewSecureVpn.setOnClickListener {
            this.disableClicks()
            listener?.onPrivacyToolsClick("Secure VPN")
        }

    }

    /**
     * Example: services ["Safe Browser"] shows only that tile, and "secure vpn" in lower case
     * would hide the VPN tile. An empty list hides all three tiles, and clickability is not
     * changed here.
     */
    override fun updateData(dataModel: WLPrivacyToolsModel) {

        // Secure VPN Tile
        if (dataModel.services.contains("Secure VPN")) {
            cardviewSecureVpn.visibility = View.VISIBLE
        } else {
            cardviewSecureVpn.visibility = View.GONE
        }

        // Safe Browser Tile
        if (dataModel.services.contains("Safe Browser")) {
            cardviewSafeBrowser.visibility = View.VISIBLE
        } else {
            cardviewSafeBrowser.visibility = View.GONE
        }

        // Password Manager Tile
        if (dataModel.services.contains("Password Manager")) {
            cardviewPasswordManager.visibility = View.VISIBLE
        } else {
            cardviewPasswordManager.visibility = View.GONE
        }

    }

    /**
     * Clearing isClickable stops the tiles from handling taps. Their click listeners stay
     * attached, so enableClicks is enough to restore them.
     */
    fun disableClicks() {
        cardviewPasswordManager.isClickable = false
        cardviewSafeBrowser.isClickable = false
        cardviewSecureVpn.isClickable = false
    }

    /**
     * The host calls this once it has finished handling the tapped tool.
     */
    fun enableClicks() {
        cardviewPasswordManager.isClickable = true
        cardviewSafeBrowser.isClickable = true
        cardviewSecureVpn.isClickable = true
    }

}
