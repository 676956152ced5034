/*
 * Backs the monitored-information screen: it loads partner service details, the monitoring
 * configuration and the monitored elements from the EPS service, and publishes grouped items,
 * errors and a loader flag through LiveData. A refresh runs as a chain: getMonitoringConfiguration
 * fetches service details, MonitoringConfigurationCallback fills and publishes the identity and
 * financial configuration lists and calls getMonitoredInformation, which builds per-type items and
 * then requests profile completion, the step that hides the loader on success. Add, delete, edit,
 * confirm, opt-out and unlink each rerun that chain when they succeed. eps, api and session must
 * be assigned before any request method is called, and the Rx subscriptions are held in a
 * CompositeDisposable that is cleared with the model.
 */
package com.vellania.imc.mvvm

import android.content.Context
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.MonitoredElementItem
import com.vellania.imc.api.dto.MonitoredInfoItem
import com.vellania.imc.api.dto.ResultOf
import com.vellania.imc.api.dto.SubscriberInfoItem
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.monitoring.addBank
import com.zalmeto.epsintegration.services.monitoring.addCredit
import com.zalmeto.epsintegration.services.monitoring.addDrivers
import com.zalmeto.epsintegration.services.monitoring.addEmail
import com.zalmeto.epsintegration.services.monitoring.addIban
import com.zalmeto.epsintegration.services.monitoring.addMedical
import com.zalmeto.epsintegration.services.monitoring.addNational
import com.zalmeto.epsintegration.services.monitoring.addPassport
import com.zalmeto.epsintegration.services.monitoring.addPhone
import com.zalmeto.epsintegration.services.monitoring.addRetail
import com.zalmeto.epsintegration.services.monitoring.deleteBank
import com.zalmeto.epsintegration.services.monitoring.deleteCredit
import com.zalmeto.epsintegration.services.monitoring.deleteDrivers
import com.zalmeto.epsintegration.services.monitoring.deleteEmail
import com.zalmeto.epsintegration.services.monitoring.deleteIban
import com.zalmeto.epsintegration.services.monitoring.deleteMedical
import com.zalmeto.epsintegration.services.monitoring.deleteNational
import com.zalmeto.epsintegration.services.monitoring.deletePassport
import com.zalmeto.epsintegration.services.monitoring.deletePhone
import com.zalmeto.epsintegration.services.monitoring.deleteRetail
import com.zalmeto.epsintegration.services.monitoring.getMonitoredInformation
import com.zalmeto.epsintegration.services.monitoring.getMonitoringChildConfiguration
import com.zalmeto.epsintegration.services.monitoring.getMonitoringConfiguration
import com.zalmeto.epsintegration.services.monitoring.getSubscriberInfo
import com.zalmeto.epsintegration.services.monitoring.models.ChildConfiguration
import com.zalmeto.epsintegration.services.monitoring.models.ConfigurationElement
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import com.zalmeto.epsintegration.services.monitoring.models.Subscriber
import com.zalmeto.epsintegration.services.monitoring.models.bank.BankDetail
import com.zalmeto.epsintegration.services.monitoring.models.bank.BankElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.credit.CreditDetail
import com.zalmeto.epsintegration.services.monitoring.models.credit.CreditElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.drivers.DriversDetail
import com.zalmeto.epsintegration.services.monitoring.models.drivers.DriversElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.email.EmailDetail
import com.zalmeto.epsintegration.services.monitoring.models.email.EmailElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.iban.IbanDetail
import com.zalmeto.epsintegration.services.monitoring.models.iban.IbanElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.medical.MedicalDetail
import com.zalmeto.epsintegration.services.monitoring.models.medical.MedicalElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.national.NationalDetail
import com.zalmeto.epsintegration.services.monitoring.models.national.NationalElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.passport.PassportDetail
import com.zalmeto.epsintegration.services.monitoring.models.passport.PassportElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.phone.PhoneDetail
import com.zalmeto.epsintegration.services.monitoring.models.phone.PhoneElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.retail.RetailDetail
import com.zalmeto.epsintegration.services.monitoring.models.retail.RetailElementRequest
import com.zalmeto.epsintegration.services.partnerinformation.getServiceDetails
import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails
import com.zalmeto.epsintegration.services.socialMedia.confirm
import com.zalmeto.epsintegration.services.socialMedia.getAccountStatus
import com.zalmeto.epsintegration.services.socialMedia.models.OptInUrl
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaAccount
import com.zalmeto.epsintegration.services.socialMedia.unlink
import com.zalmeto.internal.extensions.getUserService
import com.zalmeto.internal.services.user.getProfileCompletion
import com.zalmeto.internal.services.user.models.OptOutRequest
import com.zalmeto.internal.services.user.models.ProfileCompletion
import com.zalmeto.internal.services.user.optOutElements
import com.zalmeto.networking.core.EPSError

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import retrofit2.Response

class MonitoredInfoViewModel : ViewModel() {

