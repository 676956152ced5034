/*
 * A FrameLayout that inflates the alerts screen and hands alert lists to AlertsRecyclerAdapter
 * under an "all", "read" or "unread" filter. It reports unread counts, clicks and delete requests
 * back through AlertsFrameListener. A deletion first goes into a pending list and shows a snackbar
 * with Undo. Only when the snackbar is dismissed without Undo does the listener get asked to
 * delete, and onReceivedAlertDeleteResponse later confirms or reverts it in the adapter. setAlerts
 * must run before any method that reads mAlerts. Rx subscriptions collect in compositeDisposable
 * until clearOutResources clears them.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.vellania.imc.R
import com.vellania.imc.adapters.AlertsRecyclerAdapter
import com.vellania.imc.adapters.utils.clearDecorations
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.skacore.widget.SkSnackbarPlus
import com.vellania.imc.utils.FontFamilySettings
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import timber.log.Timber

/**
 * This composite view manages all Alert views, activities and state. Contains the alert recycler view,
 * handles alert actions (click, delete), etc.
 */

class AlertsFrame(context: Context, listener: AlertsFrameListener) : FrameLayout(context), AlertsRecyclerAdapter.AlertInteractionListener {
    /**
     * Receives every outward event. It is assigned in init from the constructor argument.
     */
    lateinit var mAlertsFrameListener: AlertsFrameListener

    private lateinit var mRecyclerAdapter: AlertsRecyclerAdapter

    private var mSnackbarActionTextColor: Int = 0
    /**
     * Batch delete mode, set through setInBatchDeleteMode. It picks the snackbar path:
     * onAlertDeleted shows one only when this is false, and onAlertsBatchDeleted only when it is
     * true.
     */
    private var isEditing: Boolean = false
    /**
     * Holds the Rx subscriptions made by updateUnreadAlertCount and initiateBatchDelete until
     * clearOutResources.
     */
    var compositeDisposable = CompositeDisposable()
    /**
     * Set only by setAlerts. updateUnreadAlertCount, editCancelled and initiateBatchDelete throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var mAlerts: List<Alert>
    /**
     * Alerts whose deletion awaits snackbar dismissal or a server response. Entries are removed on
     * Undo or in onReceivedAlertDeleteResponse.
     */
    private val mAlertsDeletePending: MutableList<Alert> = ArrayList()
    /**
     * Starts true, so isLoading reports loading until setLoading is first called.
     */
    private var mIsLoading = true
    /**
     * Current tab filter, one of "all", "read" or "unread". It is passed to the adapter, to
     * checkLists and to the listener with each click.
     */
    private var filterAlerts: String = "all"

    interface AlertsFrameListener {
        fun onUnreadAlertCountUpdated(count: Int)
        fun onAlertClicked(alert: Alert, filter: String)
        fun onRequestDeleteAlert(deletedAlert: Alert)
        fun onRefreshAlertsRequested()
        fun onAlertsMarkedForDeleteCountUpdated(count: Int)
        fun onArrowLeftClicked()
    }

    init {
        init(context, listener)
    }

