/*
 * Wraps the monitoring endpoints in one callback-based client: four reads of subscriber and
 * product configuration data, add calls for each kind of monitored element, and delete or change
 * calls for them. Every public method follows the same path: check the build flavor, check the
 * user token held by EPSRequestManager.instance, build an authenticated GET, POST, PUT or DELETE
 * to a path from Operations, attach the token with bearer() and, for writes, the request model's
 * JSON body, then hand the decoded object or error to the optional MonitoringListener. The class
 * keeps no request state of its own apart from TAG; the token and the request machinery come from
 * the request manager singleton, so a valid token must be stored there before any call.
 */
package com.zalmeto.epsintegration.services.monitoring

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.monitoring.models.ChildConfiguration
import com.zalmeto.epsintegration.services.monitoring.models.Configuration
import com.zalmeto.epsintegration.services.monitoring.models.ElementResponse
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredInformation
import com.zalmeto.epsintegration.services.monitoring.models.Subscriber
import com.zalmeto.epsintegration.services.monitoring.models.bank.BankElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.credit.CreditElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.drivers.DriversElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.email.EmailDetail
import com.zalmeto.epsintegration.services.monitoring.models.email.EmailElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.email.PrimaryEmailElementId
import com.zalmeto.epsintegration.services.monitoring.models.iban.IbanElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.medical.MedicalElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.national.NationalElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.passport.PassportElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.phone.PhoneElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.phone.PrimaryPhoneElementId
import com.zalmeto.epsintegration.services.monitoring.models.phone.PrimaryPhoneElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.retail.RetailElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.ssn.SsnElementRequest
import com.zalmeto.epsintegration.services.utils.Config
import com.zalmeto.epsintegration.services.utils.isValid
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import com.zalmeto.networking.core.extensions.jsonBody
import com.zalmeto.networking.serialization.responseObject

import java.io.Serializable

/**
 * The method count comes from one add/delete (or add/change) pair per element kind, each written
 * out in full, which is what the suppressed rule counts.
 */
@Suppress("TooManyFunctions")
class MonitoringService : EPSService, Serializable {
    companion object {
        /**
         * canonicalName gives the package-qualified name of this class; for a named top-level
         * class like this one it is not null, so the String override below can take it directly.
         */
        val TAG = MonitoringService::class.java.canonicalName
    }
    /**
     * Overrides the EPSService member with the companion value, so a lookup through an instance
     * and one through MonitoringService.TAG give the same string.
     */
    override val TAG: String = MonitoringService.TAG

    /**
     * One generic callback serves every call: T is the decoded payload type, and both arguments
     * are nullable because the token check and the network path both report failure through error
     * with response left null.
     */
    interface MonitoringListener<T> {
        fun onCompletion(response: T?, error: EPSError?)
    }

    /**
     * Each value is a request path handed to EPSRequestManager's get, post, put or delete; the
     * HTTP verb is picked by the calling method, not by the entry, so one entry serves several
     * verbs, e.g. BankAccount for both POST and DELETE. Because entries sit inside Operations, a
     * bare name such as MonitoredInformation in this class still resolves to the imported model
     * class, so entries are always written as Operations.X.
     */
    @Suppress("FunctionParameterNaming")
    enum class Operations(val value: String) {
        /**
         * Read from the subscriber prefix, whereas MonitoredElements below uses the product-config
         * prefix; the two paths share their last segment and differ only in that prefix.
         */
        MonitoredInformation("/app/subscriber/monitored-elements"),
        MonitoredElements("/app/product-config/monitored-elements"),
        ChildMonitoring("/app/product-config/child-monitoring"),
        SubscriberInfo("/app/subscriber"),
        BankAccount("/app/monitored-elements/bank"),
        CreditCard("/app/monitored-elements/credit"),
        Passport("/app/monitored-elements/passport"),
        DriversLicense("/app/monitored-elements/drivers"),
        Email("/app/monitored-elements/email"),
        /**
         * The primary email and primary phone paths sit under /primary/ and are written with POST
         * to add and PUT to change; no method here sends DELETE to them.
         */
        PrimaryEmail("/app/monitored-elements/primary/email"),
        Iban("/app/monitored-elements/iban"),
        Ssn("/app/monitored-elements/ssn"),
        Medical("/app/monitored-elements/medical"),
        Retail("/app/monitored-elements/retail"),
        National("/app/monitored-elements/national"),
        /**
         * The entry is named Phone while its path segment is telephone, so a search for the path
         * word will not find the entry name.
         */
        Phone("/app/monitored-elements/telephone"),
        PrimaryPhone("/app/monitored-elements/primary/telephone")
    }