    /**
     * Holds View.VISIBLE or View.GONE for the loader. It is set VISIBLE at the start of most
     * requests and set GONE on a failed add or delete, a failed service-details call, or once
     * profile completion arrives.
     */
    var visibility = MutableLiveData<Int>()
    var mBranding = MutableLiveData<Branding>()
    /**
     * Flat list of every element from the last monitored-information result; each load replaces it
     * with a new list.
     */
    var mMonitoredElements = MutableLiveData<MutableList<MonitoredElementItem>>()
    /**
     * Configuration entries in the Identity category; getMonitoredInformation builds one identity
     * item per entry, in this order.
     */
    var identityConfigurationElements =
        MutableLiveData<MutableList<ConfigurationElement>>()
    /**
     * Configuration entries in the Financial category; getMonitoredInformation builds one
     * financial item per entry, in this order.
     */
    var financialConfigurationElements =
        MutableLiveData<MutableList<ConfigurationElement>>()
    /**
     * One item per identity configuration entry, holding the matching element count and the values
     * found for that type.
     */
    var identityMonitoredInfoItems =  MutableLiveData<MutableList<MonitoredInfoItem>>()
    var financialMonitoredInfoItems = MutableLiveData<MutableList<MonitoredInfoItem>>()
    /**
     * Active social media accounts from the last account-status response.
     */
    var socialMonitoredInfoItems = MutableLiveData<MutableList<SocialMediaAccount>>()
    /**
     * Opt-in URLs from the last account-status response; replaced only when that response carries
     * at least one URL.
     */
    var optInObjects = MutableLiveData<MutableList<OptInUrl>>()
    /**
     * Nullable holder written through a safe call, so if it is set to null, completion results are
     * dropped.
     */
    var profileCompletion: MutableLiveData<ProfileCompletion>? = MutableLiveData<ProfileCompletion>()
    /**
     * Raw service error for the UI; add and delete use it when the failed response has no message
     * text.
     */
    var mEpsError = MutableLiveData<EPSError>()
    /**
     * Message text from a failed add or delete response, used instead of mEpsError when that text
     * is non-empty.
     */
    var mEpsErrorMessage = MutableLiveData<String>()
    var subscriberInfoItem = MutableLiveData<SubscriberInfoItem>()

    /**
     * Becomes true when the branding stream fails, including every non-200 response.
     */
    var brandingError = MutableLiveData(false)
    /**
     * Set false when a configuration reload or an unlink starts.
     */
    var finished = MutableLiveData(true)
    /**
     * When true, a successful delete re-adds the element with the new values instead of reloading.
     * editElement sets it before deleting.
     */
    var isEditing = MutableLiveData<Boolean>()
    /**
     * Set true after a successful add, delete, confirm or confirmed unlink.
     */
    var listModified = MutableLiveData<Boolean>()
    /**
     * Set false whenever an account-status response arrives.
     */
    var hideSocialMedia = MutableLiveData<Boolean>()
    /**
     * Set true after an opt-out request succeeds.
     */
    var optingOut = MutableLiveData(false)

    /**
     * Reading an unassigned lateinit property throws, so these three must be set before any
     * request method runs.
     */
    lateinit var eps: EPS
    lateinit var api: Api
    lateinit var session: Session

    /**
     * Collects the branding and subscriber-data subscriptions so onCleared can dispose them
     * together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * The same disposable is also added to compositeDisposable; this field only keeps a direct
     * reference to it.
     */
    private var brandingSubscription: Disposable? = null

