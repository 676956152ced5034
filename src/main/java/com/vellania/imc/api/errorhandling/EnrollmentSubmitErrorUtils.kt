package com.vellania.imc.api.errorhandling

import com.vellania.imc.api.dto.EnrollmentSubmissionResponse
import java.io.IOException
import retrofit2.Response
import retrofit2.Retrofit

// This class needs a reference to the retrofit instance to do its job.
// you should pass the retrofit instance right after its creation, using the [setRetrofit] method
object EnrollmentSubmitErrorUtils {

    private var mRetrofit: Retrofit? = null

    @JvmStatic
    fun setRetrofit(retrofit: Retrofit?) {
        mRetrofit = retrofit
    }

    /**
     * Returns null both before setRetrofit has been called and when the error body cannot be read
     * as an EnrollmentSubmissionResponse.
     */
    fun parseErrorResponse(response: Response<*>): EnrollmentSubmissionResponse? {
        mRetrofit?.let {
            // The converter is looked up by target type only, with no annotations.
            val converter = it.responseBodyConverter<EnrollmentSubmissionResponse>(
                EnrollmentSubmissionResponse::class.java, arrayOfNulls(0)
            )
            try {
                return converter.convert(response.errorBody())
            } catch (e: IOException) {
                // do nothing here, just return null
            }
        }
        return null
    }
}
