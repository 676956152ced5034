package com.fentara.util;

import com.fentara.dto.EnrollmentUserResponse;

import io.reactivex.Single;

import retrofit2.Response;

/**
 * RxJava interface for the user validator service
 *
 */

public interface RxUserValidator
{
    /**
     * API: Validate enrollment user id and returns the response in an RxJava Single
     * @return Response data in a Single rxJava item
     */
    Single<Response<EnrollmentUserResponse>> checkEnrollmentUserId(String token, int userId);
}