    /**
     * clear disposes every held subscription, so no stream callback sets LiveData after the model
     * is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Loads monitored elements and matches them against the configuration lists already published.
     * MonitoringConfigurationCallback calls it only after setting those lists. On success it
     * continues to getProfileCompleteness.
     */
    internal fun getMonitoredInformation() {

        // Shown before the request; on a successful load it is hidden later by
        // getProfileCompleteness.
        visibility.value = View.VISIBLE

        eps.monitoring.getMonitoredInformation { result, error ->
            result?.let {
                // Empties the old list in place before += swaps in a new one, so any holder of the
                // old list sees it empty.
                mMonitoredElements.value?.clear()

                val array = mutableListOf<MonitoredElementItem>()

                // Only the first entry of the result is read. Each of its elements becomes a flat
                // item with its type, id and value map.
                for (element in it[0].elements) {
                    array.add(
                        MonitoredElementItem(
                            element.type,
                            element.id,
                            element.elementValue
                        )
                    )
                }

                // Publishes a new list through the plusAssign operator defined below this class.
                mMonitoredElements += array

                // Emptied in place; the lists rebuilt below replace them afterwards.
                identityMonitoredInfoItems.value?.clear()
                financialMonitoredInfoItems.value?.clear()

                // Types without a fixed icon take the number after the previous one
                var identityIcon = 7

                // If the configuration list is null the loop is skipped and no identity items are
                // built. The items are published once, after the loop.
                val identityItems = mutableListOf<MonitoredInfoItem>()
                // For each configuration entry, the loop counts the elements of that type, picks
                // an order number, and gathers every element that holds a value under the type's
                // name.
                identityConfigurationElements.value?.forEach { configurationElement ->
                    val elements = it[0].elements.filter { element ->
                        element.type == configurationElement.type
                    }.size

                    // Fixed numbers run from email 1 to national 8. Example: right after passport
                    // (6), an unlisted type gets 7; as the first entry, an unlisted type gets 8
                    // because the counter starts at 7.
                    identityIcon = when (configurationElement.type) {
                        MonitoredElementType.email -> {
                            1
                        }
                        MonitoredElementType.address -> {
                            2
                        }
                        MonitoredElementType.telephone -> {
                            3
                        }
                        MonitoredElementType.ssn -> {
                            4
                        }
                        MonitoredElementType.drivers -> {
                            5
                        }
                        MonitoredElementType.passport -> {
                            6
                        }
                        MonitoredElementType.medical -> {
                            7
                        }
                        MonitoredElementType.national -> {
                            8
                        }
                        else -> {
                            identityIcon + 1
                        }
                    }

                    val fullDetails: ArrayList<MonitoredElementItem> = arrayListOf()

                    // Values are gathered by key, not by element type: any element whose value map
                    // has an entry named after this type adds a one-entry item, so values and
                    // count can differ. Example: if two of three elements carry an "email" key,
                    // two values are added whatever their type field holds.
                    it[0].elements.forEach { element ->
                        val value = element.elementValue[configurationElement.type.name]
                        if (value != null) {
                            fullDetails.add(
                                MonitoredElementItem(
                                    type = configurationElement.type,
                                    id = element.id,
                                    elementValue = mapOf(
                                        Pair(
                                            configurationElement.type.name,
                                            value
                                        )
                                    )
                                )
                            )
                        }
                    }

                    // optedOut always starts false here; maxRows comes from the entry's
                    // maxRowsParent and orderId from the number chosen above.
                    identityItems.add(
                        MonitoredInfoItem(
                            title = configurationElement.title,
                            count = elements,
                            optedOut = false,
                            maxRows = configurationElement.maxRowsParent,
                            type = configurationElement.type,
                            orderId = identityIcon,
                            values = fullDetails
                        )

                    )
                }
                // Published once after the loop, so observers get a single update; if no
                // configuration list is set, the published list is empty.
                identityMonitoredInfoItems.value = identityItems

                // Financial fixed numbers are bank 1, credit 2, retail 3 and iban 4. Example: an
                // unlisted first entry gets 5, and an unlisted entry right after credit (2) gets
                // 3.
                var financialIcon = 4

                val financialItems = mutableListOf<MonitoredInfoItem>()
                financialConfigurationElements.value?.forEach { configurationElement ->
                    val elements = it[0].elements.filter { element ->
                        element.type == configurationElement.type
                    }.size

                    financialIcon = when (configurationElement.type) {
                        MonitoredElementType.bank -> {
                            1
                        }
                        MonitoredElementType.credit -> {
                            2
                        }
                        MonitoredElementType.retail -> {
                            3
                        }
                        MonitoredElementType.iban -> {
                            4
                        }
                        else -> {
                            financialIcon + 1
                        }
                    }

                    val fullDetails: ArrayList<MonitoredElementItem> = arrayListOf()

                    // Uses the same key-based gathering as the identity items, so the count and
                    // the values can differ in the same way.
                    it[0].elements.forEach { element ->
                        val value = element.elementValue[configurationElement.type.name]
                        if (value != null) {
                            fullDetails.add(
                                MonitoredElementItem(
                                    type = configurationElement.type,
                                    id = element.id,
                                    elementValue = mapOf(Pair(configurationElement.type.name, value))
                                )
                            )
                        }
                    }

                    financialItems.add(
                        MonitoredInfoItem(
                            title = configurationElement.title,
                            count = elements,
                            optedOut = false,
                            maxRows = configurationElement.maxRowsParent,
                            type = configurationElement.type,
                            orderId = financialIcon,
                            values = fullDetails
                        )

                    )
                }
                // Published once, after all financial entries are processed.
                financialMonitoredInfoItems.value = financialItems

                // Profile completion is requested only after both item lists are set; its success
                // hides the loader.
                getProfileCompleteness()

            } ?: kotlin.run {
                // With neither a result nor an error, nothing is published and the loader keeps
                // its current state. The labelled return ends only this callback.
                error?.let {
                    mEpsError.value = it
                    return@getMonitoredInformation
                }
            }
        }

    }

    /**
     * Starts the refresh chain. It fetches partner service details first, then the monitoring
     * configuration, whose callback gets fresh lists to fill and the details it needs for the
     * social media check.
     */
    fun getMonitoringConfiguration() {

        finished.value = false
        visibility.value = View.VISIBLE

        // Old lists are emptied in place; the callback later publishes copies of the new lists
        // below.
        identityConfigurationElements.value?.clear()
        financialConfigurationElements.value?.clear()

        // Created fresh on each call, so entries from an earlier refresh are never carried into
        // this one.
        val identityList: MutableList<ConfigurationElement> = mutableListOf()
        val financialList: MutableList<ConfigurationElement> = mutableListOf()

        // On null details the error is reported and the loader hidden. Configuration is requested
        // only when details are non-null, and those details are passed on to the callback.
        eps.partnerDetailsService.getServiceDetails { details, error ->
            details?.let {

                eps.monitoring.getMonitoringConfiguration(
                    monitoringConfigurationCallback(identityList, financialList, it)
                )
            } ?: run {
                error?.let { mEpsError.value = it }
                // Hidden here because no later step of the chain will run to hide it.
                visibility.value = View.GONE
            }
        }
    }

