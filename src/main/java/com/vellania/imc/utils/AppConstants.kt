package com.vellania.imc.utils

internal object AppConstants {

    /**
     * Use this for constant for slugs or certain named redirection pages
     */
    object Slug {
        const val MY_ACCOUNT = "/my-account"
    }

    object DateTimeFormat {
        const val CREDIT_SCORE_DATE_PATTERN = "yyyy-MM-dd"
        /**
         * Same layout as java.util.Date.toString() output.
         */
        const val LAST_LOGIN_DATE_PATTERN = "EEE MMM dd HH:mm:ss zzz yyyy"
    }
}
