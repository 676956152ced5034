package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.CustomMessage
import com.vellania.imc.api.dto.Navigation
import com.vellania.imc.api.dto.StatusMessage
import com.vellania.imc.api.dto.dashboard.Dashboard
import com.vellania.imc.mvp.presenters.InlineLoginView
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyConfig
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyDevice
import com.zalmeto.internal.services.dashboard.models.DynamicHeader
import com.zalmeto.internal.services.user.models.ProfileCompletion

/**
 * Combines BaseView, LogoutView and InlineLoginView, so implementers also provide new-session
 * navigation and the inline login contract.
 */
interface MainWebActivityView : BaseView, LogoutView, InlineLoginView {
    /**
     * Helps with initiating the process to delete an Alert.
     *
     * @param alertToDelete The Alert that needs deleted
     */
    fun initiateDeleteForAlert(alertToDelete: Alert?)

    /**
     * Updates our lock/unlock status entry point
     */
    fun lockStatusUpdated(lockStatus: String)

    /**
     * Called when the read state of an Alert has changed.
     *
     * @param alertToMarkRead The Alert whose read state changed
     * @param wasRead         Whether the Alert was read
     */
    fun alertWasRead(alertToMarkRead: Alert, wasRead: Boolean)

    /**
     * Custom and status messages arrive as whole lists, so an empty list is a value the view must
     * handle.
     */
    fun onCustomMessagesReceived(customMessages: List<CustomMessage>)

    fun onStatusMessagesReceived(statusMessages: List<StatusMessage>)

    /**
     * Same signature as onDashboardContentReceived in DashboardFrameView.
     */
    fun onDashboardContentReceived(dashboard: Dashboard)

    /**
     * Data loading related
     */

    /**
     * Called when we begin to load the Alerts
     */
    fun onAlertsLoadStarted()

    /**
     * Called when we finish loading the Alerts
     */
    fun onAlertsLoadEnded()

    /**
     * Called when we get the Alerts we're hoping for
     */
    fun onAlertsReceived(alertsToDisplay: List<Alert>, filter: String)

    /**
     * Called when an error happens when loading the Alerts
     */
    fun onAlertsReceivedError(alertLoadError: Throwable)

    /**
     * Called when a particular Alert is deleted
     */
    fun onReceivedAlertDeleteResponse(alertToDelete: Alert, successfullyDeleted: Boolean)

    /**
     * Called when we begin to load the Navigation
     */
    fun onNavigationLoadStarted()

    /**
     * Called when we finish loading the Navigation
     */
    fun onNavigationLoadEnded()

    /**
     * Called when we get the Navigation
     */
    fun onNavigationReceived(navigation: Navigation)

    /**
     * Called when an error happens when loading the Navigation
     */
    fun onNavigationReceivedError(navigationLoadError: Throwable)

    /**
     * Displays a duplicate session alert
     */
    fun showDuplicateSessionAlert()

    /**
     * The URL and the isDfmUser flag come through separate calls, so either may arrive without the
     * other.
     */
    fun dfmUrl(dfmUrl: String?)

    fun updateProfileCompletion(profileCompletion: ProfileCompletion)

    fun hideViewsForNonCyberSubTypes()

    fun isDfmUser(isDfmUser: Boolean)

    /**
     * Takes no argument, unlike the Throwable-based alert and navigation error callbacks.
     */
    fun offlineError()

    fun headerRefreshed(header: DynamicHeader?)
    /**
     * These two have the same signatures as the callbacks in
     * DigitalPrivacyLandingContract.ActivityView.
     */
    fun digitalPrivacyConfigurationReceived(digitalPrivacyConfig: DigitalPrivacyConfig)
    fun digitalPrivacyDevicesReceived(privacyDeviceItems: List<DigitalPrivacyDevice>)
}
