/*
 * Shared compile-time constants: HTTP status codes and a header name, analytics event names,
 * activity request and result codes, server path segments, query and body keys, a log tag and map
 * option values.
 */
package com.vellania.imc.application

object ApplicationConstants {

    // HTTP status codes
    const val HTTP_STATUS_CODE_OK: Int = 200
    /**
     * Standard HTTP status codes; with or without an explicit type, each is an Int.
     */
    const val HTTP_STATUS_CODE_NON_AUTHORITATIVE = 203
    const val HTTP_STATUS_NOT_MODIFIED: Int = 304
    const val HTTP_STATUS_CODE_REDIRECT = 302
    const val HTTP_STATUS_CODE_BAD_REQ = 400;
    const val HTTP_STATUS_CODE_ERROR = 500

    // HTTP header names
    const val HEADER_NAME_LOCATION = "location"

    // Analytics
    const val ANALYTICS_EVENT_NAME_SIGN_UP_LINK_CLICKED = "Sign Up Link"
    const val ANALYTICS_EVENT_NAME_SUPPORT_LINK_CLICKED = "Support Link"
    const val ANALYTICS_EVENT_NAME_RESET_PASSWORD_LINK_CLICKED = "Reset Password Link"

    // Request codes
    const val REQUEST_CODE_LOGIN_REAUTH = 4096
    /**
     * Request codes are multiples of 4096, so each code range stays apart from the others.
     */
    const val REQUEST_CODE_READ_ALERT = 8192
    const val REQUEST_CODE_ALT_LOGIN_FLOW = 12288

    // Corresponding result codes
    const val RESULT_CODE_LOGIN_REAUTH_SUCCESS = 4097
    /**
     * Each result code is its request code plus a small offset, e.g. 4096 + 2 = 4098.
     */
    const val RESULT_CODE_LOGIN_REAUTH_CANCELED = 4098
    const val RESULT_CODE_READ_ALERT_WAS_MARKED_READ = 8193
    const val RESULT_CODE_READ_ALERT_NOT_MARKED_READ = 8194
    /**
     * This one is 8192 + 256, unlike its neighbours' offsets of 1, 2 and 4.
     */
    const val RESULT_CODE_READ_DELETE_ALERT_FLAG = 8448
    const val RESULT_CODE_READ_ALERT_MAP_LOAD_ERROR = 8196
    const val RESULT_CODE_ALT_LOGIN_FLOW_SUCCESS = 12289
    const val RESULT_CODE_ALT_LOGIN_FLOW_CANCELED = 12290
    const val RESULT_CODE_ALT_LOGIN_FLOW_ERROR = 12292

    // Server URL paths
    const val URL_PATH_LOGOUT = "logout"
    /**
     * These paths have no leading slash, unlike the prefixes AppLinkHandler matches.
     */
    const val URL_PATH_DASHBOARD = "dashboard"
    const val URL_PATH_LOGIN = "login"
    const val URL_PATH_MY_ACCOUNT = "my-account"
    const val URL_PATH_PHONE_VALIDATION = "phone-validation"


    // Query parameter names
    const val QUERY_PARAM_LOGOUT_CAUSE = "cause"

    // Post body keys
    const val BODY_PARAM_SUBSCRIBER_NUMBER = "subscriberNumber"
    const val BODY_PARAM_SESSION_ID = "sessionId"
    const val BODY_PARAM_MORE_AUTH = "moreauth"
    const val BODY_PARAM_REDIRECT = "redirect"
    const val BODY_PARAM_CONCURRENT_SESSION = "concurrentSession"
    const val BODY_PARAM_ROLES = "roles"

    // Urban Airship logging tag
    const val LOG_TAG_UACONF = "UrbanAirshipConf"

    // Map options
    const val MAP_OPTION_PIC_TOGGLE = "toggle"
    const val MAP_OPTION_PIC_SHOW = "show"
    const val MAP_OPTION_PIC_HIDE = "hide"

}
