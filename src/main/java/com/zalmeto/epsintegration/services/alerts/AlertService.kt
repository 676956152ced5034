/*
 * Fetches the alert and notification list and the content of a single alert or report, and marks
 * items as read, reporting each outcome through an AlertListener. In the demo flavor each public
 * method answers at once with canned data from Config. Otherwise it builds a path from an
 * Operations prefix plus the item's subscriber number, notification type and id, and checks the
 * user token held by the request manager. It then sends an authenticated request whose parsed
 * result or error goes to the listener. Extension functions at the end wrap the listener interface
 * for lambda callers.
 */
package com.zalmeto.epsintegration.services.alerts

import com.zalmeto.epsintegration.BuildConfig
import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.alerts.models.Alert
import com.zalmeto.epsintegration.services.alerts.models.AlertMetadata
import com.zalmeto.epsintegration.services.alerts.models.ChangeOfAddressAlert
import com.zalmeto.epsintegration.services.alerts.models.CourtRecordReportResponse
import com.zalmeto.epsintegration.services.alerts.models.CourtRecordsResponse
import com.zalmeto.epsintegration.services.alerts.models.CyberAgentAlertResponse
import com.zalmeto.epsintegration.services.alerts.models.FinancialAccountTakeoverAlert
import com.zalmeto.epsintegration.services.alerts.models.MarkAsRead
import com.zalmeto.epsintegration.services.alerts.models.NonCreditAlert
import com.zalmeto.epsintegration.services.alerts.models.SSNTraceAlert
import com.zalmeto.epsintegration.services.alerts.models.ScoreVarianceAlert
import com.zalmeto.epsintegration.services.alerts.models.ServiceCloudAlert
import com.zalmeto.epsintegration.services.alerts.models.ServiceCloudReport
import com.zalmeto.epsintegration.services.alerts.models.SexOffenderAlert
import com.zalmeto.epsintegration.services.alerts.models.SocialMediaAlert
import com.zalmeto.epsintegration.services.utils.Config
import com.zalmeto.epsintegration.services.utils.isValid
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.extensions.AuthenticatedRequest