    /**
     * @type [MonitoredElementType] - the type of element based on the MonitoredElementType class.
     * @item [Int] - the itemID of the element you want to delete
     * @value [String] - the main value of the element, added again after the delete while editing.
     * @additional [String] - the secondary value of the element, added again after the delete while editing.
     *          For example : When deleting a driver's license you set the [value] to DL number and the [additional] to country.
     *
     */
    fun deleteElement(
        type: MonitoredElementType,
        itemId: Int,
        value: String? = null,
        additional: String? = null
    ) {

        // Shown before the request; failure hides it directly, and on success the reload chain
        // hides it.
        visibility.value = View.VISIBLE

        when (type) {

            // No request is made for ssn, address or unlisted types, so no callback follows and
            // visibility stays VISIBLE.
            MonitoredElementType.ssn -> {
            }

            MonitoredElementType.address -> {
            }

            MonitoredElementType.drivers -> {
                // Each branch sends the item id with the session's subscriber number. The !!
                // throws if the subscriber number is null, before any request is sent.
                eps.monitoring.deleteDrivers(
                    DriversElementRequest(itemId, session.getSubscriberNumber()!!)
                ) { response, error ->
                    if (error == null) {
                        // While editing, a successful delete re-adds the element and skips the
                        // reload, because addElement reloads on its own success. Drivers passes
                        // additional, which addElement uses as the state.
                        isEditing.value?.let {
                            if (it) {
                                addElement(type = type, value = value, additional = additional)
                                return@deleteDrivers
                            }
                        }
                        // Without editing, success refreshes the whole configuration chain and
                        // marks the list modified for observers.
                        getMonitoringConfiguration()
                        listModified.value = true
                    } else {
                        // A non-empty response message is published as text; otherwise the raw
                        // EPSError is published.
                        if (response?.message.isNullOrEmpty()) {
                            mEpsError.value = error
                        } else {
                            mEpsErrorMessage.value = response?.message
                        }

                        // Only failure hides the loader here; on success the reload chain handles
                        // it.
                        visibility.value = View.GONE
                    }
                }

            }
            MonitoredElementType.national -> {
                eps.monitoring.deleteNational(
                    NationalElementRequest(itemId, session.getSubscriberNumber()!!)
                ) { response, error ->
                    if (error == null) {
                        isEditing.value?.let {
                            if (it) {
                                // National re-adds with additional, which addElement uses as the
                                // country.
                                addElement(type = type, value = value, additional = additional)
                                return@deleteNational
                            }
                        }

                        getMonitoringConfiguration()

                        listModified.value = true
                    } else {
                        if (response?.message.isNullOrEmpty()) {
                            mEpsError.value = error
                        } else {
                            mEpsErrorMessage.value = response?.message
                        }

                        visibility.value = View.GONE
                    }

                }
            }

            MonitoredElementType.medical -> {
                eps.monitoring.deleteMedical(
                    MedicalElementRequest(itemId, session.getSubscriberNumber()!!)
                ) { response, error ->
                    if (error == null) {
                        isEditing.value?.let {
                            if (it) {
                                // Medical takes a single value, so additional is not passed;
                                // credit, passport, email, telephone, iban and retail below do the
                                // same.
                                addElement(type = type, value = value)
                                return@deleteMedical
                            }
                        }

                        getMonitoringConfiguration()

                        listModified.value = true
                    } else {
                        if (response?.message.isNullOrEmpty()) {
                            mEpsError.value = error
                        } else {
                            mEpsErrorMessage.value = response?.message
                        }

                        visibility.value = View.GONE
                    }

                }

            }
            MonitoredElementType.credit -> {
                eps.monitoring.deleteCredit(
                    CreditElementRequest(itemId, session.getSubscriberNumber()!!)
                ) { response, error ->
                    if (error == null) {
                        isEditing.value?.let {
                            if (it) {
                                addElement(type = type, value = value)
                                return@deleteCredit
                            }
                        }

                        getMonitoringConfiguration()

                        listModified.value = true
                    } else {
                        if (response?.message.isNullOrEmpty()) {
                            mEpsError.value = error
                        } else {
                            mEpsErrorMessage.value = response?.message
                        }

                        visibility.value = View.GONE
                    }

                }

            }
            MonitoredElementType.bank -> {
                eps.monitoring.deleteBank(
                    BankElementRequest(itemId, session.getSubscriberNumber()!!)
                ) { response, error ->
                    if (error == null) {
                        isEditing.value?.let {
                            if (it) {
                                // Bank re-adds with additional, which addElement uses as the
                                // routing value.
                                addElement(type = type, value = value, additional = additional)
                                return@deleteBank
                            }
                        }

                        getMonitoringConfiguration()

                        listModified.value = true
                    } else {
                        if (response?.message.isNullOrEmpty()) {
                            mEpsError.value = error
                        } else {
                            mEpsErrorMessage.value = response?.message
                        }

                        visibility.value = View.GONE
                    }

                }
            }
            MonitoredElementType.passport -> {
                eps.monitoring.deletePassport(
                    PassportElementRequest(itemId, session.getSubscriberNumber()!!)
                ) { response, error ->
                    if (error == null) {
                        isEditing.value?.let {
                            if (it) {
                                addElement(type = type, value = value)
                                return@deletePassport
                            }
                        }

                        getMonitoringConfiguration()

                        listModified.value = true
                    } else {
                        if (response?.message.isNullOrEmpty()) {
                            mEpsError.value = error
                        } else {
                            mEpsErrorMessage.value = response?.message
                        }

                        visibility.value = View.GONE
                    }

                }
            }
            MonitoredElementType.email -> {
                eps.monitoring.deleteEmail(
                    EmailElementRequest(itemId, session.getSubscriberNumber()!!)
                ) { response, error ->
                    if (error == null) {
                        isEditing.value?.let {
                            if (it) {
                                addElement(type = type, value = value)
                                return@deleteEmail
                            }
                        }

                        getMonitoringConfiguration()

                        listModified.value = true
                    } else {
                        if (response?.message.isNullOrEmpty()) {
                            mEpsError.value = error
                        } else {
                            mEpsErrorMessage.value = response?.message
                        }

                        visibility.value = View.GONE
                    }

                }

            }
            MonitoredElementType.telephone -> {
                eps.monitoring.deletePhone(
                    PhoneElementRequest(itemId, session.getSubscriberNumber()!!)
                ) { response, error ->
                    if (error == null) {
                        isEditing.value?.let {
                            if (it) {
                                addElement(type = type, value = value)
                                return@deletePhone
                            }
                        }

                        getMonitoringConfiguration()

                        listModified.value = true
                    } else {
                        if (response?.message.isNullOrEmpty()) {
                            mEpsError.value = error
                        } else {
                            mEpsErrorMessage.value = response?.message
                        }

                        visibility.value = View.GONE
                    }

                }

            }
            MonitoredElementType.iban -> {
                eps.monitoring.deleteIban(
                    IbanElementRequest(itemId, session.getSubscriberNumber()!!)
                ) { response, error ->
                    if (error == null) {
                        isEditing.value?.let {
                            if (it) {
                                addElement(type = type, value = value)
                                return@deleteIban
                            }
                        }

                        getMonitoringConfiguration()

                        listModified.value = true
                    } else {
                        if (response?.message.isNullOrEmpty()) {
                            mEpsError.value = error
                        } else {
                            mEpsErrorMessage.value = response?.message
                        }

                        visibility.value = View.GONE
                    }

                }
            }

            MonitoredElementType.retail -> {
                eps.monitoring.deleteRetail(
                    RetailElementRequest(itemId, session.getSubscriberNumber()!!)
                ) { response, error ->
                    if (error == null) {
                        isEditing.value?.let {
                            if (it) {
                                addElement(type = type, value = value)
                                return@deleteRetail
                            }
                        }

                        getMonitoringConfiguration()

                        listModified.value = true
                    } else {
                        if (response?.message.isNullOrEmpty()) {
                            mEpsError.value = error
                        } else {
                            mEpsErrorMessage.value = response?.message
                        }

                        visibility.value = View.GONE
                    }

                }

            }
            else -> {
            }
        }
    }

