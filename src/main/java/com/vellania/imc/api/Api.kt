/*
 * Wraps RetrofitApi calls in Rx streams, most of them composed with rxUtils' common schedulers,
 * and prepares requests where needed. Alert calls get full URLs from uriHelper, member numbers
 * have their whitespace stripped, and verification answers are turned into a JSON body. Branding
 * and enrollment data each keep one in-memory response, stored only from HTTP 200 replies, cleared
 * on stream errors, and reused until a call passes force = true. A companion flag gates
 * debugLogout, and clearCache and setDebug let tests reset that state once
 * throwExceptionIfNotRunningTests has run.
 */
package com.vellania.imc.api

import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.CustomMessage
import com.vellania.imc.api.dto.DfmResponse
import com.vellania.imc.api.dto.DfmUrlResponse
import com.vellania.imc.api.dto.EnrollmentSubmissionResponse
import com.vellania.imc.api.dto.EnrollmentVerification
import com.vellania.imc.api.dto.ImcEnrollmentData
import com.vellania.imc.api.dto.MappableAlertData
import com.vellania.imc.api.dto.MemberValidationResponse
import com.vellania.imc.api.dto.Navigation
import com.vellania.imc.api.dto.PassiveAuthResponse
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.api.dto.StatusMessage
import com.vellania.imc.api.dto.dashboard.Dashboard
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.rx.errorhandling.exceptions.RxFatalException
import com.vellania.imc.utils.throwExceptionIfNotRunningTests
import com.fentara.dto.EnrollmentUserResponse
import com.fentara.util.RxUserValidator
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber
import java.util.HashMap

/**
 * Responsible for invoking API calls
 */
