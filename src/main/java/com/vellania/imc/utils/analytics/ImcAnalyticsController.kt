/*
 * Sends app analytics to Pendo, as named events with string properties and as visitor-level user
 * properties, and can log exceptions to Firebase Crashlytics. Public track methods build maps
 * keyed by EventProperty and pass them to trackEventWithPropertiesWithPendo. That helper turns
 * each key into its title and each value into a string, then calls Pendo.track. Events without
 * properties go through trackEvent with a null map instead. User properties take a separate path:
 * addPropertyToUser sends one UserProperty title and an unconverted value per call to
 * Pendo.setVisitorData, and updateUserModelWithData fills these from device state. The only
 * mutable state is lastFailedUrl, which trackCommunicationError reads as a fallback URL.
 */
package com.vellania.imc.utils.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.view.accessibility.AccessibilityManager
import androidx.core.app.NotificationManagerCompat
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.utils.Screen
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import sdk.pendo.io.Pendo

/**
 * A Kotlin object, so there is one shared instance; the methods that query device state take their
 * Context from ImcApplication.app.
 */
object ImcAnalyticsController {
    /**
     * Fallback for trackCommunicationError when it gets an empty url; nothing in this object
     * assigns it, so callers must set it before an error is tracked or the placeholder text is
     * sent instead.
     */
    var lastFailedUrl = ""

    /**
     * Refreshes four groups of user properties in a fixed order; each value is its own
     * Pendo.setVisitorData call, so with 13 PackageName entries one call here makes 16 such calls
     * (3 + 13).
     */
    fun updateUserModelWithData() {
        trackAccessibilityForUser()
        trackUserLanguage()
        trackPushNotificationEnabled()
        trackAppsInstalled()
    }

    private fun trackAccessibilityForUser() {
        addPropertyToUser(ImcAnalyticsController.UserProperty.ACCESSIBILITY, isAccessibilityEnabled())
    }

    /**
     * Public so that trackSignIn and other callers can record the type as a visitor property
     * rather than as an event property.
     */
    fun trackAuthenticationTypeForUser(authenticationType: ImcAnalyticsController.AuthenticationType) {
        addPropertyToUser(ImcAnalyticsController.UserProperty.AUTHENTICATION_TYPE, authenticationType.title)
    }

