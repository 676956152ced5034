/*
 * Drives the profile screen by loading monitored identity and financial data, subscriber details
 * and profile completion from EPS, then passing each result to the view. The monitoring path is
 * chained: the configuration callback sorts elements into two category lists, then requests
 * monitored information, which builds one MonitoredInfoItem per configured element. Subscriber
 * info, child configuration and service details are combined with an RxJava zip into a
 * CustomSubscriberInfoItem. The four lists are shared state, cleared and refilled in place on
 * every load. Logout clears the session state, then hands off to handleLogout.
 */
package com.vellania.imc.mvp.presenters.profile

import android.app.Application
import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.CustomSubscriberInfoItem
import com.vellania.imc.api.dto.MonitoredElementItem
import com.vellania.imc.api.dto.MonitoredInfoCategory
import com.vellania.imc.api.dto.MonitoredInfoItem
import com.vellania.imc.api.dto.ResultOf
import com.vellania.imc.api.dto.SubscriberInfoItem
import com.vellania.imc.api.dto.category
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.presenters.BasePresenter
import com.vellania.imc.mvp.presenters.LogoutPresenter
import com.vellania.imc.mvp.viewcontracts.profile.ProfileContract
import com.vellania.imc.utils.ext.handleLogout
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.monitoring.getMonitoredInformation
import com.zalmeto.epsintegration.services.monitoring.getMonitoringChildConfiguration
import com.zalmeto.epsintegration.services.monitoring.getMonitoringConfiguration
import com.zalmeto.epsintegration.services.monitoring.getSubscriberInfo
import com.zalmeto.epsintegration.services.monitoring.models.ChildConfiguration
import com.zalmeto.epsintegration.services.monitoring.models.ConfigurationElement
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import com.zalmeto.epsintegration.services.monitoring.models.Subscriber
import com.zalmeto.epsintegration.services.partnerinformation.getServiceDetails
import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails
import com.zalmeto.internal.extensions.userService
import com.zalmeto.internal.services.authentication.models.Subtype
import com.zalmeto.internal.services.user.getProfileCompletion
import io.reactivex.Observable
import io.reactivex.functions.Function3