    /**
     * Adds a new element of the given type for the session's subscriber, sending a null id.
     * Success reloads the configuration and sets listModified. Failure publishes the response
     * message or the error and hides the loader.
     */
    fun addElement(
        type: MonitoredElementType,
        value: String?,
        additional: String? = null
    ) {

        visibility.value = View.VISIBLE

        when (type) {

            // ssn, address and unlisted types send nothing, which leaves the loader VISIBLE.
            MonitoredElementType.ssn -> {
            }

            MonitoredElementType.address -> {

            }

            MonitoredElementType.drivers -> {
                // Drivers needs both values: value is the number and additional the state. If
                // either is null, no request is sent and the loader stays visible.
                value?.let {
                    additional?.let { itTwo ->
                        eps.monitoring.addDrivers(
                            DriversElementRequest(
                                null,
                                subscriberNumber = session.getSubscriberNumber()!!,
                                value = DriversDetail(
                                    drivers = value,
                                    state = itTwo
                                )
                            )
                        ) { response, error ->
                            if (error == null) {
                                // Success reloads the configuration, which rebuilds all the item
                                // lists.
                                getMonitoringConfiguration()
                                listModified.value = true
                            } else {
                                if (response?.message.isNullOrEmpty()) {
                                    mEpsError.value = error
                                } else {
                                    mEpsErrorMessage.value = response?.message
                                }
                                visibility.value = View.GONE
                            }
                        }
                    }
                }
            }
            MonitoredElementType.national -> {
                // National also needs both: value is the number and additional the country.
                value?.let {
                    additional?.let { itTwo ->
                        eps.monitoring.addNational(
                            NationalElementRequest(
                                null,
                                subscriberNumber = session.getSubscriberNumber()!!,
                                value = NationalDetail(
                                    national = value,
                                    country = itTwo
                                )
                            )
                        ) { response, error ->
                            if (error == null) {
                                getMonitoringConfiguration()
                                listModified.value = true
                            } else {
                                if (response?.message.isNullOrEmpty()) {
                                    mEpsError.value = error
                                } else {
                                    mEpsErrorMessage.value = response?.message
                                }
                                visibility.value = View.GONE
                            }
                        }
                    }
                }
            }
            MonitoredElementType.medical -> {
                // Single-value types need only value; a null value sends nothing.
                value?.let {
                    eps.monitoring.addMedical(
                        MedicalElementRequest(
                            null,
                            subscriberNumber = session.getSubscriberNumber()!!,
                            value = MedicalDetail(medical = value)
                        )
                    ) { response, error ->
                        if (error == null) {
                            getMonitoringConfiguration()
                            listModified.value = true
                        } else {
                            if (response?.message.isNullOrEmpty()) {
                                mEpsError.value = error
                            } else {
                                mEpsErrorMessage.value = response?.message
                            }
                            visibility.value = View.GONE
                        }
                    }
                }

            }
            MonitoredElementType.credit -> {
                value?.let {
                    eps.monitoring.addCredit(
                        CreditElementRequest(
                            null,
                            subscriberNumber = session.getSubscriberNumber()!!,
                            value = CreditDetail(credit = value)
                        )
                    ) { response, error ->
                        if (error == null) {
                            getMonitoringConfiguration()
                            listModified.value = true
                        } else {
                            if (response?.message.isNullOrEmpty()) {
                                mEpsError.value = error
                            } else {
                                mEpsErrorMessage.value = response?.message
                            }
                            visibility.value = View.GONE
                        }
                    }
                }
            }
            MonitoredElementType.bank -> {
                value?.let {
                    // Bank needs both: value fills the bank field and additional the routing
                    // field.
                    additional?.let { itTwo ->
                        eps.monitoring.addBank(
                            BankElementRequest(
                                null,
                                subscriberNumber = session.getSubscriberNumber()!!,
                                value = BankDetail(bank = value, routing = itTwo)
                            )
                        ) { response, error ->
                            if (error == null) {
                                getMonitoringConfiguration()
                                listModified.value = true
                            } else {
                                if (response?.message.isNullOrEmpty()) {
                                    mEpsError.value = error
                                } else {
                                    mEpsErrorMessage.value = response?.message
                                }
                                visibility.value = View.GONE
                            }
                        }
                    }
                }
            }
            MonitoredElementType.passport -> {
                value?.let {
                    eps.monitoring.addPassport(
                        PassportElementRequest(
                            null,
                            subscriberNumber = session.getSubscriberNumber()!!,
                            value = PassportDetail(passport = value)
                        )
                    ) { response, error ->
                        if (error == null) {
                            getMonitoringConfiguration()
                            listModified.value = true
                        } else {
                            if (response?.message.isNullOrEmpty()) {
                                mEpsError.value = error
                            } else {
                                mEpsErrorMessage.value = response?.message
                            }
                            visibility.value = View.GONE
                        }
                    }
                }
            }
            MonitoredElementType.email -> {
                value?.let {
                    eps.monitoring.addEmail(
                        EmailElementRequest(
                            null,
                            subscriberNumber = session.getSubscriberNumber()!!,
                            value = EmailDetail(email = value)
                        )
                    ) { response, error ->
                        if (error == null) {
                            getMonitoringConfiguration()
                            listModified.value = true
                        } else {
                            if (response?.message.isNullOrEmpty()) {
                                mEpsError.value = error
                            } else {
                                mEpsErrorMessage.value = response?.message
                            }
                            visibility.value = View.GONE
                        }
                    }
                }
            }
            MonitoredElementType.telephone -> {
                value?.let {
                    eps.monitoring.addPhone(
                        PhoneElementRequest(
                            null,
                            subscriberNumber = session.getSubscriberNumber()!!,
                            value = PhoneDetail(telephone = value)
                        )
                    ) { response, error ->
                        if (error == null) {
                            getMonitoringConfiguration()
                            listModified.value = true
                        } else {
                            if (response?.message.isNullOrEmpty()) {
                                mEpsError.value = error
                            } else {
                                mEpsErrorMessage.value = response?.message
                            }
                            visibility.value = View.GONE
                        }
                    }
                }
            }
            MonitoredElementType.iban -> {
                value?.let {
                    eps.monitoring.addIban(
                        IbanElementRequest(
                            null,
                            subscriberNumber = session.getSubscriberNumber()!!,
                            value = IbanDetail(iban = value)
                        )
                    ) { response, error ->
                        if (error == null) {
                            getMonitoringConfiguration()
                            listModified.value = true
                        } else {
                            if (response?.message.isNullOrEmpty()) {
                                mEpsError.value = error
                            } else {
                                mEpsErrorMessage.value = response?.message
                            }
                            visibility.value = View.GONE
                        }
                    }
                }
            }

            MonitoredElementType.retail -> {
                value?.let {
                    eps.monitoring.addRetail(
                        RetailElementRequest(
                            null,
                            subscriberNumber = session.getSubscriberNumber()!!,
                            value = RetailDetail(retail = value)
                        )
                    ) { response, error ->
                        if (error == null) {
                            getMonitoringConfiguration()
                            listModified.value = true
                        } else {
                            if (response?.message.isNullOrEmpty()) {
                                mEpsError.value = error
                            } else {
                                mEpsErrorMessage.value = response?.message
                            }
                            visibility.value = View.GONE
                        }
                    }
                }

            }
            else -> {
            }
        }


    }

