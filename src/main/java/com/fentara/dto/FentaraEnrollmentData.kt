/*
 * Groups pages, form elements, terms and privacy text; any part may be null.
 */
package com.fentara.dto

data class FentaraEnrollmentData(
    val pages: List<EnrollmentDataPage>?,
    val elements: List<EnrollmentElement>?,
    val terms: EnrollmentTerms?,
    val privacy: EnrollmentPrivacy?
)
