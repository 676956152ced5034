/*
 * Declares the HTTP endpoints that Retrofit turns into calls, built from the path constants in the
 * companion object. Every method wraps its result in a Retrofit Response, so callers see the
 * status code and error body of a non-2xx reply instead of receiving an exception. Most calls
 * return an Observable, while one-shot actions such as user checks, enrollment submission, logout
 * and passive authentication return a Single. Several paths add a fixed RTN query value, while
 * alert content, mappable alert data and alert deletion take their full address from the caller.
 */
package com.vellania.imc.api

import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.CheckUserResponse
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
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

@Suppress("SpellCheckingInspection")
interface RetrofitApi {

    /**
     * Sends the credentials as form fields named _username and _password and returns the raw body,
     * so the caller parses the reply itself.
     */
    @FormUrlEncoded
    @POST("${API_PATH_LOGIN}?RTN=90000166")
    fun login(
        @Field("_username") username: String,
        @Field("_password") password: String
    ): Observable<Response<ResponseBody>>

    /**
     * A POST with no body, whose data travels only as query parameters, with the enrollment
     * subtype sent as pid.
     */
    @POST("${API_PATH_ENROLLMENT_CHECK_USERID}?RTN=90000166")
    fun checkEnrollmentUserId(
        @Query("userId") userId: String,
        @Query("pid") enrollmentSubtype: Int
    ): Single<Response<CheckUserResponse>>

    @GET(API_PATH_DASHBOARD)
    fun getDashboardContent(): Observable<Response<Dashboard>>

    @GET("${API_PATH_PRELOGIN}?RTN=90000166")
    fun getBranding(): Observable<Response<Branding>>

    @GET(API_PATH_NAVIGATION)
    fun getNavigation(): Observable<Response<Navigation>>

    @GET("${API_PATH_CUSTOM_MESSAGES}?RTN=90000166")
    fun getCustomMessages(): Observable<Response<List<CustomMessage>>>

    @GET(API_PATH_NOTIFICATIONS)
    fun getAlerts(): Observable<Response<List<Alert>>>

    @GET("${API_PATH_STATUS_MESSAGES}?RTN=90000166")
    fun getStatusMessages(): Observable<Response<List<StatusMessage>>>

    /**
     * The {subtype} placeholder in API_PATH_ENROLLMENT_DATA is filled from the subtype argument,
     * for example 3 gives app/enrollment/3.
     */
    @GET("${API_PATH_ENROLLMENT_DATA}?RTN=90000166")
    fun getEnrollmentData(@Path("subtype") subtype: Int): Observable<Response<ImcEnrollmentData>>

    @POST("${API_PATH_ENROLLMENT_SUBMIT}?RTN=90000166")
    fun submitEnrollmentForm(
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @Path("subtype") enrollmentSubtype: Int
    ): Single<Response<EnrollmentSubmissionResponse>>

    @GET(API_PATH_ENROLLMENT_VERIFICATION)
    fun getEnrollmentVerification(): Observable<Response<EnrollmentVerification>>

    @POST(API_PATH_ENROLLMENT_VERIFICATION_SUBMIT)
    fun submitEnrollmentVerification(@Body body: JsonObject): Observable<Response<ResponseBody>>

    @GET
    fun getAlertContent(@Url alertContentUrl: String): Observable<Response<ResponseBody>>

    @GET
    fun getMappableAlertData(@Url mappableAlertUrl: String): Observable<Response<MappableAlertData>>

    /**
     * Deletion is a POST to an address supplied by the caller, not a DELETE request.
     */
    @POST
    fun deleteAlert(@Url deleteUrl: String): Observable<Response<ResponseBody>>

    @GET("${API_PATH_LOGOUT}?RTN=90000166")
    fun logout(): Single<Response<ResponseBody>>

    /**
     * This path and those of getDfmUrl and checkMemberValidation use a lowercase rtn query key,
     * where the other calls use RTN.
     */
    @GET("${API_IS_DFM_USER}?rtn=90000166")
    fun checkDfmUser(): Single<Response<DfmResponse>>


    @POST("${API_DFM_URL}?rtn=90000166")
    fun getDfmUrl(@Body body: Map<String, String>): Single<Response<DfmUrlResponse>>

    @POST("${API_PATH_PASSIVE_AUTH}?RTN=90000166")
    fun submitPassiveAuth(@Body body: Map<String, String>): Single<Response<PassiveAuthResponse>>

    /**
     * Member Validation API Call
     */
    @POST("${API_PATH_MEMBER_VALIDATION}?rtn=90000166")
    fun checkMemberValidation(
        @Query("memberNumber") id: String
    ): Single<Response<MemberValidationResponse>>

    @GET("${API_PATH_PRODUCT_SELECTION}?RTN=90000166")
    fun getProductSelection(): Single<Response<ProductSelectionResponse>>


    /**
     * In Retrofit, a path without a leading slash resolves against the base URL's path, while a
     * path starting with a slash, such as API_DFM_URL or API_PATH_PRODUCT_SELECTION, resolves from
     * the host root.
     */
    @Suppress("unused")
    companion object {
        const val API_PATH_LOGIN = "app/login/v2"
        const val API_PATH_PRELOGIN = "app/prelogin"

        const val API_PATH_DASHBOARD = "app/dashboard"
        const val API_PATH_NAVIGATION = "app/navigation"
        const val API_PATH_CUSTOM_MESSAGES = "app/messages/custom"
        const val API_PATH_STATUS_MESSAGES = "app/messages"
        const val API_PATH_MEMBER_VALIDATION = "app/member-validation"

        const val API_PATH_NOTIFICATIONS = "app/notifications/json"

        const val API_PATH_LOGOUT = "logout"
        const val API_IS_DFM_USER = "api/dfm/is-dfm"
        const val API_DFM_URL = "/api/dfm/get-url"

        /* USErID STUFF */
        const val API_PATH_ENROLLMENT_CHECK_USERID = "user/exists"

        /* ENROLLMENT STUFF */
        const val API_PATH_ENROLLMENT_DATA = "app/enrollment/{subtype}"
        // The {subtype} placeholder is filled from the enrollmentSubtype argument of
        // submitEnrollmentForm.
        const val API_PATH_ENROLLMENT_SUBMIT =
            "/app/enrollment/submit/{subtype}"

        /*
        * Passive Authentication
        * */
        const val API_PATH_PASSIVE_AUTH = "app/passive-authentication/verification"

        const val API_PATH_ENROLLMENT_VERIFICATION = "/app/enrollment/verification"

        const val API_PATH_ENROLLMENT_VERIFICATION_SUBMIT =
            "/app/enrollment/verification/submission"
        const val API_PATH_PRODUCT_SELECTION = "/app/product-selection"

    }

}