    /**
     * Edits by deleting and then adding. isEditing must be set before deleteElement, because the
     * delete callback reads it to decide between re-adding and reloading. Example: editing
     * passport item 12 deletes item 12, then addElement sends the new number with a null id.
     */
    fun editElement(
        type: MonitoredElementType,
        itemId: Int,
        value: String?,
        additional: String? = null
    ) {
        isEditing.value = true
        deleteElement(type, itemId, value, additional)
    }

    /**
     * Forces a fresh branding fetch. BrandingResponseMapper turns a 200 into the body and any
     * other status into an error, and that error sets brandingError.
     */
    fun getBranding() {
        brandingSubscription = api.getBranding(force = true).flatMap { it.brandingMapper() }
            .subscribe({
                mBranding.value = it
            }, {
                brandingError.value = true
            }).also {
                // Added so that onCleared disposes it.
                compositeDisposable.add(it)
            }
    }

    /**
     * Reads social media status and publishes the opt-in URLs and active accounts.
     * MonitoringConfigurationCallback calls it only when the social media service is active.
     */
    internal fun getSocialMediaAccounts() {

        visibility.value = View.VISIBLE

        eps.socialMedia.getAccountStatus { response, error ->

            response?.let {
                val accounts = mutableListOf<SocialMediaAccount>()

                // The old list is emptied in place, then replaced by accounts below, even when
                // accounts is empty.
                socialMonitoredInfoItems.value?.clear()

                // An empty URL list leaves the previous optInObjects value unchanged.
                if (it.optInUrls.isNotEmpty()) {
                    optInObjects.value?.clear()

                    val urls = mutableListOf<OptInUrl>()
                    it.optInUrls.forEach { url ->
                        urls.add(url)
                    }

                    optInObjects.value = urls
                }

                if (it.activeAccounts.isNotEmpty()) {
                    it.activeAccounts.forEach { account ->
                        accounts.add(account)
                    }
                }

                // Set false on every response, whether or not any accounts came back.
                hideSocialMedia.value = false

                socialMonitoredInfoItems.value = accounts
            } ?: kotlin.run {
                // With no response, only the error is published; this method never changes
                // visibility after showing it.
                error?.let { error ->
                    mEpsError.value = error
                }
            }
        }

    }

