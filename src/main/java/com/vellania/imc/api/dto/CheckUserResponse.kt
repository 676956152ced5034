/*
 * Gson reads the nullable errorText and token into this class. convertToEnrollmentUserResponse
 * passes both values unchanged, in that order, into an EnrollmentUserResponse.
 */
package com.vellania.imc.api.dto

import com.fentara.dto.EnrollmentUserResponse
import com.google.gson.annotations.SerializedName

class CheckUserResponse(@SerializedName("errorText") val errorText: String?, @SerializedName("token") val token: String?) {
    fun convertToEnrollmentUserResponse(): EnrollmentUserResponse {
        return EnrollmentUserResponse(
            errorText,
            token
        )
    }
}
