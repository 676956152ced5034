/*
 * Defines the string ids of enrollment form elements, which PageType's supportedElements lists are
 * built from.
 */
package com.fentara.util

const val ACCOUNT_NUMBER    = "account_number"
const val ADDRESS1          = "address1"
const val ADDRESS2          = "address2"
/**
 * BILL_ADDRESS1 and BILL_FIRST_NAME each appear in two PageType kinds: BILLING and one of
 * BILLING_ADDRESS or BILLING_NAME.
 */
const val BILL_ADDRESS1     = "bill_address1"
const val BILL_ADDRESS2     = "bill_address2"
const val BILL_CITY         = "bill_city"
const val BILL_FIRST_NAME   = "bill_first_name"
const val BILL_LAST_NAME    = "bill_last_name"
const val BILL_STATE        = "bill_state"
const val BILL_ZIP_CODE     = "bill_zip_code"
const val CHALLENGE_ANSWER  = "challenge_answer"
/**
 * Shared by the SECURITY_QUESTION and SECURITY_QUESTION_ANSWER kinds.
 */
const val CHALLENGE_QUESTION= "challenge_question"
const val CITY              = "city"
/**
 * DOB_ID, PASSWORD_ID, PHONE_ID and SSN_ID carry the same text as the typeIds of their
 * single-element PageType kinds.
 */
const val DOB_ID            = "dob"
const val EMAIL_ADDRESS     = "email_address"
const val EXPIRATION_MONTH  = "expiration_month"
const val FIRST_NAME        = "first_name"
const val GENERATION        = "generation"
const val LAST_NAME         = "last_name"
const val MARKETING_1       = "marketing_1"
const val MARKETING_2       = "marketing_2"
const val MIDDLE_INITIAL    = "middle_initial"
const val PASSWORD_ID       = "password"
const val PHONE_ID          = "phone"
const val SECONDARY_CONSENT = "secondary_consent"
const val SECURITY_CODE     = "security_code"
const val SSN_ID            = "ssn"
const val STATE             = "state"
const val TOC               = "toc"
const val USER_ID           = "user_id"
const val ZIP_CODE          = "zip_code"
