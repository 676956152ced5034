/*
 * Connects the digital privacy screen to the EPS digitalPrivacy service. Each method makes one
 * asynchronous request and reports the result to the attached view through loading, data and error
 * callbacks. getDigitalPrivacyConfig opens the loading state, and its success path leaves it open.
 * Only the device list callback or an error branch closes it.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.DigitalPrivacyLandingContract
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.digitalPrivacy.deviceList
import com.zalmeto.epsintegration.services.digitalPrivacy.getConfiguration
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyConfig
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyDevice
import com.zalmeto.networking.core.EPSError

class DigitalPrivacyLandingPresenter(mApi: Api, private val eps: EPS, val session: Session, repo: ConfigsRepository) : BasePresenter<DigitalPrivacyLandingContract.ActivityView>(mApi, repo) {

    /**
     * Passed as the source tag with both showError calls in this presenter.
     */
    private val TAG = DigitalPrivacyLandingPresenter::class.java.canonicalName

    fun getDeviceList() {
        // This method does not start the loading state itself. If both callback arguments arrive
        // null, neither branch runs and the view is not told anything.
        eps.digitalPrivacy.deviceList { deviceList: List<DigitalPrivacyDevice>?, epsError: EPSError? ->
            if (deviceList != null) {
                view?.loadEnded()
                view?.digitalPrivacyDevicesReceived(deviceList)
            } else if (epsError != null) {
                view?.loadEnded()
                view?.showError(TAG, epsError.message)
            }
        }
    }

    fun getDigitalPrivacyConfig() {
        view?.loadStarted()
        eps.digitalPrivacy.getConfiguration { config: DigitalPrivacyConfig?, epsError: EPSError? ->
            if (config != null) {
                view?.digitalPrivacyConfigurationReceived(config)
            } else if (epsError != null) {
                view?.loadEnded()
                view?.showError(TAG, epsError.message)
            }
        }
    }

}
