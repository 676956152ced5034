/*
 * Holds partner branding state for a configuration screen. Stored BrandingConfig entries are
 * observed from ConfigsRepository, consecutive equal results are dropped, and each new result
 * becomes a list sorted by partner name, exposed through items. Separately, getBranding fetches
 * Branding from the Api into mBranding or sets brandingError on failure. Repository writes run as
 * coroutines in viewModelScope.
 */
package com.vellania.imc.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.data.Result
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.rx.errorhandling.exceptions.RxFatalException
import com.vellania.imc.skacore.util.UriUtils
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.zalmeto.epsintegration.EPS

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.launch

class AppetizeConfigViewModel(private val configsRepository: ConfigsRepository) : ViewModel() {

    /**
     * api must be assigned before getBranding is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: Api
    lateinit var session: Session
    lateinit var eps: EPS

    private lateinit var brandingSubscription: Disposable
    var mBranding: MutableLiveData<Branding> = MutableLiveData()
    /**
     * Starts false and is only set to true in this class; a later successful fetch does not reset
     * it.
     */
    var brandingError: MutableLiveData<Boolean> = MutableLiveData(false)

    private var compositeDisposable = CompositeDisposable()
    private val _items: LiveData<List<BrandingConfig>>
    val items: LiveData<List<BrandingConfig>>

    init {
        val distinctConfigs = configsRepository.observeBrandingConfigs().distinctUntilChanged()
        // switchMap stops observing the LiveData built for the previous result, so only the latest
        // result's sorted list reaches items.
        _items = distinctConfigs.switchMap { configsResult ->
            sortConfigs(configsResult)
        }
        items = _items
    }

    /**
     * A Success result yields its data sorted by partnerName, so names B then A come out as A, B.
     * Any other result yields an empty list.
     */
    private fun sortConfigs(configsResult: Result<List<BrandingConfig>>): LiveData<List<BrandingConfig>> {
        val result = MutableLiveData<List<BrandingConfig>>()
        if (configsResult is Result.Success) {
            viewModelScope.launch {
                result.value = configsResult.data.sortedBy { it.partnerName }
            }
        } else {
            result.value = emptyList()
        }
        return result
    }

    fun getBranding() {
        val branding = api.getBranding(false)

        // Only a 200 response carries the branding; any other code is reported and fails the stream
        val flatMap = branding
            .flatMap {
                if (it.code() == 200) {
                    Observable.just(it.body())
                } else {
                    ImcAnalyticsController.trackCommunicationError(null, UriUtils.appendPathAndQueryToBaseUrl("app/prelogin").toString())
                    val error = RxFatalException("Unhandled response code [${it.code()}] when retrieving branding")
                    Observable.error<Branding>(error)
                }
            }

        brandingSubscription = flatMap.subscribe(
            {
                mBranding.value = it
            },
            {
                brandingError.value = true
            }
        )

        compositeDisposable.add(brandingSubscription)
    }

    /**
     * Writes run in viewModelScope and are cancelled with it; the returned Job lets callers wait
     * for or cancel the write.
     */
    fun deleteAllBrandingConfigs() = viewModelScope.launch {
        configsRepository.deleteAllBrandingConfigs()
    }

    fun createBrandingConfig(newBrandingConfig: BrandingConfig) = viewModelScope.launch {
        configsRepository.saveBrandingConfig(newBrandingConfig)
    }

    /**
     * Disposing the branding subscriptions stops pending requests from delivering to mBranding or
     * brandingError after the ViewModel is cleared.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

}