class Api(
        private val mApi: RetrofitApi,
        private val rxUtils: RxUtils,
        private val uriHelper: UriHelper,
        var sessionInterceptor: SessionInterceptor) : RxUserValidator {

    /**
     * JSON keys that convertSubmittedAnswersToEnrollmentQuestionsPayload uses when it builds the
     * verification body.
     */
    object Constants {
        const val ID_JSON_KEY = "id"
        const val ANSWERS_JSON_KEY = "answers"
    }

    //region Accounts

    fun logout() = mApi.logout()

    /**
     * isDebug lives in the companion, so every Api instance shares it; it starts false, so
     * debugLogout emits an RxFatalException error until setDebug(true) is called.
     */
    companion object {
        const val DEBUG_LOGOUT_ERROR_MESSAGE = "Tried to call debug logout in a non-debug build."
        private var isDebug = false
    }

    /** Should ONLY be used for debug builds.  */
    fun debugLogout(): Single<Response<ResponseBody>> = if (isDebug) mApi.logout() else Single.error(RxFatalException(DEBUG_LOGOUT_ERROR_MESSAGE))

    //endregion

    //region Branding

    /** Cached copy of the branding response in memory only, not persisted.  */
    private var mCachedBrandingResponse: Response<Branding>? = null

    /**
     * Calling with force = true will reset the in-memory cached copy of the branding response.
     */
    @Synchronized
    fun getBranding(force: Boolean): Observable<Response<Branding>> {
        Timber.d("getBranding() called with: force = [$force]")
        // The network is used only when force is true or nothing is cached. For example, a first
        // call with force = false and a 200 reply stores that reply, and a second call with force
        // = false emits it without a request. A 404 reply is still emitted but not stored, so the
        // next call fetches again.
        if (force || mCachedBrandingResponse == null) {
            return mApi.getBranding().compose<Response<Branding>>(rxUtils.applyCommonSchedulersToObservable<Response<Branding>>())
                    .doOnError { throwable ->
                        Timber.d("getBranding: Got an error!  Clearing cached response.")
                        Timber.d("getBranding: Error: %s", throwable.message)
                        throwable.printStackTrace()
                        // Because the cache is cleared on error, a failed forced refresh also
                        // drops a previously good response.
                        mCachedBrandingResponse = null
                    }.flatMap { brandingResponse ->
                        if (brandingResponse.code() == 200) {
                            Timber.d("getBranding: Response was (%d).  Setting cached response.", 200)
                            mCachedBrandingResponse = brandingResponse
                        } else {
                            Timber.d("getBranding: Resonse was NOT (%d).  Not caching response.", 200)
                        }
                        // flatMap over Observable.just passes the response through unchanged, and
                        // takeLast(1) below means only the final item is emitted, once upstream
                        // completes.
                        Observable.just(brandingResponse)
                    }.takeLast(1)
        } else {
            Timber.d("getBranding: Using cached response")
            // The cached path skips the common schedulers, so Observable.just emits synchronously
            // on the subscribing thread.
            return Observable.just(this.mCachedBrandingResponse)
        }
    }

    //endregion

    //region Alerts

    fun getAlerts(): Observable<Response<List<Alert>>> {
        // cache() replays the reply to later subscribers of this same returned Observable; each
        // getAlerts call builds a new chain that shares nothing with earlier ones.
        return mApi.getAlerts()
                .compose(rxUtils.applyCommonSchedulersToObservable())
                .cache()
                .takeLast(1)
    }

    fun deleteAlert(alert: Alert): Observable<Response<ResponseBody>> {
        // The request goes to whatever URL uriHelper builds from alert.deleteUrl, not to a fixed
        // endpoint.
        return mApi.deleteAlert("${uriHelper.appendPathAndQueryToBaseUrl(alert.deleteUrl)}")
                .compose(rxUtils.applyCommonSchedulersToObservable())
    }

    fun getMappableAlertData(alert: Alert): Observable<Response<MappableAlertData>> {
        val url = "${uriHelper.appendPathAndQueryToBaseUrl(alert.mapContentUrl)}"
        return mApi.getMappableAlertData(url).compose(rxUtils.applyCommonSchedulersToObservable<Response<MappableAlertData>>())
    }

    fun updateAlertRead(alert: Alert?): Observable<Response<ResponseBody>> {
        // A null alert yields an empty string from getContentUrl, and that string is still passed
        // to getAlertContent.
        var contentUrl: String = getContentUrl(alert)
        return mApi
                .getAlertContent(contentUrl).compose(rxUtils.applyCommonSchedulersToObservable<Response<ResponseBody>>())
    }

    fun getDashboardContent(): Observable<Response<Dashboard>> {
        return mApi.getDashboardContent().compose(rxUtils.applyCommonSchedulersToObservable<Response<Dashboard>>())
    }

    fun getCustomMessages(): Observable<Response<List<CustomMessage>>> {
        return mApi.getCustomMessages().compose(rxUtils.applyCommonSchedulersToObservable<Response<List<CustomMessage>>>())
    }

    fun getStatusMessages(): Observable<Response<List<StatusMessage>>> {
        return mApi.getStatusMessages().compose(rxUtils.applyCommonSchedulersToObservable<Response<List<StatusMessage>>>())
    }

    fun getNavigation(): Observable<Response<Navigation>> {
        return mApi.getNavigation().compose(rxUtils.applyCommonSchedulersToObservable<Response<Navigation>>())
    }

    //endregion

    //region Enrollment

    /** Cached copy of the enrollment data response in memory only, not persisted */
    private var mCachedEnrollmentDataResponse: Response<ImcEnrollmentData>? = null

    /**
     * One cached response serves every subtype. With force = false and a filled cache, a call for
     * subtype 2 returns whatever an earlier call fetched, which may have been for subtype 1. Error
     * clearing and 200-only storing work as in getBranding.
     */
    fun getEnrollmentData(force: Boolean, subtype: Int): Observable<Response<ImcEnrollmentData>> {
        if (force || mCachedEnrollmentDataResponse == null) {
            Timber.d("getEnrollmentData: Getting enrollment data...")
            return mApi.getEnrollmentData(subtype)
                    .compose(rxUtils.applyCommonSchedulersToObservable<Response<ImcEnrollmentData>>())
                    .doOnError({ throwable ->
                        Timber.d("getEnrollmentData: Got an error!  Clearing cached response.")
                        Timber.d("getEnrollmentData: Error: %s", throwable.message)
                        throwable.printStackTrace()
                        mCachedEnrollmentDataResponse = null
                    }).flatMap { enrollmentDataResponse ->
                        // Always cache the enrollment data response if it was success
                        if (enrollmentDataResponse.code() == 200) {
                            Timber.d("getBranding: Response was (%d).  Setting cached response.", 200)
                            mCachedEnrollmentDataResponse = enrollmentDataResponse
                        } else {
                            Timber.d("getBranding: Resonse was NOT (%d).  Not caching response.", 200)
                        }

                        Observable.just(enrollmentDataResponse)
                    }.takeLast(1)
        } else {
            Timber.d("getEnrollmentData: Using cached-in-memory response")
            return Observable.just(mCachedEnrollmentDataResponse)
        }
    }

    fun getEnrollmentVerification(): Observable<Response<EnrollmentVerification>> {
        return mApi.getEnrollmentVerification().compose(rxUtils.applyCommonSchedulersToObservable<Response<EnrollmentVerification>>()
        )
    }

    fun submitEnrollmentVerification(enrollmentId: String, payload: Map<EnrollmentVerification.Question, EnrollmentVerification.Question.Answer>): Observable<Response<ResponseBody>> {
        return mApi
                .submitEnrollmentVerification(convertSubmittedAnswersToEnrollmentQuestionsPayload(enrollmentId, payload)).compose(rxUtils.applyCommonSchedulersToObservable<Response<ResponseBody>>())
    }

    override fun checkEnrollmentUserId(userId: String, enrollmentSubtype: Int): Single<Response<EnrollmentUserResponse>> {
        return mApi.checkEnrollmentUserId(userId, enrollmentSubtype)
                .map {
                    if (it.code() == 200) {
                        Response.success(it.body()?.convertToEnrollmentUserResponse())
                    } else {
                        null
                    }
                }.compose(rxUtils.applyCommonSchedulersToSingle())
    }

    fun checkMemberValidation(memberNumber: String): Single<Response<MemberValidationResponse>> {
        // Whitespace is removed everywhere, not only at the ends: " 12 34\t" becomes "1234" before
        // the request is made.
        return mApi.checkMemberValidation(memberNumber.trim { it <= ' ' }.replace("\\s+".toRegex(), "")).map {
            if (it.code() == 200) {
                Response.success(it.body())
            } else {
                null
            }
        }.compose(rxUtils.applyCommonSchedulersToSingle())
    }

    fun submitEnrollmentForm(body: Map<String, Any?>, enrollmentSubtype: Int): Single<Response<EnrollmentSubmissionResponse>> {
        return mApi.submitEnrollmentForm(body, enrollmentSubtype).compose(rxUtils.applyCommonSchedulersToSingle())
    }

    fun submitPassiveAuth(body: Map<String, String>): Single<Response<PassiveAuthResponse>> {
        return mApi.submitPassiveAuth(body).compose(rxUtils.applyCommonSchedulersToSingle())
    }

    fun validateDfmUser(): Single<Response<DfmResponse>> {
        val body: Map<String, String> = HashMap()
        return mApi.checkDfmUser().compose(rxUtils.applyCommonSchedulersToSingle())
    }

    fun getDfmUrl(body: Map<String, String>): Single<Response<DfmUrlResponse>> {
        return mApi.getDfmUrl(body).compose(rxUtils.applyCommonSchedulersToSingle())
    }

    fun getProductSelection(): Single<Response<ProductSelectionResponse>> {
        return mApi.getProductSelection().compose(rxUtils.applyCommonSchedulersToSingle<Response<ProductSelectionResponse>>())
    }

    //endregion

    fun getContentUrl(alert: Alert?): String {
        if (alert != null) {
            return "${uriHelper.appendPathAndQueryToBaseUrl(alert.contentUrl)}"
        } else {
            return ""
        }
    }

    /**
     * Builds {"id": id, "answers": [...]}, where each map entry becomes a four-item array in the
     * order questionNumber, answerNumber, questionId, answerChoiceId. Entries follow the map's
     * iteration order, and an empty map yields an empty answers array.
     */
    private fun convertSubmittedAnswersToEnrollmentQuestionsPayload(id: String, questionAnswerMap: Map<EnrollmentVerification.Question, EnrollmentVerification.Question.Answer>): JsonObject {
        val payload = JsonObject()

        payload.addProperty(Constants.ID_JSON_KEY, id)

        val answers = JsonArray()

        for ((key, value) in questionAnswerMap.entries) {
            val answerArray = JsonArray()
            answerArray.add(key.questionNumber)
            answerArray.add(value.answerNumber)
            answerArray.add(key.questionId)
            answerArray.add(value.answerChoiceId)
            answers.add(answerArray)
        }

        payload.add(Constants.ANSWERS_JSON_KEY, answers)
        return payload
    }

    fun clearCache() {
        // throwExceptionIfNotRunningTests runs first, so if it throws, both cached responses are
        // left as they were.
        throwExceptionIfNotRunningTests()
        mCachedBrandingResponse = null
        mCachedEnrollmentDataResponse = null
    }

    fun setDebug(isDebugForTest: Boolean) {
        // The flag is in the companion object, so this change applies to every Api instance, not
        // just this one.
        throwExceptionIfNotRunningTests()
        isDebug = isDebugForTest
    }
}