import java.io.Serializable
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlertService : EPSService, Serializable {
    /**
     * The instance TAG mirrors the companion TAG, the class's canonical name, so the key used by
     * registerService matches the key the EPS property looks up.
     */
    override val TAG: String = AlertService.TAG

    companion object {
        val TAG: String = AlertService::class.java.canonicalName
    }

    /**
     * Path fragments appended to the request manager's base path; every prefix except
     * Notifications ends in a slash, so the subscriber number can be concatenated directly.
     */
    enum class Operations(val value: String) {
        Notifications("/app/notifications/json"),
        Alert("/app/notification-content/alert/"),
        Report("/app/notification-content/report/"),
        ReadAlert("/app/notification/alert/read/"),
        ReadReport("/app/notification/report/read/");
    }

    /**
     * Delivers a possibly null response together with a possibly null error: demo answers and
     * local shortcuts pass a null error, while early rejections pass a null response and an
     * EPSError wrapping a plain exception.
     */
    interface AlertListener<T> {
        /**
         * Callback method for consumer to conclude the alert/report fetch on completion
         * @param response Success response (model dependent on type of alert)
         * @param error Failure response
         */

        fun onCompletion(response: T?, error: EPSError?)
    }

    /**
     * Outside demo the checks run in a fixed order: a medical provider is refused first, then a
     * missing subscriber number, then an invalid token, and the request is sent only if all of
     * them pass. With a null listener the request still goes out, but its result is discarded.
     */
    fun getData(alertMetadata: AlertMetadata, listener: AlertListener<Alert>? = null) {
        // build flavor is "full"; only a "demo" flavor answers with bundled responses
        if (BuildConfig.FLAVOR == "demo") {
            when (alertMetadata.notificationType) {
                "104","204" -> listener?.onCompletion(Config.demoNonCreditAlertResponse, null)
                "105","205" -> listener?.onCompletion(Config.demoCyberAgentAlertResponse, null)
                "106","206" -> listener?.onCompletion(Config.demoChangeOfAddressResponse, null)
                "107","207" -> listener?.onCompletion(Config.demoCourtRecordsResponse, null)
                "108","208" -> listener?.onCompletion(Config.demoSexOffenderAlertResponse, null)
                "109","209" -> listener?.onCompletion(Config.demoSSNTraceAlertResponse, null)
                "111","211" -> listener?.onCompletion(Config.demoCourtRecordsReportResponse, null)
                "112","212" -> listener?.onCompletion(Config.demoFinancialAccountTakeoverAlertResponse, null)
                "113","213" -> listener?.onCompletion(Config.demoSocialMediaAlertResponse, null)
                "302" -> listener?.onCompletion(Config.demoServiceCloudAlertResponse, null)
                "303" -> listener?.onCompletion(Config.demoScoreVarianceAlertResponse, null)
                "9102" -> listener?.onCompletion(Config.demoServiceCloudReportResponse, null)
                else -> listener?.onCompletion(Config.demoGenericAlertResponse, null)
            }
        } else {

            // The path depends on type: for example type "alert", subscriber "S1", notification
            // type "105" and id "9" give "/app/notification-content/alert/S1/105/9", while
            // "report" uses the report prefix with the same segments.
            var operation: String = ""
            when (alertMetadata.type) {
                "alert" -> operation =
                    Operations.Alert.value + alertMetadata.subscriberNumber + "/" + alertMetadata.notificationType + "/" + alertMetadata.notificationId
                "report" -> operation =
                    Operations.Report.value + alertMetadata.subscriberNumber + "/" + alertMetadata.notificationType + "/" + alertMetadata.notificationId
            }

            // Picks the parser from the notification type, where each pair of codes such as "105"
            // and "205" shares one model, and any unmatched code such as "110" falls back to the
            // generic Alert parser; "105" yields CyberAgentAlertResponse's parser, matching the
            // demo branch above.
            val deserializer = when (alertMetadata.notificationType) {
                "104","204" -> NonCreditAlert.Deserializer()
                "105","205" -> CyberAgentAlertResponse.Deserializer()
                "106","206" -> ChangeOfAddressAlert.Deserializer()
                "107","207" -> CourtRecordsResponse.Deserializer()
                "108","208" -> SexOffenderAlert.Deserializer()
                "109","209" -> SSNTraceAlert.Deserializer()
                "111","211" -> CourtRecordReportResponse.Deserializer()
                "112","212" -> FinancialAccountTakeoverAlert.Deserializer()
                "113","213" -> SocialMediaAlert.Deserializer()
                "302" -> ServiceCloudAlert.Deserializer()
                "303" -> ScoreVarianceAlert.Deserializer()
                "9102" -> ServiceCloudReport.Deserializer()
                else -> Alert.Deserializer()
            }

            // Lowercasing with the default locale means "Medical" or "MEDICAL" are refused too; a
            // null provider passes this check.
            if (alertMetadata.provider?.lowercase(Locale.getDefault()) == "medical") {
                listener?.onCompletion(null, EPSError.wrap(Exception("Feature Not Supported")))
            } else if(alertMetadata.subscriberNumber == null) {
                listener?.onCompletion(null, EPSError.wrap(Exception("Operation not supported")))
            } else if (isValid(EPSRequestManager.getInstance().getUserToken())) {
                // The token is read again for the bearer header after validation; the callback
                // passes the parsed value as the response and the failure as the error.
                AuthenticatedRequest(EPSRequestManager.getInstance().get(operation))
                    .bearer(EPSRequestManager.getInstance().getUserToken())
                    .responseObject(deserializer) { _, _, result ->
                        listener?.onCompletion(
                            result.component1(),
                            result.component2()
                        )
                    }
            } else {
                listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }

    }


    /**
     * Demo returns the canned list as is, without the URL rewriting that live responses get.
     */
    fun getAlerts(listener: AlertListener<List<AlertMetadata>>? = null) {
        if (BuildConfig.FLAVOR == "demo") {
            listener?.onCompletion(Config.demoListAlertMetadataResponse, null)
        } else {
            val operation = Operations.Notifications.value
            if (isValid(EPSRequestManager.getInstance().getUserToken())) {
                // Before the listener sees the list, each item's four URL fields are rewritten in
                // place with prependWithApp and null fields stay null; a failed parse gives a null
                // list, so the loop is skipped and only the error is reported.
                AuthenticatedRequest(EPSRequestManager.getInstance().get(operation))
                    .bearer(EPSRequestManager.getInstance().getUserToken())
                    .responseObject(AlertMetadata.ListDeserializer()) { _, _, result ->

                        result.component1()?.forEach { alertMetadata: AlertMetadata ->
                            alertMetadata.contentUrl?.let { value ->
                                alertMetadata.contentUrl = prependWithApp(value)
                            }
                            alertMetadata.deleteUrl?.let { value ->
                                alertMetadata.deleteUrl = prependWithApp(value)
                            }
                            alertMetadata.markAsReadUrl?.let { value ->
                                alertMetadata.markAsReadUrl = prependWithApp(value)
                            }
                            alertMetadata.mapContentUrl?.let { value ->
                                alertMetadata.mapContentUrl = prependWithApp(value)
                            }
                        }

                        listener?.onCompletion(
                            result.component1(),
                            result.component2()
                        )
                    }
            } else {
                listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds no separator, so input is expected to begin with a slash: "/notification/1" becomes
     * "/app/notification/1", while "x" would become "/appx".
     */
    fun prependWithApp(inputString: String): String {
        return "/app$inputString"
    }

    /**
     * Builds the same path shape as getData from the ReadAlert or ReadReport prefix and sends it
     * as a POST; unlike getData there is no subscriber-number or medical check here.
     */
    fun markAsRead(
        alertMetadata: AlertMetadata,
        listener: AlertListener<MarkAsRead>? = null
    ) {
        if (BuildConfig.FLAVOR == "demo") {
            listener?.onCompletion(Config.demoMarkAsReadResponse, null)
        } else {
            var operation = ""
            when (alertMetadata.type) {
                "alert" -> operation =
                    Operations.ReadAlert.value + alertMetadata.subscriberNumber + "/" + alertMetadata.notificationType + "/" + alertMetadata.notificationId
                "report" -> operation =
                    Operations.ReadReport.value + alertMetadata.subscriberNumber + "/" + alertMetadata.notificationType + "/" + alertMetadata.notificationId
            }

            // Items whose provider is exactly "sc" (case-sensitive, unlike the medical check) are
            // acknowledged locally with a fixed success MarkAsRead and no network call.
            if (alertMetadata.provider == "sc") {
                listener?.onCompletion(
                    MarkAsRead("success", "success", 0),
                    null
                )
            } else {
                if (isValid(EPSRequestManager.getInstance().getUserToken())) {
                    AuthenticatedRequest(EPSRequestManager.getInstance().post(operation))
                        .bearer(EPSRequestManager.getInstance().getUserToken())
                        .responseObject(MarkAsRead.Deserializer()) { _, data, result ->

                            if (result.component1() == null) {
                                // parse the raw response off the main thread, then report on main
                                CoroutineScope(Dispatchers.IO).launch {
                                    // When the typed parse produced nothing, the raw response is
                                    // parsed once more on the IO dispatcher, and any exception
                                    // from that attempt becomes a null response instead of
                                    // propagating.
                                    val response = try {
                                        MarkAsRead.Deserializer().deserialize(data)
                                    } catch (e: Exception) {
                                        null
                                    }
                                    // Switches back to the main dispatcher so the listener runs
                                    // there, passing the error from the first parse alongside
                                    // whatever the retry produced, so both may be non-null.
                                    withContext(Dispatchers.Main) {
                                        listener?.onCompletion(response, result.component2())
                                    }
                                }
                            } else {
                                listener?.onCompletion(
                                    result.component1(),
                                    result.component2()
                                )
                            }
                        }
                } else {
                    listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
                }
            }
        }
    }
}

/**
 * Adapts the listener form to a lambda; Kotlin resolves the inner call to the member getAlerts
 * because it is passed an AlertListener, so this extension does not recurse.
 */
fun AlertService.getAlerts(completion: (alerts: List<AlertMetadata>?, error: EPSError?) -> Unit) {
    getAlerts(object : AlertService.AlertListener<List<AlertMetadata>>{
        override fun onCompletion(response: List<AlertMetadata>?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Same lambda adapter for getData; the lambda gets exactly what the listener receives.
 */
fun AlertService.getData(
    alertMetadata: AlertMetadata,
    completion: (alert: Alert?, error: EPSError?) -> Unit
) {
    getData(alertMetadata, object : AlertService.AlertListener<Alert> {
        override fun onCompletion(response: Alert?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Lambda adapter for markAsRead, covering the locally answered "sc" case as well.
 */
fun AlertService.markAsRead(
    alertMetadata: AlertMetadata,
    completion: (alert: MarkAsRead?, error: EPSError?) -> Unit
) {
    markAsRead(alertMetadata, object : AlertService.AlertListener<MarkAsRead> {
        override fun onCompletion(response: MarkAsRead?, error: EPSError?) {
            completion(response, error)
        }
    })
}