    /**
     * Confirms the account for the session's subscriber. Success marks the list modified and
     * reruns the configuration chain.
     */
    fun confirmAccount(account: SocialMediaAccount) {
        eps.socialMedia.confirm(
            account,
            session.getSubscriberNumber()!!
        ) { response, error ->
            response?.let {
                listModified.value = true

                getMonitoringConfiguration()

            } ?: kotlin.run {
                error?.let {
                    mEpsError.value = it
                    return@confirm
                }
            }
        }
    }

    /**
     * Passes the context, opt-in URL and provider name to the social media service; this method
     * does not wait for a result.
     */
    fun linkSocialMedia(
        context: Context,
        optIn: String,
        name: String,
        primaryColor: Int
    ) {
        eps.socialMedia.optIn(
            context = context,
            url = optIn,
            providerName = name
        )
    }

    /**
     * Sends the opt-out request with the session's user token. If either the token or the user
     * service is null, nothing is sent and no state changes.
     */
    fun optOutElements(optOutRequest: OptOutRequest) {
        session.getUserToken()?.let {
            eps.getUserService()?.let { it1 ->
                it1.optOutElements(
                    it, optOutRequest
                ) { _, data, error ->
                    data?.let {
                        // optingOut is set before the reload starts.
                        optingOut.value = true

                        getMonitoringConfiguration()
                    } ?: kotlin.run {
                        error?.let {
                            mEpsError.value = it
                            return@optOutElements
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the full opt-out list to send: every type currently opted out in either list, plus or
     * minus the changed type. Example: with email opted out in identity and bank in financial,
     * credit with shouldAdd true gives [email, bank, credit], and email with shouldAdd false gives
     * [bank].
     */
    fun getUpdatedOptOutElements(
        identityMonitoredInfoItems: ArrayList<MonitoredInfoItem>,
        financialMonitoredInfoItems: ArrayList<MonitoredInfoItem>,
        type: MonitoredElementType,
        shouldAdd: Boolean = true
    ): ArrayList<MonitoredElementType> {

        val optOutElements = arrayListOf<MonitoredElementType>()

        identityMonitoredInfoItems.forEach {
            if (it.optedOut) {
                optOutElements.add(it.type)
            }
        }

        financialMonitoredInfoItems.forEach {
            if (it.optedOut) {
                optOutElements.add(it.type)
            }
        }

        // add does not check for duplicates, and remove drops only the first matching entry.
        if (shouldAdd) {
            optOutElements.add(type)
        } else {
            optOutElements.remove(type)
        }

        return optOutElements
    }

    /**
     * Unlinks the account. On success the callback marks the list modified only when confirmed is
     * true, but reloads the configuration either way.
     */
    fun unlinkAccount(account: SocialMediaAccount, confirmed: Boolean) {
        finished.value = false

        visibility.value = View.VISIBLE

        eps.socialMedia.unlink(
            account,
            session.getSubscriberNumber()!!,

            unlinkAccountCallback(confirmed)
        )
    }

    /**
     * Last step of the refresh chain: on success it hides the loader and publishes the completion.
     * If the user service is null, nothing is requested and the loader stays visible.
     */
    fun getProfileCompleteness() {
        eps.getUserService()?.let {
            it.getProfileCompletion { _, data, error ->
                data?.let {
                    visibility.value = View.GONE

                    profileCompletion?.value = it
                } ?: run {
                    error?.let {
                        mEpsError.value = it
                    }
                }
            }
        }
    }

    /**
     * Requests subscriber info and child configuration and publishes one SubscriberInfoItem once
     * both have emitted.
     */
    fun getSubscriberData() {
        val subscriberInfo = getSubscriber()

        val childConfigurations = getChildConfiguration()

        // zip pairs the first emission of each stream. The callbacks send errors to mEpsError
        // instead of the stream, so if either call fails, no item is published.
        subscriberInfo.zipWith(childConfigurations,
            BiFunction<
                    ResultOf<Subscriber>,
                    ResultOf<ChildConfiguration>,
                    SubscriberInfoItem> { subscriber, child ->
                subscriberInfoMapper(subscriber, child)
            }).subscribe {
            subscriberInfoItem.value = it
        }.also {
            // Held so that onCleared disposes it.
            compositeDisposable.add(it)
        }
    }

    /**
     * GET SUBSCRIBER DETAILS
     */
    private fun getSubscriber(): Observable<ResultOf<Subscriber>> {
        // The request is issued only when the Observable is subscribed, once per subscription.
        return Observable.create { emitter ->
            eps.monitoring.getSubscriberInfo(
                subscriberInfoCallback(emitter)
            )
        }
    }

    /**
     * GET CHILD CONFIGURATION
     */
    private fun getChildConfiguration(): Observable<ResultOf<ChildConfiguration>> {
        // Same deferred pattern as getSubscriber; the callback emits into this stream or posts to
        // the model.
        return Observable.create { emitter ->
            eps.monitoring.getMonitoringChildConfiguration(childConfigurationCallback(emitter))
        }
    }

    /**
     * The callback factories pass this model, so the callbacks can publish results and errors and
     * start follow-up loads.
     */
    private fun monitoringConfigurationCallback(
        identityElements: MutableList<ConfigurationElement>,
        financialElements: MutableList<ConfigurationElement>,
        serviceDetails: List<ServiceDetails>
    ) = MonitoringConfigurationCallback(this, identityElements, financialElements, serviceDetails)

    private fun unlinkAccountCallback(confirmed: Boolean) = UnlinkAccountCallback(confirmed, this)

    private fun subscriberInfoCallback(emitter: ObservableEmitter<ResultOf<Subscriber>>) = SubscriberCallback(emitter, this)

    private fun childConfigurationCallback(emitter: ObservableEmitter<ResultOf<ChildConfiguration>>) =
        ChildConfigurationCallback(emitter, this)

    private fun subscriberInfoMapper(subscriber: ResultOf<Subscriber>, childConfiguration: ResultOf<ChildConfiguration>) =
        SubscriberDataSubscriptionCombiner(subscriber, childConfiguration)

    /**
     * Non-200 responses become stream errors here, which reach the error handler in getBranding.
     */
    private fun Response<Branding>.brandingMapper(): ObservableSource<Branding> = BrandingResponseMapper(this)
}

// Replaces the live data value with a new list holding the given values
operator fun<T: Any> MutableLiveData<MutableList<T>>.plusAssign(values: List<T>) {
    // A new ArrayList is built on each call, so the LiveData holds its own list, and later changes
    // to the caller's list do not alter the published value.
    val value = arrayListOf<T>()
    value.addAll(values)
    this.value = value
}
