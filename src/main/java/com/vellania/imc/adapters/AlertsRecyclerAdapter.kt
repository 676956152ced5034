/*
 * Shows alerts in a RecyclerView and supports deletions that can be undone. setAlerts builds the
 * displayed list for a category and copies its order into a baseline. Single or batch deletions
 * move alerts from the displayed list into a pending list and notify the AlertInteractionListener.
 * cancelDeleteAlert then puts an alert back at its position relative to the baseline, or
 * confirmDeleteAlert drops it from the pending list and the baseline. Each change to rows or
 * selections recounts the alerts marked for delete through an Rx subscription, which is held until
 * clearOutDisposables.
 */
package com.vellania.imc.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.Branding
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Acts as the listener for its own view holders, so row clicks, deletion requests and selection
 * changes come back here before reaching mAlertInteractionListener.
 */
class AlertsRecyclerAdapter(
        private val mAlertInteractionListener: AlertInteractionListener,
        private val mRecyclerView: RecyclerView
) : RecyclerView.Adapter<AlertsItemViewHolder>(), AlertsItemViewHolder.AlertItemViewHolderListener {
    // Alert List is distinct from the displayed alert list.
    private var mAlertHolder: MutableList<Alert> = mutableListOf<Alert>()
    // Displayed alert list is what the adapter currently shows.
    private var mDisplayedAlerts: MutableList<Alert> = mutableListOf<Alert>()
    // mCategory keeps track of the recently changed alert list.
    private var mCategory: String = ""
    // The alerts baseline is used to sort the alerts pending deletion. It's a "backup" list of the original order.
    private val mAlertsBaseline: MutableList<Alert> = arrayListOf()
    // Used to cancel or confirm deletions.
    private val mAlertsPendingDeletion: MutableList<Alert> = arrayListOf()

    private var isInEditMode = false
    private lateinit var mBranding: Branding

    private var isLoading = false

    private val compositeDisposable = CompositeDisposable()

    init {
        // Item ids come from getItemId, so RecyclerView can match rows to alerts by notificationId
        // across full refreshes.
        setHasStableIds(true)
    }

    /**
     * Rebuilds the displayed list and resets undo state. "read" keeps alerts that are not unread
     * and "unread" keeps unread ones, each as a new list sorted newest first. Any other category
     * sorts the given list in place and shows that same instance, so later removals from the
     * displayed list also change mAlertHolder.
     */
    fun setAlerts(alerts: MutableList<Alert>, category: String) {
        mAlertHolder = alerts
        mCategory = category
        if (mCategory == "read") {
            mDisplayedAlerts = alerts.filter { !it.isUnread }.sortedByDescending { it.dateTime }.toMutableList()
            mAlertsBaseline.clear()
            mAlertsBaseline.addAll(mDisplayedAlerts.sortedByDescending { it.dateTime })
            mAlertsPendingDeletion.clear()
        } else if (mCategory == "unread") {
            val unreadAlerts = alerts.filter { it.isUnread }
            mDisplayedAlerts = alerts.filter{ it.isUnread }.sortedByDescending { it.dateTime }.toMutableList()
            mAlertsBaseline.clear()
            mAlertsBaseline.addAll(mDisplayedAlerts.sortedByDescending { it.dateTime })
            mAlertsPendingDeletion.clear()
        } else {
            if (alerts.size > 1) {
                alerts.sortByDescending { it.dateTime }
            }
            mDisplayedAlerts = alerts
            mAlertsBaseline.clear()
            mAlertsBaseline.addAll(mDisplayedAlerts)
            mAlertsPendingDeletion.clear()
        }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertsItemViewHolder {
        val itemView =
                LayoutInflater
                        .from(parent.context)
                        .inflate(
                                R.layout.item_alert,
                                parent,
                                false
                        )
        return AlertsItemViewHolder(itemView, this)
    }

    override fun onBindViewHolder(holder: AlertsItemViewHolder, position: Int) {
        val alert = mDisplayedAlerts[position]
        // mBranding is lateinit, so setBranding must run before the first bind or this throws.
        holder.setAlertItem(alert, mBranding, isInEditMode, isLoading)
    }

    override fun getItemCount(): Int = mDisplayedAlerts.size

    override fun getItemId(position: Int): Long {
        return mDisplayedAlerts[position].notificationId.hashCode().toLong()
    }

    fun setBranding(branding: Branding) {
        mBranding = branding
        notifyDataSetChanged()
    }

    override fun onAlertClicked(alert: Alert) {
        // Rebuilding from mAlertHolder first refreshes the rows for the current category, and it
        // also drops any pending deletions and resets the baseline.
        setAlerts(mAlertHolder, mCategory)
        mAlertInteractionListener.onAlertClicked(alert)
    }

    /**
     * Removes a single alert from the displayed list and reports it as deleted.
     */
    override fun onRequestAlertDeletion(deletedAlert: Alert) {

        val targetIndex: Int

        // Matching by notificationId finds the row even when the passed alert is a different
        // instance; a missing alert is only logged.
        targetIndex = mDisplayedAlerts.indexOfFirst { it.notificationId == deletedAlert.notificationId }

        if (targetIndex >= 0) {
            Timber.d("onRequestAlertDeletion: Removing deletedAlert at %d", targetIndex)
            mDisplayedAlerts.removeAt(targetIndex)
            notifyItemRemoved(targetIndex)
            // The alert stays in the baseline so cancelDeleteAlert can work out where it goes
            // back.
            mAlertsPendingDeletion.add(deletedAlert)
            mAlertInteractionListener.onAlertDeleted(deletedAlert)
            updateAlertsMarkedForDeleteCount()
        } else {
            Timber.d("onRequestAlertDeletion: Tried to remove an deletedAlert but couldn't find it locally.  AlertId = [%d]", deletedAlert.notificationId)
        }

    }

    /**
     * Batch deletes a bunch of alerts all at once.
     */
    fun onRequestBatchDeletion(deletedAlerts: MutableList<Alert>) {
        var targetIndex: Int
        for (alert in deletedAlerts) {
            // Unlike single deletion, lookup here uses Alert equality. Alerts not found are
            // skipped, yet the listener still receives the whole list passed in.
            targetIndex = mDisplayedAlerts.indexOf(alert)
            if (targetIndex < 0) {
                continue
            }
            mDisplayedAlerts.remove(alert)
            // The index is read before removal, so each notification matches the list as it was at
            // that step.
            notifyItemRemoved(targetIndex)
            mAlertsPendingDeletion.add(alert)
        }
        mAlertInteractionListener.onAlertsBatchDeleted(deletedAlerts)
        updateAlertsMarkedForDeleteCount()
    }

    override fun onAlertMarkedForDeleteChanged(alert: Alert) {
        updateAlertsMarkedForDeleteCount()
    }

    private fun updateAlertsMarkedForDeleteCount() {
        // Counts only displayed alerts with isSelectedForDelete, so pending deletions are not
        // included.
        compositeDisposable.add(Observable.fromIterable(mDisplayedAlerts)
                .filter { it.isSelectedForDelete }
                .count()
                .subscribe(
                        { mAlertInteractionListener.onAlertsMarkedForDeleteCountUpdated(it.toInt()) },
                        { it.printStackTrace() }
                )
        )
    }

    /**
     * Reinserts the cancelled deletion back where it belongs.
     */
    fun cancelDeleteAlert(deletedAlert: Alert) {

        // Sort the alerts pending deletion to match that of the baseline array.
        if (mAlertsPendingDeletion.size > 1) {
            // An alert missing from the baseline gets index -1 and sorts first.
            mAlertsPendingDeletion.sortBy { mAlertsBaseline.indexOf(it) }
        }

        for (i in mAlertsPendingDeletion.indices) {
            Timber.d("cancelDeleteAlert: mAlertsPendingDeletion[%d]=%s", i, mAlertsPendingDeletion[i].title)
        }

        val masterIndex = mAlertsBaseline.indexOf(deletedAlert)
        val deletedIndex = mAlertsPendingDeletion.indexOf(deletedAlert)

        if (masterIndex >= 0 && deletedIndex >= 0) {

            // Each pending alert earlier in the baseline is absent from the displayed list, so the
            // baseline index drops by that count. Example: baseline [A, B, C, D], pending [B, C],
            // displayed [A, D]; cancelling C gives 2 - 1 = 1, making [A, C, D].
            val targetIndex = masterIndex - deletedIndex

            Timber.d("cancelDeleteAlert: Reinserting %s at index = (%d - %d = %d)", deletedAlert.title, masterIndex, deletedIndex, targetIndex)
            mDisplayedAlerts.add(targetIndex, deletedAlert)
            notifyItemInserted(targetIndex)

            val layoutManager = mRecyclerView.layoutManager as? LinearLayoutManager

            if (layoutManager != null) {
                // Scrolls only when the restored row lands at or above the first fully visible
                // row; when no row is fully visible the position is -1 and no scroll happens.
                if (targetIndex <= layoutManager.findFirstCompletelyVisibleItemPosition()) {
                    mRecyclerView.smoothScrollToPosition(targetIndex)
                }
            }

            // Removing it from pending means later cancellations count one fewer hidden alert
            // ahead of their positions.
            mAlertsPendingDeletion.removeAt(deletedIndex)
            updateAlertsMarkedForDeleteCount()

        } else {
            Timber.d("cancelDeleteAlert: invalid index! masterIndex=%d deletedIndex=%d", masterIndex, deletedIndex)
        }
    }

    fun notifyAlertChanged(alert: Alert) {
        // Uses equality, so an alert that is not displayed, such as one pending deletion, triggers
        // no update.
        val targetIndex = mDisplayedAlerts.indexOf(alert)
        if (targetIndex >= 0) {
            notifyItemChanged(targetIndex)
        }
    }

    /**
     * Dropping the alert from the baseline keeps it out of later index math in cancelDeleteAlert;
     * the displayed list is left as is.
     */
    fun confirmDeleteAlert(deletedAlert: Alert) {
        mAlertsPendingDeletion.remove(deletedAlert)
        mAlertsBaseline.remove(deletedAlert)
    }

    fun setIsInEditMode(value: Boolean) {
        isInEditMode = value
        // Both flags reach rows only at bind time, so a full rebind applies the change.
        notifyDataSetChanged()
    }

    fun setIsLoading(value: Boolean) {
        isLoading = value
        notifyDataSetChanged()
    }

    fun clearOutDisposables() {
        // clear, unlike dispose, cancels held subscriptions but still accepts new ones afterwards.
        compositeDisposable.clear()
    }

    interface AlertInteractionListener {
        fun onAlertClicked(alert: Alert)
        fun onAlertsMarkedForDeleteCountUpdated(count: Int)
        fun onAlertDeleted(deletedAlert: Alert)
        fun onAlertsBatchDeleted(deletedAlerts: MutableList<Alert>)

        fun clearOutResources()
    }
}
