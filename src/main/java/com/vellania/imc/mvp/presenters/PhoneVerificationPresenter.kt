/*
 * Drives the phone verification flow for a view: each public method starts the view's loader,
 * calls a service on mEps and turns the asynchronous callback into view calls. getPhoneProfile
 * looks up the number's network type and passes it to addPhoneNumber, whose success leads to the
 * verification method screen; generateOTP then leads to the validation screen and validateCode to
 * the main web view. Most callbacks follow one pattern: a null response body gives a communication
 * error, an error object is split into 400, no-connectivity and other errors, and only status 200
 * counts as success. If the session returns no user token, the token-based methods send nothing.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.R
import com.vellania.imc.activities.PhoneVerificationActivity
import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.errorhandling.exceptions.NoConnectivityException
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.fragments.PhoneVerificationActionType
import com.vellania.imc.mvp.viewcontracts.PhoneVerificationContract
import com.vellania.imc.rx.errorhandling.DisplayErrorAction
import com.zalmeto.epsintegration.EPS
import com.zalmeto.internal.extensions.oneTimePassword
import com.zalmeto.internal.extensions.phoneInformation
import com.zalmeto.internal.extensions.userService
import com.zalmeto.internal.services.onetimepassword.generateOTP
import com.zalmeto.internal.services.onetimepassword.models.OTP
import com.zalmeto.internal.services.onetimepassword.models.OTPType
import com.zalmeto.internal.services.onetimepassword.validate
import com.zalmeto.internal.services.phoneinformation.models.PhoneNumber
import com.zalmeto.internal.services.phoneinformation.profile
import com.zalmeto.internal.services.user.add
import com.zalmeto.internal.services.user.delete
import com.zalmeto.internal.services.user.deferPhoneVerification
import com.zalmeto.internal.services.user.models.Phone

class PhoneVerificationPresenter(mApi: Api, private val mSession: Session, private val mEps: EPS, repo: ConfigsRepository) : BasePresenter<PhoneVerificationContract.ActivityView>(mApi, repo), PhoneVerificationContract.Presenter {

    /**
     * Network type from the last 200 profile response; it is null until then, or when that
     * response has no carrier type, in which case an empty type is passed to addPhoneNumber.
     */
    var mPhoneType: String? = null
    /**
     * Set at the start of getPhoneProfile; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPhoneNumber: String

    /**
     * True only when the session reports both tokens valid; the service methods below do not call
     * it and only need getUserToken to return non-null.
     */
    fun hasValidTokens() = mSession.hasValidRefreshToken() && mSession.hasValidUserToken()

    override fun getPhoneProfile(phoneNumber: String) {

        mPhoneNumber = phoneNumber

        view?.loadStarted()

        //user token
        mSession.getUserToken()?.let { userToken ->

            val number = PhoneNumber(phoneNumber)

            // The error branch below returns after it adds the number as "mobile", so the status
            // check does not run for a response carrying an error.
            mEps.phoneInformation?.profile(userToken, number) { response, phoneProfileResponse, _error ->

                //general EPS error
                if (phoneProfileResponse == null) {
                    // A null profile body counts as a transport failure whatever the status, so
                    // the error branch below is not reached in that case.
                    DisplayErrorAction(view).accept(
                        Error(ImcApplication.app.getString(R.string.communication_error))
                    )
                    return@profile
                }

                //handle profile errors
                //get anyway to phone validation Fragment
                _error?.let {
                    //set View that has loaded
                    view?.loadEnded()

                    //add phone number as mobile
                    addPhoneNumber(number.phoneNumber, "mobile")
                    return@profile
                }

                // A status other than 200 that arrives without an error object produces no view
                // call here.
                when (response?.statusCode) {
                    200 -> {
                        //get network type of the phone
                        phoneProfileResponse.numberProfileResult?.originalCarrier?.networkType.also {
                            mPhoneType = it
                        }

                        //add phone with type
                        addPhoneNumber(number.phoneNumber, mPhoneType ?: "")
                    }
                }
            }
        }
    }

    /**
     * The type and phone go into OTPType unchanged. On a 200 response the view is sent to the
     * phone validation fragment.
     */
    override fun generateOTP(type: String, phone: String) {

        //start loader
        view?.loadStarted()

        //create OTP Type
        val otpType = OTPType(type, phone)

        //get user token
        mSession.getUserToken()?.let { userToken ->

            mEps.oneTimePassword?.generateOTP(userToken, otpType) { response, generateResponse, _error ->

                //general Null error
                if (generateResponse == null) {
                    DisplayErrorAction(view).accept(
                        Error(ImcApplication.app.getString(R.string.communication_error))
                    )
                    return@generateOTP
                }

                //general Exception error
                _error?.let {
                    //status code 400 => stop loader
                    if (response != null && response.statusCode == 400) {
                        // A 400 error only stops the loader; no message is shown and the view does
                        // not navigate.
                        view?.loadEnded()
                    }

                    //no connectivity
                    else if (it.cause is NoConnectivityException) {
                        // This check comes before the generic branch, so an offline failure
                        // reaches the view's offlineError handler and not DisplayErrorAction.
                        view?.offlineError()
                    }

                    //else if general error
                    else {
                        DisplayErrorAction(view).accept(it.cause)
                    }
                    return@generateOTP
                }

                //manage what to do on after call
                when (response?.statusCode) {
                    200 -> {
                        view?.loadEnded()
                        view?.navigateToPhoneValidationFragment()
                    }
                }
            }
        }
    }

    /**
     * Unlike the other callbacks, this one stops the loader first for every outcome and does not
     * check for a null body; the error object alone decides between success and failure.
     */
    override fun validateCode(code: String) {
        //start loader
        view?.loadStarted()

        //get user token
        mSession.getUserToken()?.let { userToken ->

            mEps.oneTimePassword?.validate(userToken, OTP(code)) { response, validationResponse, _error ->

                view?.loadEnded()

                // Without an error, only status 200 navigates. For example, a 204 without an error
                // just leaves the loader ended.
                if (_error == null) {
                    when (response?.statusCode) {
                        200 -> {
                            view?.navigateToMainWeb()
                        }
                    }
                    return@validate
                }

                //validation failed
                when (response?.statusCode) {
                    // A 400 status shows otp_error_text; any other status, including a missing
                    // response, shows otp_imc_error_text.
                    400 -> view?.showError("ERROR", ImcApplication.app.getString(R.string.otp_error_text))
                    else -> view?.showError("ERROR", ImcApplication.app.getString(R.string.otp_imc_error_text))
                }
            }
        }
    }

    /**
     * Reached from getPhoneProfile in both its error and success paths, and also through the
     * contract. It wraps the number and type in a Phone body that holds a single PhoneDetail.
     */
    override fun addPhoneNumber(phoneNumber: String, phoneType: String) {

        //start loader
        view?.loadStarted()

        val phoneToUpdate = Phone(
            Phone.PhoneDetail(phoneType, phoneNumber)
        )

        mSession.getUserToken()?.let { usertoken ->

            mEps.userService?.add(usertoken, phoneToUpdate) { response, _data, _error ->

                //general Exception error
                if (_data == null) {
                    DisplayErrorAction(view).accept(
                        Error(ImcApplication.app.getString(R.string.communication_error))
                    )
                    return@add
                }

                _error?.let {

                    //if status 400 => navigate to verification fragment anyway
                    if (response != null && response.statusCode == 400) {
                        view?.loadEnded()

                        // On a 400 error the view still moves on to the verification method screen
                        // if the returned body has a message; without a message, only the loader
                        // stops.
                        if (_data.message != null) {
                            view?.navigateToPhoneVerificationMethodFragment(phoneNumber, phoneType)
                        }
                    }
                    //no connectivity
                    else if (it.cause is NoConnectivityException) {
                        view?.offlineError()
                    }
                    //else if general error
                    else {
                        DisplayErrorAction(view).accept(it.cause)
                    }
                    return@add
                }

                when (response?.statusCode) {
                    // addUserPhone runs only here, not on the 400 path above, so a 400 that
                    // navigates does not record the phone on the view.
                    200 -> {
                        //only if success
                        view?.addUserPhone(phoneNumber, phoneType)

                        // stop loader and navigate
                        view?.loadEnded()
                        view?.navigateToPhoneVerificationMethodFragment(phoneNumber, phoneType)
                    }
                }
            }
        }
    }

    /**
     * Error handling matches addPhoneNumber, except that a 400 error never navigates; it only
     * stops the loader.
     */
    override fun removePhoneNumber(phoneNumber: String, phoneType: String) {

        //start loader
        view?.loadStarted()

        //create phone object from number and type
        val phoneToRemove = Phone(
            Phone.PhoneDetail(phoneType, phoneNumber)
        )

        //get user token
        mSession.getUserToken()?.let { userToken ->

            mEps.userService?.delete(userToken, phoneToRemove) { response, phoneVerificationResponse, _error ->

                //general Exception error
                if (phoneVerificationResponse == null) {
                    DisplayErrorAction(view).accept(
                        Error(ImcApplication.app.getString(R.string.communication_error))
                    )
                    return@delete
                }

                _error?.let {

                    //if status 400 => stop loader
                    if (response != null && response.statusCode == 400) {
                        view?.loadEnded()
                    }
                    //no connectivity
                    else if (it.cause is NoConnectivityException) {
                        view?.offlineError()
                    }
                    //else if general error
                    else {
                        DisplayErrorAction(view).accept(it.cause)
                    }
                    return@delete
                }

                // Manage what to do on success call
                when (response?.statusCode) {
                    // removeUserPhone is reached only when the view is a
                    // PhoneVerificationActivity; other views still get loadEnded, the REMOVE
                    // navigation and the success toast.
                    200 -> {
                        (view as? PhoneVerificationActivity)?.removeUserPhone(phoneNumber, phoneType)
                        view?.loadEnded()
                        view?.navigateToPhoneVerificationDifferentNumberFragment(
                            PhoneVerificationActionType.REMOVE
                        )
                        view?.showSuccessToast()
                    }
                }
            }
        }
    }

    /**
     * Takes no user token from the session and does not check for a null body before the error
     * branch.
     */
    override fun deferPhoneVerification() {
        //start loader
        view?.loadStarted()

        mEps.userService?.deferPhoneVerification { response, _data, _error ->
            _error?.let {

                //not a 400 response with data => report the error
                if (response?.statusCode != 400 || _data == null) {
                    //no connectivity
                    if (it.cause is NoConnectivityException) {
                        view?.offlineError()
                    }
                    //else if general error
                    else {
                        DisplayErrorAction(view).accept(it.cause)
                    }
                } else {
                    // For example, an error with status 400 and a non-null body is treated like a
                    // 200 and opens the main web activity; a 400 with a null body is reported as
                    // an error.
                    view?.loadEnded()
                    view?.openMainWebActivity()
                }

                return@deferPhoneVerification
            }

            // Without an error, only status 200 ends the loader and opens the main web activity.
            when (response?.statusCode) {
                200 -> {
                    view?.loadEnded()
                    view?.openMainWebActivity()
                }
            }
        }
    }


}
