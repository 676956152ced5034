/*
 * Sends a promo code PIN entered by the user to the back end through the EPS promo code service
 * and routes the result to the view. start shows the input fields. checkPromoCode opens the
 * loading state, and the service callback then chooses one outcome. It can show an error message,
 * show an offline notice, run a generic error action, or open the promo code screen on a 200
 * status with a response body.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.errorhandling.exceptions.NoConnectivityException
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.EnrollmentPinEntryContract
import com.vellania.imc.R
import com.vellania.imc.rx.errorhandling.DisplayErrorAction
import com.zalmeto.epsintegration.EPS
import com.zalmeto.internal.extensions.promoCode
import com.zalmeto.internal.services.promocode.PromoCodeService
import com.zalmeto.internal.services.promocode.check
import com.zalmeto.internal.services.promocode.models.PromoCodeResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSResponse

class EnrollmentPinEntryPresenter(mApi: Api, private val eps: EPS, repo: ConfigsRepository) : BasePresenter<EnrollmentPinEntryContract.View>(mApi, repo), EnrollmentPinEntryContract.Presenter {

    override fun start() {
        view?.showFields()
    }

    /*
     Make the validate call with the back-end
     */
    fun checkPromoCode(code: String) {
        view?.loadStarted()

        // obtain the promo code service from the eps object
        val validator: PromoCodeService = eps.promoCode ?: run {
            view?.loadEnded()
            return
        }

        // pass the pin entered by the user onto the back-end for validation
        validator.check(code) { response: EPSResponse?, pinError: PromoCodeResponse?, error: EPSError? ->

            // handle any errors passed back

            if (error != null) {
                // Status checks run before the connectivity check, so a 400 always shows the
                // message from pinError. The offline and fallback branches do not call loadEnded
                // here.
                when {
                    response != null && response.statusCode == 400 -> {
                        view?.loadEnded()
                        view?.showError(null, pinError?.message)
                    }
                    response != null && response.statusCode == 203 -> {
                        view?.loadEnded()
                        view?.showError(null, ImcApplication.app.getString(R.string.something_wrong_try_again))
                    }
                    error.cause is NoConnectivityException -> view?.offlineError()
                    else -> DisplayErrorAction(view).accept(error.cause)
                }
                return@check
            }

            if (pinError == null) {
                DisplayErrorAction(view).accept(Error(ImcApplication.app.getString(R.string.communication_error)))
                return@check
            }

            // pin has been successfully validated by the back-end, show the promo code screen
            view?.loadEnded()
            // A response body that comes with any status other than 200, such as 201, ends loading
            // without opening a screen.
            if (response?.statusCode == 200) {
                view?.showPromoCodeActivity(pinError)
            }

        }
    }
}
