/*
 * Names each enrollment page kind and ties it to the type string sent in page data, its slot in
 * the page navigation and the element ids it may hold; fromString maps an incoming string to a
 * kind, falling back to UNKNOWN.
 */
package com.fentara.enrollment.page

import com.fentara.util.ACCOUNT_NUMBER
import com.fentara.util.ADDRESS1
import com.fentara.util.ADDRESS2
import com.fentara.util.BILL_ADDRESS1
import com.fentara.util.BILL_ADDRESS2
import com.fentara.util.BILL_CITY
import com.fentara.util.BILL_FIRST_NAME
import com.fentara.util.BILL_LAST_NAME
import com.fentara.util.BILL_STATE
import com.fentara.util.BILL_ZIP_CODE
import com.fentara.util.CHALLENGE_ANSWER
import com.fentara.util.CHALLENGE_QUESTION
import com.fentara.util.CITY
import com.fentara.util.DOB_ID
import com.fentara.util.EMAIL_ADDRESS
import com.fentara.util.EXPIRATION_MONTH
import com.fentara.util.FIRST_NAME
import com.fentara.util.GENERATION
import com.fentara.util.LAST_NAME
import com.fentara.util.MARKETING_1
import com.fentara.util.MARKETING_2
import com.fentara.util.MIDDLE_INITIAL
import com.fentara.util.PASSWORD_ID
import com.fentara.util.PHONE_ID
import com.fentara.util.SECONDARY_CONSENT
import com.fentara.util.SECURITY_CODE
import com.fentara.util.SSN_ID
import com.fentara.util.STATE
import com.fentara.util.TOC
import com.fentara.util.USER_ID
import com.fentara.util.ZIP_CODE

enum class PageType(
  val position: Int,// The number from left to right of where this page should be shown in the page navigation.
  val typeId: String,
  val supportedElements: List<String>
) {
  /**
   * Navigated kinds use positions 2 through 12, one each, in declaration order.
   */
  EMAIL(
      position = 2,
      typeId = "email",
      supportedElements = listOf(USER_ID, MARKETING_1, MARKETING_2, EMAIL_ADDRESS)
  ),

  NAME(
      position = 3,
      typeId = "name",
      supportedElements = listOf(FIRST_NAME, MIDDLE_INITIAL, LAST_NAME, GENERATION)
  ),

  ADDRESS(
      position = 4,
      typeId = "address",
      supportedElements = listOf(ADDRESS1, ADDRESS2, CITY, STATE, ZIP_CODE)
  ),

  PHONE(
      position = 5,
      typeId = "phone",
      supportedElements = listOf(PHONE_ID)
  ),

  DOB(
      position = 6,
      typeId = "dob",
      supportedElements = listOf(DOB_ID)
  ),

  SSN(
      position = 7,
      typeId = "ssn",
      supportedElements = listOf(SSN_ID)
  ),

  PASSWORD(
      position = 8,
      typeId = "password",
      supportedElements = listOf(PASSWORD_ID)
  ),

  SECURITY_QUESTION(
      position = 9,
      typeId = "security-question",
      supportedElements = listOf(CHALLENGE_QUESTION)
  ),

  /**
   * Repeats CHALLENGE_QUESTION from SECURITY_QUESTION, so that id belongs to both kinds.
   */
  SECURITY_QUESTION_ANSWER(
      position = 10,
      typeId = "security-answer",
      supportedElements = listOf(CHALLENGE_QUESTION, CHALLENGE_ANSWER)
  ),

  /**
   * Lists BILL_FIRST_NAME and BILL_ADDRESS1, which BILLING_NAME and BILLING_ADDRESS also list,
   * while the other billing ids appear only in those two kinds.
   */
  BILLING(
      position = 11,
      typeId = "billing",
      supportedElements = listOf(ACCOUNT_NUMBER, SECURITY_CODE, EXPIRATION_MONTH, BILL_FIRST_NAME, BILL_ADDRESS1)
  ),

  TERMS_AND_CONDITIONS(
      position = 12,
      typeId = "accept-terms-and-conditions",
      supportedElements = listOf(TOC, SECONDARY_CONSENT)
  ),

  /**
   * Kinds from here down take position -1, outside the navigation range, and every one except the
   * two billing kinds lists no elements.
   */
  SUBMIT_ERROR_PAGE(
      position = -1,
      typeId = "error-page",
      supportedElements = listOf()
  ),

  PROCESSING_PAGE(
      position = -1,
      typeId = "processing",
      supportedElements = listOf()
  ),

  /**
   * The internal kinds' typeIds are full dotted names as written, so they match only when page
   * data carries that exact text.
   */
  INTERNAL_FIX_SUBMISSION_ERRORS(
      position = -1,
      typeId = "com.vellania.enrollment.page.PageType.INTERNAL_FIX_SUBMISSION_ERRORS",
      supportedElements = listOf()
  ),

  INTERNAL_USER_ID_EXISTS_PAGE(
      position = -1,
      typeId = "com.vellania.enrollment.page.PageType.INTERNAL_USER_ID_EXISTS_PAGE",
      supportedElements = listOf()
  ),

  /**
   * Returned by fromString when no typeId matches.
   */
  UNKNOWN(
      position = -1,
      typeId = "",
      supportedElements = listOf()
  ),

  /**
   * Declared after UNKNOWN; since every typeId is distinct, declaration order does not change what
   * fromString returns.
   */
  BILLING_NAME(
      position = -1,
      typeId = "billing-name",
      supportedElements = listOf(BILL_FIRST_NAME, BILL_LAST_NAME)
  ),

  BILLING_ADDRESS(
      position = -1,
      typeId = "billing-address",
      supportedElements = listOf(BILL_ADDRESS1, BILL_ADDRESS2, BILL_CITY, BILL_STATE, BILL_ZIP_CODE)
  );

  companion object {
    /**
     * Scans values() in declaration order and compares strings exactly, so case matters: "ssn"
     * gives SSN, "Ssn" gives UNKNOWN.
     */
    fun fromString(type: String): PageType {
      return PageType.values().firstOrNull {
        it.typeId == type
      } ?: UNKNOWN
    }
  }
}
