/*
 * Binds one alert to a swipeable list row: setAlertItem fills the severity label, icon, heading,
 * date and title from the Alert and the Branding colours, and wires the row's click handling.
 * Severity and title both come from the alert's notification type code, and code "302" is further
 * split by phrases in the lowercased headline. Fully opening the swipe posts a deletion request
 * for the bound alert, and closing it records an analytics event. setAlertItem must run before any
 * click or swipe, because every handler reads the lateinit mCurrentAlert.
 */
package com.vellania.imc.adapters

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.daimajia.swipe.SwipeLayout

class AlertsItemViewHolder(itemView: View, private val mAlertInteractionListener: AlertItemViewHolderListener) : RecyclerView.ViewHolder(itemView), SwipeLayout.SwipeListener {

    /**
     * Replaced on each bind; the click and swipe callbacks read it when the event fires, so a
     * recycled row always acts on the alert it shows now.
     */
    private lateinit var mCurrentAlert: Alert
    /**
     * Once true, later binds skip the heading colour, so that colour comes from the Branding of
     * this holder's first bind.
     */
    private var mBrandingSet = false

    // The row (item_alert) is a SwipeLayout: swiping it open asks for the alert's deletion.
    init { (itemView as SwipeLayout).addSwipeListener(this) }

    @Suppress("DEPRECATION")
    fun setAlertItem(alertItem: Alert, branding: Branding, isEditing: Boolean, isLoading: Boolean) {
        mCurrentAlert = alertItem

        val severity = getSeverity(alertItem)
        val severityRes = getSeverityResource(alertItem)
        val alertHeadline = alertItem.title
        val alertTitle = getAlertTitle(alertItem)
        val itemView = this.itemView

            if (!mBrandingSet) {
                mBrandingSet = true
                val alertHeadlineText = itemView.findViewById<TextView>(R.id.alert_heading_text)
                alertHeadlineText.setTextColor(branding.theme.colors.baseline())
            }
            val alertLayout = itemView.findViewById<ConstraintLayout>(R.id.rlAlertItemContentWrapper)

            // isEditing is captured at bind time, so the mode in force is the one from the most
            // recent setAlertItem call. In edit mode the Alert's flag is flipped in place before
            // the listener is told.
            alertLayout.setOnClickListener { if (isEditing) { mCurrentAlert.isSelectedForDelete = !mCurrentAlert.isSelectedForDelete; mAlertInteractionListener.onAlertMarkedForDeleteChanged(mCurrentAlert) } else mAlertInteractionListener.onAlertClicked(mCurrentAlert) }

            val tvAlertSeverity = itemView.findViewById<TextView>(R.id.alert_severity_text)
            tvAlertSeverity.text = severity
            val tvAlertHeader = itemView.findViewById<TextView>(R.id.alert_heading_text)
            tvAlertHeader.text = alertHeadline
            val tvAlertTimestamp = itemView.findViewById<TextView>(R.id.alert_date_text)
            tvAlertTimestamp.text = alertItem.dateTimeFormatted
            val tvAlertTitle = itemView.findViewById<TextView>(R.id.alert_title_text)
            tvAlertTitle.text = alertTitle
            val imgSeverity = itemView.findViewById<ImageView>(R.id.imgAlertSeverityIndicator)
            imgSeverity.setImageResource(severityRes)

            // A new ColorDrawable in the primary colour is set on every bind; the unread check
            // below only decides whether it is visible.
            val background = itemView.findViewById<View>(R.id.alert_side_sideview)
            val backgroundDrawable = ColorDrawable(branding.theme.colors.primaryColor())
            background.background = backgroundDrawable

            // Unread rows show the side strip and a bold headline built by wrapping it in <b> and
            // parsing with Html.fromHtml. Read rows keep the strip's space (INVISIBLE, not GONE)
            // and get a normal typeface on a white background.
            if (alertItem.isUnread) {
                itemView.findViewById<View>(R.id.alert_side_sideview).visibility = View.VISIBLE
                val paddedText = "<b>$alertHeadline</b>"
                itemView.findViewById<TextView>(R.id.alert_heading_text).text = Html.fromHtml(paddedText)
            } else {
                itemView.findViewById<View>(R.id.alert_side_sideview).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.alert_heading_text).setTypeface(null, Typeface.NORMAL)
                itemView.findViewById<TextView>(R.id.alert_heading_text).setBackgroundColor(Color.WHITE)
            }