class ProfilePresenter(
      mApi: Api,
      val session: Session,
      private val eps: EPS,
      private val rxUtils: RxUtils,
      val mApp: Application,
      repo: ConfigsRepository
) : BasePresenter<ProfileContract.ActivityView>(mApi, repo), LogoutPresenter {

    /**
     * Read once at construction; getUpdatedSubscriberInfo asks the session again instead of using
     * this value.
     */
    val fullName = session.getFullName()

    /**
     * Filled by getMonitoringConfiguration and read by getMonitoredInformation, so it must be
     * populated before that second call runs.
     */
    private var identityConfigurationElements: ArrayList<ConfigurationElement> = ArrayList()

    private var financialConfigurationElements: ArrayList<ConfigurationElement> = ArrayList()

    /**
     * These item lists go to the view by reference, so the view sees them cleared and refilled on
     * the next load.
     */
    private var identityMonitoredInfoItems: ArrayList<MonitoredInfoItem> = ArrayList()

    private var financialMonitoredInfoItems: ArrayList<MonitoredInfoItem> = ArrayList()

    /**
     * Entry point of the monitoring chain, started from getData.
     */
    private fun getMonitoringConfiguration() {
        eps.monitoring.getMonitoringConfiguration { configuration, error ->
            if (configuration != null) {
                // Clearing first keeps repeated getData calls from appending duplicate elements.
                identityConfigurationElements.clear()
                financialConfigurationElements.clear()
                configuration.elements.forEach {
                    // Types whose category is neither Identity nor Financial fall to the else
                    // branch and are dropped.
                    when (it.type.category()) {
                        MonitoredInfoCategory.Identity -> identityConfigurationElements.add(it)
                        MonitoredInfoCategory.Financial -> financialConfigurationElements.add(it)
                        else -> Unit
                    }
                }

                // Called only from inside this callback, so the monitored data is always matched
                // against the configuration lists just rebuilt.
                getMonitoredInformation()

            } else error?.let { err ->
                view?.loadEnded()
                // The loading state ends on the error path as well; if both configuration and
                // error are null, the view gets no callback.
                view?.showError(null, err.message)
            }
        }
    }

    private fun getMonitoredInformation() {
        eps.monitoring.getMonitoredInformation { info, error ->
            if (info != null) {
                identityMonitoredInfoItems.clear()
                financialMonitoredInfoItems.clear()

                // Starting value for the else branch below; an unknown type that comes first gets
                // 7 + 1 = 8.
                var i = 7

                // Each identity configuration element becomes one MonitoredInfoItem.
                identityConfigurationElements.forEach { element ->

                    val eSize = info[0].elements
                            .filter { it.type == element.type }
                            .size

                    // Known types get fixed order positions 1 to 7; any other type gets the
                    // previous element's position plus one, e.g. ssn (3) followed by an unknown
                    // type gives 4.
                    i = when (element.type) {
                        MonitoredElementType.email -> 1
                        MonitoredElementType.telephone -> 2
                        MonitoredElementType.ssn -> 3
                        MonitoredElementType.drivers -> 4
                        MonitoredElementType.passport -> 5
                        MonitoredElementType.medical -> 6
                        MonitoredElementType.national -> 7
                        else -> i + 1
                    }
                    val monitoredInfoItems: ArrayList<MonitoredElementItem> = ArrayList()
                    // Each element in the first info group whose elementValue has a key equal to
                    // the type's name contributes one row; entries without that key are skipped.
                    info[0].elements.forEach { item ->
                        val elementItem: String? = item.elementValue[element.type.name] as String?
                        if (elementItem != null) {
                            monitoredInfoItems.add(MonitoredElementItem(
                                    type = element.type,
                                    id = item.id,
                                    elementValue = mapOf(Pair(element.type.name, elementItem))))
                        }
                    }

                    // count is the number of entries whose type matches, while values holds the
                    // entries carrying the type's key, so the two are computed independently.
                    identityMonitoredInfoItems.add(MonitoredInfoItem(
                            title = element.title,
                            count = eSize,
                            optedOut = false,
                            type = element.type,
                            maxRows = element.maxRowsParent,
                            orderId = i,
                            values = monitoredInfoItems
                    ))
                }

                // Financial positions restart; an unknown first financial type gets 4 + 1 = 5, and
                // one following credit (2) gets 3.
                i = 4
                financialConfigurationElements.forEach { element ->

                    val eSize = info[0].elements
                            .filter { it.type == element.type }
                            .size
                    i = when (element.type) {
                        MonitoredElementType.bank -> 1
                        MonitoredElementType.credit -> 2
                        MonitoredElementType.retail -> 3
                        MonitoredElementType.iban -> 4
                        else -> i + 1
                    }
                    val monitoredInfoItems: ArrayList<MonitoredElementItem> = ArrayList()
                    info[0].elements.forEach { item ->
                        val elementItem: String? = item.elementValue[element.type.name] as String?
                        if (elementItem != null) {
                            monitoredInfoItems.add(MonitoredElementItem(
                                    type = element.type,
                                    id = item.id,
                                    elementValue = mapOf(Pair(element.type.name, elementItem))))
                        }
                    }
                    // Built the same way as the identity items, from the same first info group.
                    financialMonitoredInfoItems.add(MonitoredInfoItem(
                            title = element.title,
                            count = eSize,
                            optedOut = false,
                            type = element.type,
                            maxRows = element.maxRowsParent,
                            orderId = i,
                            values = monitoredInfoItems
                    ))
                }

                // Both lists go to the view in a single call, only after both loops finish.
                view?.onMonitoredInfoReceived(identityMonitoredInfoItems, financialMonitoredInfoItems)
                view?.loadEnded()
            } else error?.let { err ->
                view?.loadEnded()
                view?.showError(null, err.message)
            }
        }
    }

    /**
     * Emits the cyber agent service details, or null if the partner has no such service.
     */
    private fun hideViewsForNonCyberSubTypes(): Observable<ResultOf<ServiceDetails?>> {
        // Emits at most one value, because only the success branch calls onNext; an error goes to
        // the view directly and nothing is emitted.
        return Observable.create { emitter ->
            eps.partnerDetailsService.getServiceDetails { result, error ->
                when {
                    error != null -> view?.onSubscriberInfoReceived(ResultOf.Failure(error.message, error.exception))
                    result != null -> {
                        // Picks the first entry with this service id; with no match it emits
                        // Success(null) rather than nothing.
                        val serviceDetails = result.firstOrNull { it.serviceId == "service_cyberagent" }

                        emitter.onNext(ResultOf.Success(serviceDetails))
                    }
                }
            }
        }
    }

    private fun getSubscriber(): Observable<ResultOf<Subscriber>> {
        return Observable.create { emitter ->
            eps.monitoring.getSubscriberInfo { subscriber, error ->
                when {
                    // Only Success values are emitted, which lets the zip function in getData cast
                    // without a check.
                    subscriber != null -> emitter.onNext(ResultOf.Success(subscriber))
                    // The failure goes straight to the view; without an emission the zip produces
                    // no item for this call.
                    error != null -> view?.onSubscriberInfoReceived(ResultOf.Failure(error.message, error.exception))
                }
            }
        }
    }

    private fun getChildConfiguration(): Observable<ResultOf<ChildConfiguration>> {
        return Observable.create { emitter ->
            eps.monitoring.getMonitoringChildConfiguration { configuration, error ->
                when {
                    // As with getSubscriber, only a Success configuration is emitted and errors go
                    // to the view instead.
                    configuration != null -> emitter.onNext(ResultOf.Success(configuration))
                    error != null -> view?.onSubscriberInfoReceived(ResultOf.Failure(error.message, error.exception))
                }
            }
        }
    }

    fun getSubtypeInfo(): Subtype? = session.getSubtype()

    /**
     * Get subscriber info from EPS.
     * We use this method to display user info or hide views for some subscribers.
     */
    fun getData() {

        // Runs alongside the zip below; its results reach the view through
        // onMonitoredInfoReceived, not through onSubscriberInfoReceived.
        getMonitoringConfiguration()

        // The zip waits for one value from each of the three sources before building the combined
        // item.
        val d = Observable.zip(
                getSubscriber(),
                getChildConfiguration(),
                hideViewsForNonCyberSubTypes(),
                Function3 { subInfo: ResultOf<Subscriber>, config: ResultOf<ChildConfiguration>, dto: ResultOf<ServiceDetails?> ->

                    val sInfo = (subInfo as ResultOf.Success).value
                    val conf = (config as ResultOf.Success).value
                    // May be null when the partner has no matching service.
                    val v = (dto as ResultOf.Success).value

                    // hasChildren treats a null maxChildren as 0, so 2 gives true and null or 0
                    // gives false; a null credit becomes an empty string.
                    CustomSubscriberInfoItem(
                            subscriberInfoItem = SubscriberInfoItem(
                                    firstName = sInfo.user.name.firstName,
                                    lastName = sInfo.user.name.lastName,
                                    ssn = sInfo.user.ssn,
                                    email = "${sInfo.user.email}",
                                    phone = "${sInfo.user.telephone}",
                                    hasChildren = (conf.maxChildren ?: 0) > 0,
                                    address1 = sInfo.user.address1,
                                    address2 = sInfo.user.address2,
                                    city = sInfo.user.city,
                                    state = sInfo.user.state,
                                    zipCode = sInfo.user.zipCode,
                                    credit = sInfo.user.credit ?: ""
                            ),
                            serviceDetails = v
                    )
                }
        )
                .subscribe { customSubscriberInfoItem ->
                    view?.onSubscriberInfoReceived(ResultOf.Success(customSubscriberInfoItem))
                }

        // Kept in the BasePresenter compositeDisposable so the subscription can be disposed with
        // the others.
        compositeDisposable.add(d)
    }

    /**
     * Get profile completeness value.
     */
    fun getProfileCompleteness() {
        // Service details are fetched first so the matching entry can be sent to the view together
        // with the completion value.
        eps.partnerDetailsService.getServiceDetails { result, error ->
            when {
                result != null -> {
                    val serviceDetails = result.firstOrNull { it.serviceId == "service_cyberagent" }

                    // This local shadows the field, which is why the field is reached as this.eps.
                    val eps = this.eps.userService

                    // If userService is null, the safe call skips the request and the view
                    // receives neither a result nor loadEnded.
                    eps?.getProfileCompletion { _, profileCompletion, err ->
                        when {
                            profileCompletion != null -> {
                                // loadEnded follows both the success and the error branches, so
                                // the loading state ends either way.
                                view?.updateProfileCompletion(profileCompletion, serviceDetails)
                                view?.loadEnded()
                            }
                            err != null -> {
                                view?.loadEnded()
                                view?.showError(null, err.message)
                            }
                        }
                    }
                }
                error != null -> {
                    view?.loadEnded()
                    view?.showError(null, error.message)
                }
            }
        }
    }

    /**
     * Dismiss widget with profile completeness progress status.
     */
    fun dismissProfileCompletenessWidget() {
        view?.dismissWidget()
    }


    /**
     * Updates the passed item in place from the session map and returns that same instance. Names
     * are overwritten even with an empty value, so a stored firstName of "" replaces the old one.
     */
    fun getUpdatedSubscriberInfo(subscriberInfoItem: SubscriberInfoItem): SubscriberInfoItem {
        with(session.getFullName()) {
            // A missing key keeps the existing value, as does an empty stored phone or email.
            this["firstName"]?.let { subscriberInfoItem.firstName = "$it" }
            this["lastName"]?.let { subscriberInfoItem.lastName = "$it" }
            val phone = this["phone"]?.let { "$it" }
            // An empty phone is ignored, unlike the names above, so a blank stored phone never
            // clears the current one.
            if (phone != null && phone.isNotEmpty()) subscriberInfoItem.phone = phone
            val email = this["email"]?.let { "$it" }
            if (email != null && email.isNotEmpty()) subscriberInfoItem.email = email
        }
        return subscriberInfoItem
    }

    /**
     * Clears all local credentials and stored settings before starting the server-side logout.
     */
    override fun logout() {
        with(session) {
            clearRefreshToken()
            clearUserToken()
            clearPin()
            clearBiometricSettings()
            clearLastLogin()
            clearDismiss()
        }

        // Runs after the session is cleared and before handleLogout builds its disposable.
        ImcApplication.app.removeHandler()

        val d = view.handleLogout(mApi, session, rxUtils)
        // Added to the same disposable set as getData's subscription.
        compositeDisposable.add(d)
    }

}
