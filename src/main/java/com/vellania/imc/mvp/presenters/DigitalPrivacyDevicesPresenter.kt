/*
 * Presenter for the digital privacy devices view, built on the EPS digital privacy services. It
 * lists the devices of one app, removes a device and submits an activation code. Listing and
 * activation call loadStarted first, and every outcome reaches the view through callbacks only
 * while a view is still set.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.DigitalPrivacyDevicesContract
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.digitalPrivacy.activationCode
import com.zalmeto.epsintegration.services.digitalPrivacy.deviceList
import com.zalmeto.epsintegration.services.digitalPrivacy.removeDevice
import com.zalmeto.epsintegration.services.digitalPrivacy.models.ActivationCodeRequest
import com.zalmeto.epsintegration.services.digitalPrivacy.models.ActivationCodeResponse
import com.zalmeto.epsintegration.services.digitalPrivacy.models.Device
import com.zalmeto.epsintegration.services.digitalPrivacy.models.RemoveDeviceRequest
import com.zalmeto.networking.core.EPSError

class DigitalPrivacyDevicesPresenter(
        mApi: Api,
        val eps : EPS,
        val session: Session,
        repo: ConfigsRepository
) : BasePresenter<DigitalPrivacyDevicesContract.ActivityView>(mApi, repo) {

    // The returned list is filled asynchronously once the device list arrives
    fun getDigitalPrivacyDeviceList(service: DPAppType): ArrayList<Device> {
        view?.loadStarted()
        val deviceList = ArrayList<Device>()
        this.eps.digitalPrivacy.deviceList {
            response, error ->
            if(response != null) {
                for (device in response) {
                    // Each app matches one productType code: SECURE_VPN to SECVPN,
                    // PASSWORD_MANAGER to PWDMGR and SAFE_BROWSER to PVCYWEBBR. Other products are
                    // skipped, and an entry whose devices are null adds nothing.
                    when (service) {
                        DPAppType.SECURE_VPN -> if (device.productType == "SECVPN") {
                            device.devices?.forEach { deviceList.add(it) }
                        }
                        DPAppType.PASSWORD_MANAGER -> if (device.productType == "PWDMGR") {
                            device.devices?.forEach { deviceList.add(it) }
                        }
                        DPAppType.SAFE_BROWSER -> if (device.productType == "PVCYWEBBR") {
                            device.devices?.forEach { deviceList.add(it) }
                        }
                        else -> {
                        }
                    }
                }
                // The view receives the same list instance the method has already returned.
                view?.digitalPrivacyDevicesReceived(deviceList)
            }
            else error?.let {
                view?.loadEnded()
                view?.showError("TAG", it.message)
            }
        }
        return deviceList
    }

    fun removeDevice(device: String, productType: String) {
        // The request pairs the device identifier with its product type code.
        val request = RemoveDeviceRequest(device, productType)
        eps.digitalPrivacy.removeDevice(request) {
            _, _ ->
        }
    }

    fun activationCode(code: String?) {
        view?.loadStarted()
        val request = ActivationCodeRequest(code)
        eps.digitalPrivacy.activationCode(request) {
            response: ActivationCodeResponse?, error: EPSError? ->
            when {
                response != null -> view?.activationCodeCompleted()
                error != null -> view?.showDPWarningPopup()
            }
            view?.loadEnded()
        }
    }
}