    private lateinit var mPreferences: SharedPreferences
    private fun init(context: Context, listener: AlertsFrameListener) {

        // Attaches the layout to this frame, so every later findViewById lookup depends on this
        // running first.
        inflate(context, R.layout.include_alertsframe, this)
        mAlertsFrameListener = listener

        // FrameLayout draws children in order, so bringing the progress bar to the front keeps it
        // above the recycler.
        findViewById<MaterialProgressBar>(R.id.mpbAlertsLoadingIndicator).bringToFront()

        val layoutManager = LinearLayoutManager(this.context)
        // The adapter gets this frame as its AlertInteractionListener, so its click and delete
        // callbacks come back to the override methods below.
        mRecyclerAdapter = AlertsRecyclerAdapter(this, findViewById<RecyclerView>(R.id.rvAlertsFrameContent))
        this.findViewById<RecyclerView>(R.id.rvAlertsFrameContent).layoutManager = layoutManager

        this.findViewById<RecyclerView>(R.id.rvAlertsFrameContent).adapter = mRecyclerAdapter
        this.findViewById<RecyclerView>(R.id.rvAlertsFrameContent).clearDecorations()

        findViewById<ImageView>(R.id.iv_alerts_leftarrow).setOnClickListener {
            mAlertsFrameListener.onArrowLeftClicked()
        }

        // Opens the encrypted "imc_prefs" file where the tab handlers store the chosen filter
        // under "filterAlerts". Its master key comes from the Android Keystore; key names use
        // deterministic AES256-SIV so lookups still match, and values use AES256-GCM.
        mPreferences = EncryptedSharedPreferences.create(
            "imc_prefs",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Sets the branding to display on select elements in the alerts frame
     * @param branding The branding dataset
     */
    fun setBranding(branding: Branding) {
        mRecyclerAdapter.setBranding(branding)
        findViewById<RecyclerView>(R.id.rvAlertsFrameContent).requestLayout() //TODO: Is this legit needed?
        findViewById<ImageView>(R.id.imgvIncludeErrorFrameErrorMessageLogo).setColorFilter(branding.theme.colors.accent(), PorterDuff.Mode.SRC_ATOP)
        findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageTitle).setTextColor(branding.theme.colors.accent())
        branding.theme.fonts.headerLargeReg().applyToText(findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageTitle))
        findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageMessageText).setTextColor(branding.theme.colors.baseline())
        branding.theme.fonts.headerLargeReg().applyToText(findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageMessageText))
        findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageRefreshHint).setTextColor(branding.theme.colors.baseline())
        branding.theme.fonts.headerLargeReg().applyToText(findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageRefreshHint))
        findViewById<Toolbar>(R.id.tbAlertsFrameToolbar).setBackgroundColor(branding.theme.colors.primaryColor())
        // Used as the Undo action colour in both snackbars. It stays 0 until this method runs.
        mSnackbarActionTextColor = branding.theme.colors.accent()
        findViewById<TextView>(R.id.alert_textv_all).typeface = FontFamilySettings.clearTypeFace()
        findViewById<TextView>(R.id.alert_textv_unread).typeface = FontFamilySettings.clearTypeFace()
        findViewById<TextView>(R.id.alert_textv_read).typeface = FontFamilySettings.clearTypeFace()

        findViewById<TextView>(R.id.alerts_frame_headline).typeface = FontFamilySettings.boldTypeFace()
    }

    /**
     * Sets the alert data to display in the recycler view. Redraws and displays the alerts in the recycler.
     * @param alerts The alert dataset
     */
    fun setAlerts(alerts: List<Alert>, filter: String) {
        // New data replaces any earlier load error shown by onLoadError.
        findViewById<LinearLayout>(R.id.llIncludeErrorFrameErrorMessageContainer).visibility=View.GONE
        mAlerts = alerts
        filterAlerts = filter
        // Must follow the two assignments above, because it reads mAlerts and filterAlerts.
        updateUnreadAlertCount()
        // Repeats the filter-aware visibility check that updateUnreadAlertCount also makes.
        checkLists(alerts, filter)
        mRecyclerAdapter.setAlerts(alerts as MutableList<Alert>, filter)
        mRecyclerAdapter.notifyDataSetChanged()

        // The three tab listeners are set again on every call. Each one styles its tab, saves the
        // filter, then calls setAlerts with the same list, so the screen redraws under the new
        // filter.
        findViewById<TextView>(R.id.alert_textv_all).setOnClickListener {
            findViewById<TextView>(R.id.alert_textv_all).setBackgroundResource(R.drawable.top_lightgray_alerts_bkg)
            findViewById<TextView>(R.id.alert_textv_unread).setBackgroundResource(0)
            findViewById<TextView>(R.id.alert_textv_read).setBackgroundResource(0)
            findViewById<View>(R.id.view_alert_separation1).visibility = View.GONE
            findViewById<View>(R.id.view_alert_sep2).visibility = View.VISIBLE
            filterAlerts = "all"
            mPreferences.edit().putString("filterAlerts", filterAlerts).apply()
            setAlerts(mAlerts, filterAlerts)
        }

        findViewById<TextView>(R.id.alert_textv_read).setOnClickListener {
            findViewById<TextView>(R.id.alert_textv_read).setBackgroundResource(R.drawable.top_lightgray_alerts_bkg)
            findViewById<TextView>(R.id.alert_textv_read).elevation = 10f
            findViewById<View>(R.id.view_alert_separation1).visibility = View.VISIBLE
            findViewById<View>(R.id.view_alert_sep2).visibility = View.GONE
            findViewById<TextView>(R.id.alert_textv_unread).setBackgroundResource(0)
            findViewById<TextView>(R.id.alert_textv_all).setBackgroundResource(0)
            filterAlerts = "read"
            mPreferences.edit().putString("filterAlerts", filterAlerts).apply()
            setAlerts(mAlerts, filterAlerts)
        }

        findViewById<TextView>(R.id.alert_textv_unread).setOnClickListener {
            findViewById<TextView>(R.id.alert_textv_unread).setBackgroundResource(R.drawable.top_lightgray_alerts_bkg)
            findViewById<TextView>(R.id.alert_textv_unread).elevation = 10f
            findViewById<View>(R.id.view_alert_separation1).visibility = View.GONE
            findViewById<View>(R.id.view_alert_sep2).visibility = View.GONE
            findViewById<TextView>(R.id.alert_textv_all).setBackgroundResource(0)
            findViewById<TextView>(R.id.alert_textv_read).setBackgroundResource(0)
            filterAlerts = "unread"
            mPreferences.edit().putString("filterAlerts", filterAlerts).apply()
            setAlerts(mAlerts, filterAlerts)
        }
    }

    private fun checkLists(alerts: List<Alert>, filter: String) {
        // Finds any alert the filter would show. Under "all" any alert matches, under "unread"
        // only unread ones, and under any other value only read ones. For example, filter "read"
        // with three unread alerts yields null, so the no-messages container is shown.
        val unreadvalues = alerts.firstOrNull { it.isUnread == (filter == "unread") || filter == "all" }
        if(alerts.isNotEmpty() && unreadvalues != null)
            findViewById<View>(R.id.llAlertsFrameNoUnreadMessageContainer).visibility = View.GONE
        else findViewById<View>(R.id.llAlertsFrameNoUnreadMessageContainer).visibility = View.VISIBLE
    }

    /**
     * Returns if the view contains a loading indicator
     */
    fun isLoading(): Boolean {
        return mIsLoading
    }

    /**
     * Sets the view to show a loading indicator, or to hide a loading indicator.
     * @param isLoading true: Loading, false: Loaded
     */
    fun setLoading(isLoading: Boolean) {
        Timber.d("setLoading() called with: isLoading = [$isLoading]")
        // The adapter is told too, so both the spinner and the list reflect the same loading
        // state.
        findViewById<MaterialProgressBar>(R.id.mpbAlertsLoadingIndicator).visibility = if (isLoading) View.VISIBLE else View.GONE
        mIsLoading = isLoading
        mRecyclerAdapter.setIsLoading(isLoading)
    }

    /**
     * Confirms or reverts a pending alert deletion depending on the response.
     * @param deletedAlert The alert whose deletion was requested
     * @param wasDeleted true if the alert was deleted
     */
    fun onReceivedAlertDeleteResponse(deletedAlert: Alert, wasDeleted: Boolean) {
        if (wasDeleted) mRecyclerAdapter.confirmDeleteAlert(deletedAlert) else {
            // On a failed delete, the selection flag is cleared before the row is restored, so it
            // does not come back still marked.
            deletedAlert.isSelectedForDelete = false
            mRecyclerAdapter.cancelDeleteAlert(deletedAlert)
        }
        // Runs in both cases, so the alert leaves the pending list whatever the response.
        mAlertsDeletePending.remove(deletedAlert)
        updateUnreadAlertCount()
    }

    /**
     * Sets the unread flag to the opposite of wasRead, redraws only that row, and recounts the
     * badge.
     */
    fun alertWasRead(alert: Alert, wasRead: Boolean) {
        if (wasRead) {
            alert.setIsUnread(false)
        } else {
            alert.setIsUnread(true)
        }
        mRecyclerAdapter.notifyAlertChanged(alert)
        updateUnreadAlertCount()
    }

    /**
     * This applies the active filter when choosing the empty-state visibility, so calls made
     * after setAlerts keep the same filter-based empty state that checkLists sets.
     */
    private fun updateUnreadAlertCount() {
        checkLists(mAlerts, filterAlerts)

        // fromIterable and count run synchronously with no scheduler, so the listener gets the
        // count before subscribe returns. For example, five alerts with two unread give
        // onUnreadAlertCountUpdated(2).
        val disposable = Observable.fromIterable(mAlerts)
            .filter { t -> t.isUnread }
            .count()
            .subscribe(
                { value -> mAlertsFrameListener.onUnreadAlertCountUpdated(value.toInt()) }
            ) { obj: Throwable -> obj.printStackTrace() }
        compositeDisposable.add(disposable)
    }

    override fun onAlertClicked(alert: Alert) {
        // Adds the current filter, which the adapter callback does not carry.
        mAlertsFrameListener.onAlertClicked(alert, filterAlerts)
    }

    override fun onAlertsMarkedForDeleteCountUpdated(count: Int) {
        mAlertsFrameListener.onAlertsMarkedForDeleteCountUpdated(count)
    }

    override fun onAlertDeleted(deletedAlert: Alert) {
        Timber.d("onAlertDeleted() called with: deletedAlert = [%s] tid = [%d]",
                deletedAlert.toString(), android.os.Process.getThreadPriority(android.os.Process.myTid()))
        if (!isEditing) {
            mAlertsDeletePending.add(deletedAlert)
            // A one-element array works as a mutable flag that both the Undo lambda and the
            // dismiss callback can capture.
            val undoTapped = BooleanArray(1)
            SkSnackbarPlus.make(this, "Alert Deleted", Snackbar.LENGTH_LONG)
                    .setCallback(object : Snackbar.Callback() {
                        override fun onDismissed(snackbar: Snackbar, event: Int) {
                            // Tapping a snackbar action also dismisses it, so onDismissed runs
                            // after Undo as well. The flag stops the delete request in that case,
                            // and any other dismissal such as a timeout or swipe sends it.
                            if (!undoTapped[0]) mAlertsFrameListener.onRequestDeleteAlert(deletedAlert)
                            super.onDismissed(snackbar, event)
                        }
                    })
                    .setAction("Undo") {
                        undoTapped[0] = true
                        mRecyclerAdapter.cancelDeleteAlert(deletedAlert)
                        updateUnreadAlertCount()
                        mAlertsDeletePending.remove(deletedAlert)
                    }
                    .setActionTextColor(mSnackbarActionTextColor)
                    .show()
        }
        // Recounts after every single deletion, including in edit mode where no snackbar is shown.
        updateUnreadAlertCount()
    }

    override fun onAlertsBatchDeleted(deletedAlerts: MutableList<Alert>) {
        Timber.d("onAlertsBatchDeleted() called with: deletedAlerts = [%s] tid = [%d]",
                deletedAlerts, android.os.Process.getThreadPriority(android.os.Process.myTid()))
        updateUnreadAlertCount()
        if (isEditing) {
            mAlertsDeletePending.addAll(deletedAlerts)
            val undoTapped = BooleanArray(1)
            // Chooses the plural from the size. Three alerts give "3 Alerts Deleted" and one gives
            // "1 Alert Deleted".
            val snackbarText = String.format("%d %s Deleted", deletedAlerts.size, if (deletedAlerts.size > 1) "Alerts" else "Alert")
            SkSnackbarPlus.make(this, snackbarText, Snackbar.LENGTH_LONG)
                    .setCallback(object : Snackbar.Callback() {
                        override fun onDismissed(snackbar: Snackbar, event: Int) {
                            // Without Undo, one delete request is sent per alert, in list order.
                            if (!undoTapped[0]) for (deletedAlert in deletedAlerts) mAlertsFrameListener.onRequestDeleteAlert(deletedAlert)
                            super.onDismissed(snackbar, event)
                        }
                    })
                    .setAction("Undo") {
                        undoTapped[0] = true
                        for (deletedAlert in deletedAlerts) mRecyclerAdapter.cancelDeleteAlert(deletedAlert)
                        updateUnreadAlertCount()
                        mAlertsDeletePending.removeAll(deletedAlerts)
                    }
                    .setActionTextColor(mSnackbarActionTextColor)
                    .show()
        }
    }

    fun setInBatchDeleteMode(editing: Boolean) {
        isEditing = editing
        // Keeps the frame flag and the adapter's edit mode in step.
        mRecyclerAdapter.setIsInEditMode(editing)
    }

    fun editCancelled() {
        isEditing = false

        // Clears the selection flag on every alert, so a later batch delete starts from nothing
        // selected.
        for (alert in mAlerts)
            alert.isSelectedForDelete = false

        mRecyclerAdapter.setIsInEditMode(false)
    }

    fun initiateBatchDelete() {
        if (isEditing) {
            val alertsToDelete: MutableList<Alert> = ArrayList()
            // Collects the selected alerts in list order before the adapter gets them. With
            // nothing selected, the adapter receives an empty list.
            val disposable = Observable.fromIterable(mAlerts)
                    .filter(Predicate<Alert> { obj: Alert -> obj.isSelectedForDelete })
                    .subscribe({ o: Alert -> alertsToDelete.add(o) }) { obj: Throwable -> obj.printStackTrace() }
            mRecyclerAdapter.onRequestBatchDeletion(alertsToDelete)
            compositeDisposable.add(disposable)
        }
    }

    fun initiateDeleteForAlert(alert: Alert?) {
        // A null alert throws NullPointerException here.
        mRecyclerAdapter.onRequestAlertDeletion(alert!!)
    }

    fun onLoadError() {
        // Only shows the error container; setAlerts hides it again.
        findViewById<LinearLayout>(R.id.llIncludeErrorFrameErrorMessageContainer).visibility=View.VISIBLE
    }

    override fun clearOutResources() {
        // clear disposes the subscriptions but leaves the composite usable for later additions.
        compositeDisposable.clear()
        mRecyclerAdapter.clearOutDisposables()
    }
}
