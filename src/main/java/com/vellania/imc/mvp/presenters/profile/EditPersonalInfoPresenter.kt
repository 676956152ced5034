/*
 * Sends the edited first name, last name, phone and e-mail to the user service. On an HTTP 200
 * reply it stores them in the session and tells the view. Errors reach the view in one of three
 * ways: a toast for status 400, an offline notice when connectivity is lost, or the general error
 * display for anything else.
 */
package com.vellania.imc.mvp.presenters.profile

import com.vellania.imc.R
import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.errorhandling.exceptions.NoConnectivityException
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.presenters.BasePresenter
import com.vellania.imc.mvp.viewcontracts.profile.EditPersonalInfoContract
import com.vellania.imc.rx.errorhandling.DisplayErrorAction
import com.vellania.imc.utils.StringFormatting
import com.zalmeto.epsintegration.EPS
import com.zalmeto.internal.extensions.userService
import com.zalmeto.internal.services.user.models.UserRequest
import com.zalmeto.internal.services.user.updateSubscriberInfo

class EditPersonalInfoPresenter(
    mApi: Api,
    val mSession: Session,
    private val mEps: EPS,
    repo: ConfigsRepository
) :
    BasePresenter<EditPersonalInfoContract.ActivityView>(mApi, repo) {

    fun updateSubscriberInfo(
        firstName: String,
        lastName: String,
        phone: String,
        email: String,
        isEmailAsUserId: Boolean = false) {
        view?.showLoading(true)
        // Nothing is sent when the session holds no user token, because the update request needs
        // it.
        mSession.getUserToken()?.let { userToken ->
            // When the e-mail is the user id, it is left out of the update request
            val userRequest = if (isEmailAsUserId) {
                UserRequest(firstName,
                    lastName,
                    StringFormatting.removeFrontOne(phone))
            } else {
                UserRequest(firstName,
                    lastName,
                    StringFormatting.removeFrontOne(phone),
                    email)
            }
            mEps.userService?.updateSubscriberInfo(userToken, userRequest) { response, userResponse, error ->
                if (userResponse == null) {
                    DisplayErrorAction(view).accept(Error(ImcApplication.app.getString(
                        R.string.communication_error)))
                } else if (error != null) {
                    view?.showLoading(false)
                    if (response?.statusCode == 400) view?.showToast(ImcApplication.app
                        .getString(R.string.something_wrong))
                    else {
                        if (error.cause is NoConnectivityException) view?.offlineError()
                        else DisplayErrorAction(view).accept(error.cause)
                    }
                } else {
                    // A reply with no error and a status other than 200 produces no call to the
                    // view.
                    if (response?.statusCode == 200) {
                        view?.showLoading(false)
                        // The phone is saved and passed to the view in the same trimmed form the
                        // request used, while the e-mail is saved even when it was left out of the
                        // request.
                        mSession.saveFullName(firstName,
                            lastName,
                            StringFormatting.removeFrontOne(phone),
                            email)
                        view?.onSuccess(firstName, lastName, StringFormatting.removeFrontOne(phone), email)
                    }
                }
            }
        }
    }

    /**
     * Reads the flag from the session; callers can pass it as isEmailAsUserId to
     * updateSubscriberInfo.
     */
    fun isEmailAsUserId(): Boolean = mSession.getEmailAsUserId()
}