        // Typefaces are reset on each bind; the bold from the markup survives because it lives in
        // the text as a style span, not in the typeface.
        itemView.findViewById<TextView>(com.zander.employeebenefit.R.id.alert_severity_text).typeface = FontFamilySettings.clearTypeFace()
        itemView.findViewById<TextView>(com.zander.employeebenefit.R.id.alert_heading_text).typeface = FontFamilySettings.clearTypeFace()
        itemView.findViewById<TextView>(com.zander.employeebenefit.R.id.alert_date_text).typeface = FontFamilySettings.clearTypeFace()
        itemView.findViewById<TextView>(com.zander.employeebenefit.R.id.alert_title_text).typeface = FontFamilySettings.clearTypeFace()
        }

    /**
     * Only the end of the swipe (onOpen, onClose) has behaviour; the other SwipeListener callbacks
     * are left empty.
     */
    override fun onStartOpen(layout: SwipeLayout) {

    }

    /**
     * Posting to the main looper delays the deletion request until the current SwipeLayout
     * callback has returned, instead of running it inside that callback.
     */
    override fun onOpen(layout: SwipeLayout) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            mAlertInteractionListener.onRequestAlertDeletion(mCurrentAlert)
        }
    }

    override fun onStartClose(layout: SwipeLayout) {

    }

    /**
     * Fires each time the row finishes closing, whether or not an open came first.
     */
    override fun onClose(layout: SwipeLayout) {
        ImcAnalyticsController.trackAlertSwipe()
    }

    override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {

    }

    override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {

    }

    /**
     * Anything that is not "Critical", "Moderate" or "Minor", including "Info", falls back to the
     * info icon.
     */
    @DrawableRes
    private fun getSeverityResource(alert: Alert): Int {
        val alertSeverity = getSeverity(alert)
        return when (alertSeverity) {
            "Critical" -> R.drawable.alert_critical
            "Moderate" -> R.drawable.alert_moderate
            "Minor" -> R.drawable.alert_minor
            else -> R.drawable.alert_info
        }
    }

    @Suppress("DEPRECATION")
    private fun getSeverity(alert: Alert): String {
        val alertHeadline = alert.title.toLowerCase()
        return when (alert.notificationType) {
            "104", "105", "107", "109", "112", "204", "205", "207", "209", "212" -> "Critical"
            "108", "113", "208", "213", "9102" -> "Minor"
            "302" -> if (alertHeadline.contains("dormant account activity") || alertHeadline.contains("positive activity")) {
                "Moderate"
            } else {
                "Info"
            }
            else -> "Info"
        }
    }

    @Suppress("DEPRECATION")
    private fun getAlertTitle(alert: Alert): String {
        val alertHeadline = alert.title.toLowerCase()

        return when (alert.notificationType) {
            "104", "204" -> getStringResource(R.string.alert_non_credit_loan_title)
            "105", "205" -> getStringResource(R.string.cyberalert_headline)
            "107", "207" -> getStringResource(R.string.court_record_headline)
            "108", "208" -> getStringResource(R.string.sex_offender_headline)
            "109", "209" -> getStringResource(R.string.ssn_trace_headline)
            "112", "212" -> getStringResource(R.string.early_warning_headline)
            "113", "213" -> getStringResource(R.string.social_media_headline)
            "9102" -> getStringResource(R.string.credit_report_headline)
            "302" ->
                when {
                    alertHeadline.contains("dormant account activity") ->
                        getStringResource(R.string.dormant_account_headline)
                    alertHeadline.contains("positive activity") ->
                        getStringResource(R.string.positive_activity_headline)
                    else ->
                        getStringResource(R.string.generic_ecs_headline)
                }
            else ->
                getStringResource(R.string.generic_alert_headline)
        }
    }


    /**
     * Resolved through the row's context, so the text follows that context's current
     * configuration.
     */
    private fun getStringResource(@StringRes id: Int): String {
        return itemView.context.getString(id)
    }

    /**
     * The list's owner implements this; every method receives the Alert object bound to the row.
     */
    interface AlertItemViewHolderListener {
        fun onRequestAlertDeletion(deletedAlert: Alert)
        fun onAlertClicked(alert: Alert)
        fun onAlertMarkedForDeleteChanged(alert: Alert)
    }

}