    /**
     * Fetches the subscriber's monitored elements as a list. The demo branch wraps its single
     * canned entry in listOf so both branches give the listener the same List type; on the server
     * branch MonitoredInformation.Deserializer() has to yield that list for onCompletion to accept
     * it.
     */
    fun getMonitoredInformation(listener: MonitoringListener<List<MonitoredInformation>>? = null) {
        // build flavor of this variant; the "demo" flavor answers with canned responses
        when ("full") {
            "demo" -> listener?.onCompletion(listOf(Config.demoMonitoredInformationResponse), null)
            else -> {
                // The token is checked before any request is built. When userToken.isValid() is
                // false no request is sent and the listener is called with null data and a wrapped
                // "Token Expired" error before this method returns, while on the server branch the
                // listener is called from the response handler instead.
                if (EPSRequestManager.instance.userToken.isValid()) {
                    // AuthenticatedRequest wraps the manager's GET request so bearer() can attach
                    // userToken, read again from the singleton after the check above.
                    AuthenticatedRequest(EPSRequestManager.instance.get(Operations.MonitoredInformation.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .responseObject(MonitoredInformation.Deserializer()) { _, _, result ->
                            val (data, error) = result
                            // data and error are the two halves of the destructured result and are
                            // passed through unchanged; with a null listener the request still
                            // runs and its outcome is dropped.
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Loads the monitored-element configuration of the product: the same flow as
     * getMonitoredInformation, but decoded by Configuration.Deserializer() into a single
     * Configuration, and answered in the demo flavor with demoMonitoredElementsResponse.
     */
    fun getMonitoringConfiguration(listener: MonitoringListener<Configuration>? = null) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoMonitoredElementsResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.get(Operations.MonitoredElements.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .responseObject(Configuration.Deserializer()) { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Loads the child-monitoring configuration from the product-config path, decoded by
     * ChildConfiguration.Deserializer(); the demo flavor answers with demoChildMonitoringResponse.
     */
    fun getMonitoringChildConfiguration(listener: MonitoringListener<ChildConfiguration>? = null) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoChildMonitoringResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.get(Operations.ChildMonitoring.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .responseObject(ChildConfiguration.Deserializer()) { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * GET on /app/subscriber decoded into one Subscriber by its own Deserializer; it is the
     * shortest path in Operations but goes through the same token gate as every other call.
     */
    fun getSubscriberInfo(listener: MonitoringListener<Subscriber>? = null) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSubscriberInfoResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.get(Operations.SubscriberInfo.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .responseObject(Subscriber.Deserializer()) { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds a driving licence element. Unlike the reads, the reply is decoded through the reified
     * responseObject<ElementResponse> rather than an explicit Deserializer instance, and the demo
     * flavor answers with demoAddElementResponse, the add counterpart of the success response used
     * by deletes.
     */
    fun addDrivers(
        driversElementRequest: DriversElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    // With a valid token this becomes a POST to /app/monitored-elements/drivers
                    // that carries the token through bearer() and driversElementRequest.body() as
                    // the JSON payload.
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.DriversLicense.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(driversElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Removes a driving licence element with DELETE on the same path that addDrivers posts to; the
     * path carries no element id, so the element is described only by the JSON body.
     */
    fun deleteDrivers(
        driversElementRequest: DriversElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.delete(Operations.DriversLicense.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(driversElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            // A delete reports through the same ElementResponse type as an add, so
                            // callers can share one listener implementation for both.
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds a bank account element: the addDrivers flow with Operations.BankAccount as the path and
     * bankElementRequest.body() as the payload.
     */
    fun addBank(
        bankElementRequest: BankElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.BankAccount.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(bankElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Removes a bank account with DELETE on the BankAccount path; the demo flavor answers with
     * demoSuccessElementResponse rather than the add response.
     */
    fun deleteBank(
        bankElementRequest: BankElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.delete(Operations.BankAccount.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(bankElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds a credit card element by POST to the credit path, with the reply decoded as
     * ElementResponse.
     */
    fun addCredit(
        creditElementRequest: CreditElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.CreditCard.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(creditElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Removes a credit card with DELETE on the same credit path, sending the full request model as
     * the body.
     */
    fun deleteCredit(
        creditElementRequest: CreditElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.delete(Operations.CreditCard.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(creditElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds an email to the general email list, which is a different path from the primary email
     * endpoint used by addPrimaryEmail.
     */
    fun addEmail(
        emailElementRequest: EmailElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.Email.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(emailElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Removes an email from the general list with DELETE; it does not touch the primary email
     * path.
     */
    fun deleteEmail(
        emailElementRequest: EmailElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.delete(Operations.Email.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(emailElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Takes an EmailDetail instead of an EmailElementRequest and sends email.body() directly as
     * the payload, posting to the primary email path.
     */
    fun addPrimaryEmail(
        email: EmailDetail,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.PrimaryEmail.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(email.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Changes the primary email with a PUT carrying a PrimaryEmailElementId body; it shares its
     * path with addPrimaryEmail and only the verb tells the two apart. The demo flavor answers
     * with the success response, as the deletes do.
     */
    fun changePrimaryEmail(
        primaryEmailElementId: PrimaryEmailElementId,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.put(Operations.PrimaryEmail.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(primaryEmailElementId.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * The parameter is named phoneElementRequest but is typed PrimaryPhoneElementRequest, and its
     * body is posted to the primary telephone path, not the one addPhone uses.
     */
    fun addPrimaryPhone(
        phoneElementRequest: PrimaryPhoneElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.PrimaryPhone.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(phoneElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Changes the primary phone with a PUT carrying a PrimaryPhoneElementId body on the same path
     * addPrimaryPhone posts to.
     */
    fun changePrimaryPhone(
        primaryPhoneElementId: PrimaryPhoneElementId,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.put(Operations.PrimaryPhone.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(primaryPhoneElementId.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds a phone to the general telephone path with a PhoneElementRequest body; this is a
     * different request type from the one addPrimaryPhone takes.
     */
    fun addPhone(
        phoneElementRequest: PhoneElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.Phone.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(phoneElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Removes a phone with DELETE on the telephone path; the demo flavor answers with
     * demoSuccessElementResponse.
     */
    fun deletePhone(
        phoneElementRequest: PhoneElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.delete(Operations.Phone.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(phoneElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds an IBAN element by POST to the iban path, following the same token gate and callback
     * flow as the other adds.
     */
    fun addIban(
        ibanElementRequest: IbanElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.Iban.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(ibanElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Removes an IBAN element with DELETE, sending ibanElementRequest.body() so the element is
     * described in the body.
     */
    fun deleteIban(
        ibanElementRequest: IbanElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.delete(Operations.Iban.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(ibanElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds a medical element by POST to the medical path, with the reply decoded as
     * ElementResponse.
     */
    fun addMedical(
        medicalElementRequest: MedicalElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.Medical.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(medicalElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Removes a medical element with DELETE on the medical path, using the same request model type
     * as addMedical.
     */
    fun deleteMedical(
        medicalElementRequest: MedicalElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.delete(Operations.Medical.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(medicalElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds an SSN element by POST to the ssn path; Operations.Ssn is used by this method alone.
     */
    fun addSsn(
        ssnElementRequest: SsnElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                // As in every method here, an invalid token answers the listener at once with the
                // "Token Expired" error and sends nothing.
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.Ssn.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(ssnElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds a passport element by POST to the passport path, with passportElementRequest.body() as
     * the JSON payload.
     */
    fun addPassport(
        passportElementRequest: PassportElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.Passport.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(passportElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Removes a passport element with DELETE on the same passport path that addPassport posts to.
     */
    fun deletePassport(
        passportElementRequest: PassportElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.delete(Operations.Passport.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(passportElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds a retail element by POST to the retail path; the demo flavor answers with
     * demoAddElementResponse.
     */
    fun addRetail(
        retailElementRequest: RetailElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.Retail.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(retailElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Removes a retail element with DELETE, sending the full RetailElementRequest body just as the
     * add does.
     */
    fun deleteRetail(
        retailElementRequest: RetailElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.delete(Operations.Retail.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(retailElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Adds a national element by POST to the national path, with the reply decoded as
     * ElementResponse.
     */
    fun addNational(
        nationalElementRequest: NationalElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoAddElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.post(Operations.National.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(nationalElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Removes a national element with DELETE on the national path; like every write here, the
     * outcome reaches the listener only as data and error, with nothing cached in this class.
     */
    fun deleteNational(
        nationalElementRequest: NationalElementRequest,
        listener: MonitoringListener<ElementResponse>? = null
    ) {
        when ("full") {
            "demo" -> listener?.onCompletion(Config.demoSuccessElementResponse, null)
            else -> {
                if (EPSRequestManager.instance.userToken.isValid()) {
                    AuthenticatedRequest(EPSRequestManager.instance.delete(Operations.National.value))
                        .bearer(EPSRequestManager.instance.userToken)
                        .jsonBody(nationalElementRequest.body())
                        .responseObject<ElementResponse> { _, _, result ->
                            val (data, error) = result
                            listener?.onCompletion(data, error)
                        }
                } else listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }
}