    /**
     * Copies five known keys out of propMap by their EventProperty titles; a key absent from
     * propMap yields null, which the shared helper sends as the string "null", e.g. no "Unread"
     * entry gives Unread="null".
     */
    fun trackAlertOpened(propMap: Map<String, String>) {
        val analyticsMap = mapOf(
            ImcAnalyticsController.EventProperty.SERVICE to propMap[ImcAnalyticsController.EventProperty.SERVICE.title],
            ImcAnalyticsController.EventProperty.TYPE to propMap[ImcAnalyticsController.EventProperty.TYPE.title],
            ImcAnalyticsController.EventProperty.TITLE to propMap[ImcAnalyticsController.EventProperty.TITLE.title],
            ImcAnalyticsController.EventProperty.UNREAD to propMap[ImcAnalyticsController.EventProperty.UNREAD.title],
            ImcAnalyticsController.EventProperty.NOTIFICATION_ID to propMap[ImcAnalyticsController.EventProperty.NOTIFICATION_ID.title]
        )

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.MESSAGE_VIEWED, analyticsMap)
    }

    fun trackAlertSwipe() {
        trackEvent(Event.MESSAGE_SWIPE)
    }

    fun trackPrivacyPolicyViewed() {
        trackEvent(Event.PRIVACY_POLICY)
    }

    fun trackCCScanStarted() {
        trackEvent(ImcAnalyticsController.Event.CREDIT_SCAN_STARTED)
    }

    /**
     * result is passed through as given; unlike most methods here, no enum limits its values.
     */
    fun trackCCScanEnded(result: String) {
        val analyticsMap = hashMapOf(
            ImcAnalyticsController.EventProperty.RESULT to result
        )

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.CREDIT_SCAN_ENDED, analyticsMap)
    }

    /**
     * Sends the language name as text rendered for the default locale (for example "English"), not
     * an ISO language code.
     */
    private fun trackUserLanguage() {
        addPropertyToUser(ImcAnalyticsController.UserProperty.LANGUAGE, Locale.getDefault().displayLanguage)
    }

    private fun trackPushNotificationEnabled() {
        addPropertyToUser(
            ImcAnalyticsController.UserProperty.PUSH_NOTIFICATION,
            isPushEnabled()
        )
    }

    fun trackAlertsRefresh() {
        trackEvent(Event.MESSAGE_REFRESH)
    }

    /**
     * Counts alerts whose isUnread is true, e.g. three alerts with two unread send 2, and an empty
     * list sends 0; the count goes to visitor data as an Int, not a string.
     */
    fun trackPendingAlertsForUser(alerts: List<Alert>) {
        var unreadNum = 0
        for (alert in alerts) {
            if (alert.isUnread) {
                unreadNum++
            }
        }

        addPropertyToUser(ImcAnalyticsController.UserProperty.PENDING_ALERTS, unreadNum)
    }

    /**
     * Looks up the PackageManager once and checks each PackageName entry in declaration order,
     * producing one Boolean user property per entry.
     */
    private fun trackAppsInstalled() {
        val packageManager = ImcApplication.app.packageManager
        for (packageName in ImcAnalyticsController.PackageName.values()) {
            trackAppInstalled(packageName, isPackageInstalled(packageName.packageId, packageManager))
        }
    }

    /**
     * Uses the package's *_Installed user-property key; installed is sent as a Boolean.
     */
    private fun trackAppInstalled(appPackageName: ImcAnalyticsController.PackageName, installed: Boolean) {
        addPropertyToUser(appPackageName.analyticsServiceName, installed)
    }

    /**
     * Each call sends a one-entry map keyed by the property's title. The value goes in as given
     * (Boolean, Int or String) and is not converted to a string, unlike event properties.
     */
    private fun addPropertyToUser(propertyName: ImcAnalyticsController.UserProperty, propertyValue: Any) {
        val map = HashMap<String, Any>()
        map[propertyName.title] = propertyValue

        Pendo.setVisitorData(map)
    }

    fun trackForcedUpgradeCTA() {
        trackEvent(Event.FORCED_UPGRADE)
    }

    fun trackEditButtonClick() {
        trackEvent(Event.MESSAGE_EDIT)
    }

    fun trackForgotPassword() {
        trackEvent(Event.FORGOT_PASSWORD)
    }

    fun track2FAStart() {
        trackEvent(Event.TWOFA_STARTED)
    }

    fun track2FAEnded() {
        trackEvent(Event.TWOFA_ENDED)
    }

    /**
     * A true hasValidSession is reported as User_Type "Returning" and false as "New"; e.g. (true,
     * DEEP_LINK) sends {User_Type: Returning, Method: Deeplink}.
     */
    fun trackAppOpen(hasValidSession: Boolean, method: ImcAnalyticsController.AppOpen.Method) {
        val argumentMap = HashMap<ImcAnalyticsController.EventProperty, Any>()
        argumentMap[ImcAnalyticsController.EventProperty.USER_TYPE] =
            if (hasValidSession) ImcAnalyticsController.AppOpen.UserType.RETURNING.title else ImcAnalyticsController.AppOpen.UserType.NEW.title
        argumentMap[ImcAnalyticsController.EventProperty.METHOD] = method.title

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.APP_OPEN, argumentMap)
    }

    /**
     * Always sends Failing_URL, and adds Field only when the throwable carries a non-empty
     * message.
     */
    fun trackCommunicationError(
        throwable: Throwable?,
        url: String
    ) {
        // Null when throwable is null or its message is null or empty, so an exception whose
        // message is "" adds no Field entry.
        val message = throwable?.message.takeIf { !it.isNullOrEmpty() && throwable != null }

        val eventPropertyMap: HashMap<ImcAnalyticsController.EventProperty, Any?> = HashMap()
        // Precedence is a non-empty url argument, then a non-empty lastFailedUrl, then the fixed
        // placeholder; e.g. url "" with lastFailedUrl "/a" sends "/a".
        val currentUrl = url.ifEmpty { if (lastFailedUrl.isEmpty()) "Unable to add failed URL" else lastFailedUrl }

        eventPropertyMap[ImcAnalyticsController.EventProperty.FAILING_URL] = currentUrl

        if (message != null) {
            eventPropertyMap[ImcAnalyticsController.EventProperty.FIELD] = message
        }

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.COMMUNICATION_ERROR, eventPropertyMap)
    }

    /**
     * Passes an empty url, so the reported URL always comes from lastFailedUrl or the placeholder.
     */
    fun trackCommunicationError(throwable: Throwable?) {
        trackCommunicationError(throwable, "")
    }

    /**
     * Writes only the exception's toString (class name and message) as a Crashlytics log line, not
     * as a recorded non-fatal exception.
     */
    private fun trackException(exception: Exception?) {
        // Do nothing if a null exception is passed.
        if (exception == null) return

        FirebaseCrashlytics.getInstance().log(exception.toString())
    }

    /**
     * Builds one Sign In event; every argument is optional, so the event may be sent with an empty
     * property map.
     */
    fun trackSignIn(
        authType: ImcAnalyticsController.AuthenticationType?,
        result: ImcAnalyticsController.SignIn.Result?,
        failureReason: ImcAnalyticsController.SignIn.FailureReason?,
        customFailureText: String
    ) {
        val eventPropertyMap = HashMap<ImcAnalyticsController.EventProperty, Any?>()

        if (result != null) {
            eventPropertyMap[ImcAnalyticsController.EventProperty.AUTHENTICATION_RESULT] = result.title
        }

        // The authentication type is stored as a visitor property before the event is sent; it is
        // not added to the event's properties.
        if (authType != null) {
            trackAuthenticationTypeForUser(authType)
        }

        // An enum reason wins over customFailureText, which is used only when failureReason is
        // null and the text is non-empty; e.g. (null, "Locked") sends "Locked", while (MISREAD,
        // "Locked") sends "Unable to read fingerprint".
        if (failureReason != null) {
            eventPropertyMap[ImcAnalyticsController.EventProperty.FAILURE_REASON] = failureReason.title
        } else if (customFailureText.isNotEmpty()) {
            eventPropertyMap[ImcAnalyticsController.EventProperty.FAILURE_REASON] = customFailureText
        }

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.SIGN_IN, eventPropertyMap)
    }

    /**
     * Passes "" as the free text, so only failureReason can fill Failure_Reason.
     */
    fun trackSignIn(
        type: ImcAnalyticsController.AuthenticationType?,
        result: ImcAnalyticsController.SignIn.Result?,
        reason: ImcAnalyticsController.SignIn.FailureReason?
    ) {
        trackSignIn(type, result, reason, "")
    }

    fun trackSignOut() {
        trackEvent(ImcAnalyticsController.Event.SIGN_OUT)
    }

    /**
     * Sends Result as "Success" or "Failure", taken from the top-level Result enum's value.
     */
    fun trackMobilePin(result: ImcAnalyticsController.Result) {
        val eventPropertyMap = HashMap<ImcAnalyticsController.EventProperty, Any?>()

        eventPropertyMap[ImcAnalyticsController.EventProperty.RESULT] = result.value

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.MOBILE_PIN_VERIFICATION, eventPropertyMap)
    }

    /**
     * Records which concurrent-session choice was made, as "Close" or "View".
     */
    fun trackStatusMessage(concurrentSession: ImcAnalyticsController.ConcurrentSession) {
        val eventPropertyMap = HashMap<ImcAnalyticsController.EventProperty, Any?>()

        eventPropertyMap[ImcAnalyticsController.EventProperty.CONCURRENT_SESSION] = concurrentSession.title

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.STATUS_MESSAGE, eventPropertyMap)
    }

    /**
     * Same Result property shape as trackMobilePin, under a different event id.
     */
    fun trackCostcoMembershipValidation(result: ImcAnalyticsController.Result) {
        val eventPropertyMap = HashMap<ImcAnalyticsController.EventProperty, Any?>()

        eventPropertyMap[ImcAnalyticsController.EventProperty.RESULT] = result.value

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.COSTCO_MEMBERSHIP_VALIDATION, eventPropertyMap)
    }

    /**
     * Public entry for callers that build their own property map, such as events with no dedicated
     * method here; values go through the same string conversion.
     */
    fun trackEventWithProperties(
        event: ImcAnalyticsController.Event,
        eventPropertyMap: Map<ImcAnalyticsController.EventProperty, Any?>
    ) {
        trackEventWithPropertiesWithPendo(event, eventPropertyMap)
    }

    /**
     * Sends the event id with a null property map rather than an empty one.
     */
    private fun trackEvent(event: ImcAnalyticsController.Event) {
        Pendo.track(event.id, null)
    }

    /**
     * Every event that carries properties passes through here, so all event property values reach
     * Pendo as strings; if two keys share a title, mapKeys keeps only the entry iterated last.
     */
    private fun trackEventWithPropertiesWithPendo(
        event: ImcAnalyticsController.Event,
        eventProperties: Map<ImcAnalyticsController.EventProperty, Any?>
    ) {
        // Replace each EventProperty key with its title, e.g. USER_TYPE -> "User_Type"
        val strCastProperties = eventProperties.mapKeys { ele -> ele.key.title }

        // Convert each value to its string form (null becomes "null")
        val castProperties = strCastProperties.mapValues { ele -> ele.value.toString() }

        Pendo.track(event.id, castProperties)
    }

    /**
     * The previous screen goes under Previous_Screen and the current one under Name, using each
     * Screen's screenName.
     */
    fun trackScreenChange(previous: Screen, current: Screen) {
        val analyticsMap = hashMapOf(
            ImcAnalyticsController.EventProperty.SCREEN_PREVIOUS to previous.screenName,
            ImcAnalyticsController.EventProperty.SCREEN_CURRENT to current.screenName
        )

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.SCREEN_CHANGE, analyticsMap)
    }

    /**
     * The message is sent unchanged as Failure_Reason; an empty string is sent as is, not
     * replaced.
     */
    fun trackBiometricsFailure(message: String) {
        val analyticsMap = hashMapOf(
            ImcAnalyticsController.EventProperty.FAILURE_REASON to message
        )

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.BIOMETRIC_FAILURE, analyticsMap)
    }

    fun trackBiometricPermissionsActivate() {
        trackEvent(ImcAnalyticsController.Event.BIOMETRIC_PERMISSIONS_ACTIVATE)
    }

    fun trackBiometricPermissionsLater() {
        trackEvent(ImcAnalyticsController.Event.BIOMETRIC_PERMISSIONS_LATER)
    }

    /**
     * Null or empty inputs become "No Type" and "No Label", so both properties are always present
     * and non-empty.
     */
    fun trackMoreItemClick(type: String?, label: String?) {
        val validatedType = if (type.isNullOrEmpty()) "No Type" else type
        val validatedLabel = if (label.isNullOrEmpty()) "No Label" else label

        val analyticsMap = hashMapOf(
            ImcAnalyticsController.EventProperty.TYPE to validatedType,
            ImcAnalyticsController.EventProperty.LABEL to validatedLabel
        )

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.MORE, analyticsMap)
    }

    /**
     * Sends the title of the chosen dialog button under Interaction.
     */
    fun trackPasswordDialogInteraction(property: ImcAnalyticsController.SignIn.DialogInteraction) {
        val analyticsMap = hashMapOf(
            ImcAnalyticsController.EventProperty.INTERACTION to property.title
        )

        trackEventWithPropertiesWithPendo(ImcAnalyticsController.Event.PASSWORD_DIALOG, analyticsMap)
    }

    /**
     * Counts any package the PackageManager can resolve as installed; only NameNotFoundException
     * is caught, so any other exception reaches the caller.
     */
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            // The returned PackageInfo is discarded; the call matters only for whether it throws,
            // and flags 0 asks for no extra detail.
            packageManager.getPackageInfo(packageName, 0)

            true
        } catch (tr: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * True when the system AccessibilityManager reports accessibility as enabled.
     */
    private fun isAccessibilityEnabled(): Boolean {
        return (ImcApplication
            .app
            .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
            .isEnabled
    }

    /**
     * Checks the app-level notification setting through NotificationManagerCompat; individual
     * channel settings are not examined here.
     */
    private fun isPushEnabled(): Boolean {
        return NotificationManagerCompat
            .from(ImcApplication.app)
            .areNotificationsEnabled()
    }

    // region Definitions
    private enum class ErrorType(val title: String) { COMMUNICATION("Communication Error") }

    /**
     * Outcome type for the PIN and membership-validation events; value is what is sent under
     * Result.
     */
    enum class Result(val value: String) {
        SUCCESS("Success"),
        FAILURE("Failure")
    }

    /**
     * Each title is a visitor-data key; constants ending in _INSTALLED are filled through
     * PackageName, and the rest by the dedicated track methods.
     */
    enum class UserProperty(val title: String) {
        PENDING_ALERTS("m_Pending_Alerts"),
        ACCESSIBILITY("m_Accessability"),
        AUTHENTICATION_TYPE("m_Authentication_Type"),
        LANGUAGE("Language"),
        PUSH_NOTIFICATION("m_Push_Notification"),
        LIFELOCK_INSTALLED("Lifelock_Installed"),
        LOOKOUT_INSTALLED("Lookout_Installed"),
        CREDIT_KARMA_INSTALLED("CreditKarma_Installed"),
        EQUIFAX_INSTALLED("Equifax_Installed"),
        TRANSUNION_INSTALLED("TransUnion_Installed"),
        TRANSUNION_TRUE_ID_INSTALLED("TransUnion_True_Identity_Installed"),
        LASTPASS_INSTALLED("LastPass_Installed"),
        ONEPASSWORD_INSTALLED("1Password_Installed"),
        FACEBOOK_INSTALLED("Facebook_Installed"),
        TWITTER_INSTALLED("Twitter_Installed"),
        LINKEDIN_INSTALLED("LinkedIn_Installed"),
        INSTAGRAM_INSTALLED("Instagram_Installed"),
        SNAPCHAT_INSTALLED("Snapchat_Installed")
    }

    private enum class UserPropertyValue(val value: String) {
        TRUE("true"),
        FALSE("false")
    }

    /**
     * Pairs each user-property key with the Android package id queried by isPackageInstalled;
     * adding a constant here adds one more property to updateUserModelWithData with no other
     * change.
     */
    enum class PackageName(val analyticsServiceName: ImcAnalyticsController.UserProperty, val packageId: String) {
        LIFELOCK_PACKAGE_ID(ImcAnalyticsController.UserProperty.LIFELOCK_INSTALLED, "com.lifelock.memberapp"),
        LOOKOUT_PACKAGE_ID(ImcAnalyticsController.UserProperty.LOOKOUT_INSTALLED, "com.lookout"),
        CREDIT_KARMA_PACKAGE_ID(ImcAnalyticsController.UserProperty.CREDIT_KARMA_INSTALLED, "com.creditkarma.mobile"),
        EQUIFAX_PACKAGE_ID(ImcAnalyticsController.UserProperty.EQUIFAX_INSTALLED, "com.equifax.lockandalert"),
        TRANS_UNION_PACKAGE_ID(ImcAnalyticsController.UserProperty.TRANSUNION_INSTALLED, "com.transunion.TransUnion"),
        TRANS_UNION_TRU_IDENTITY_PACKAGE_ID(ImcAnalyticsController.UserProperty.TRANSUNION_TRUE_ID_INSTALLED, "com.transunion.trueid"),
        LAST_PASS_PACKAGE_ID(ImcAnalyticsController.UserProperty.LASTPASS_INSTALLED, "com.lastpass.lpandroid"),
        ONE_PASSWORD_PACKAGE_ID(ImcAnalyticsController.UserProperty.ONEPASSWORD_INSTALLED, "com.agilebits.onepassword"),
        FACEBOOK_PACKAGE_ID(ImcAnalyticsController.UserProperty.FACEBOOK_INSTALLED, "com.facebook.katana"),
        TWITTER_PACKAGE_ID(ImcAnalyticsController.UserProperty.TWITTER_INSTALLED, "com.twitter.android"),
        LINKED_IN_PACKAGE_ID(ImcAnalyticsController.UserProperty.LINKEDIN_INSTALLED, "com.linkedin.android"),
        INSTAGRAM_PACKAGE_ID(ImcAnalyticsController.UserProperty.INSTAGRAM_INSTALLED, "com.instagram.android"),
        SNAPCHAT_PACKAGE_ID(ImcAnalyticsController.UserProperty.SNAPCHAT_INSTALLED, "com.snapchat.android")
    }

    /**
     * id is the event name passed to Pendo.track; renaming a constant leaves the sent name
     * unchanged, while editing the string sends a different event name.
     */
    enum class Event(val id: String) {
        APP_OPEN("App Open"),
        SIGN_IN("Sign In"),
        ERROR_OCCURRED("Error Occurred"),
        COMMUNICATION_ERROR("Communication Error"),
        FORCED_UPGRADE("Forced Upgrade CTA"),
        FORGOT_PASSWORD("Forgot Password"),
        SCREEN_CHANGE("Screen Change"),
        MESSAGE_REFRESH("Message Refresh"),
        MESSAGE_VIEWED("Message Viewed"),
        MESSAGE_SWIPE("Message Swipe"),
        MESSAGE_EDIT("Message Edit"),
        MORE("More"),
        SIGN_OUT("Sign Out"),
        PRIVACY_POLICY("Privacy Policy"),
        BIOMETRIC_FAILURE("Biometric Failure"),
        BIOMETRIC_PERMISSIONS_ACTIVATE("Biometric Permissions - Activate"),
        BIOMETRIC_PERMISSIONS_LATER("Biometric Permissions - Later"),
        PASSWORD_DIALOG("Password Dialog"),
        TWOFA_STARTED("2FA Started"),
        TWOFA_ENDED("2FA Ended"),
        CREDIT_SCAN_STARTED("Card Scan Started"),
        CREDIT_SCAN_ENDED("Card Scan Ended"),
        MOBILE_PIN_VERIFICATION("Mobile PIN Verification"),
        COSTCO_MEMBERSHIP_VALIDATION("Costco Membership Validation"),
        STATUS_MESSAGE("Status Message"),
        HEADER_MESSAGE_SHOWN("header_message_shown"),
        HEADER_GREETING_SHOWN("header_greeting_shown"),
        DASHBOARD_LOAD_TIME("dashboard_load_time")
    }

    /**
     * title is the property key sent to Pendo; AUTHENTICATION_RESULT and RESULT both use "Result",
     * so both arrive under the same key.
     */
    enum class EventProperty(val title: String) {
        USER_TYPE("User_Type"),
        METHOD("Method"),
        AUTHENTICATION_RESULT("Result"),
        FAILURE_REASON("Failure_Reason"),
        ERROR_TYPE("Error Type"),
        LOCATION("Location"),
        FIELD("Field"),
        FAILING_URL("Failing_URL"),
        SCREEN_PREVIOUS("Previous_Screen"),
        SCREEN_CURRENT("Name"),
        SERVICE("Service"),
        TYPE("Type"),
        TITLE("Title"),
        UNREAD("Unread"),
        NOTIFICATION_ID("Notification_ID"),
        INTERACTION("Interaction"),
        LABEL("Label"),
        RESULT("Result"),
        CONCURRENT_SESSION("Concurrent_Session"),
        HEADER_MESSAGE("header_message"),
        HEADER_MESSAGE_ID("header_message_id"),
        HEADER_GREETING("header_greeting"),
        LOAD_TIME("load_time")
    }

    /**
     * Values for the Concurrent_Session property sent by trackStatusMessage.
     */
    enum class ConcurrentSession(val title: String) {
        CLOSE("Close"),
        VIEW("View")
    }

    /**
     * Holds no state; it groups the enums that trackAppOpen takes and reports.
     */
    class AppOpen {
        enum class Method(val title: String) {
            MANUAL("Manual"),
            DEEP_LINK("Deeplink"),
            PUSH_NOTIFICATION("Push Notification")
        }

        enum class UserType(val title: String) {
            NEW("New"),
            RETURNING("Returning")
        }
    }

    /**
     * Groups the enums used by trackSignIn and trackPasswordDialogInteraction.
     */
    class SignIn {
        enum class FailureReason(val title: String) {
            INVALID_FINGERPRINT("Invalid Fingerprint"),
            MISREAD("Unable to read fingerprint"),
            ERROR("Internal Error")
        }

        /**
         * Separate from the top-level Result: it adds ERROR and is read through title rather than
         * value.
         */
        enum class Result(val title: String) {
            SUCCESS("Success"),
            FAILURE("Failure"),
            ERROR("Error")
        }

        enum class DialogInteraction(val title: String) {
            OK("Ok"),
            GET_HELP("Get Help"),
            CALL_SUPPORT("Call Support")
        }
    }

    /**
     * title is what trackAuthenticationTypeForUser stores under the m_Authentication_Type visitor
     * property.
     */
    enum class AuthenticationType(val title: String) {
        FACE_ID("Face ID"),
        PASSCODE("Passcode"),
        FINGERPRINT("Fingerprint"),
        PASSWORD("Password"),
        PIN("Pin")
    }
    // endregion
}
