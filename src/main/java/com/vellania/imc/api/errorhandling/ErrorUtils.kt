package com.vellania.imc.api.errorhandling

import com.vellania.imc.api.dto.ErrorResponse
import java.io.IOException
import retrofit2.Response
import retrofit2.Retrofit

// This class needs a reference to the retrofit instance to do its job.
// you should pass the retrofit instance right after its creation, using the [setRetrofit] method
object ErrorUtils {

    private var mRetrofit: Retrofit? = null

    @JvmStatic
    fun setRetrofit(retrofit: Retrofit?) {
        mRetrofit = retrofit
    }

    /**
     * An empty ErrorResponse stands in when no Retrofit instance is set or the error body fails to
     * read, so this never returns null.
     */
    fun parseErrorResponse(response: Response<*>): ErrorResponse {
        // A local copy is needed because the var property cannot be smart-cast.
        val mRetrofit = mRetrofit ?: return ErrorResponse()
        val converter = mRetrofit.responseBodyConverter<ErrorResponse>(ErrorResponse::class.java, arrayOfNulls(0))
        return try {
            converter.convert(response.errorBody()) ?: ErrorResponse()
        } catch (e: IOException) {
            // fall back to an empty error response
            ErrorResponse()
        }
    }

}
