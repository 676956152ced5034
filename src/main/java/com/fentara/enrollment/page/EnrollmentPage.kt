/*
 * Builds a page from server data plus its fields; validate() runs every field's own check, copies
 * each result's message onto its field, and folds the failures into one page result.
 */
package com.fentara.enrollment.page

import com.fentara.dto.EnrollmentDataPage
import com.fentara.enrollment.fields.BaseFormField
import io.reactivex.Observable
import io.reactivex.Single

open class EnrollmentPage(
  pageData: EnrollmentDataPage,
  open val fields: List<BaseFormField<*>>
) {
  val pageType = PageType.fromString(pageData.type)
  val title = pageData.title
  val subtitle = pageData.subtitle
  val cta = pageData.cta
  val handholding = pageData.handHolding
  val helpText = pageData.helpText

  open fun validate(): Single<PageValidationResult> {
    // Fallback for last() if nothing is emitted; collect emits once even with no fields, giving
    // isValid true and no errors.
    val initial = PageValidationResult(isValid = true, fieldErrors = emptyList())

    return Observable.fromIterable(fields)
        .flatMap { it.validate().toObservable() }
        .map {
          // side effect ..
          it.field.errorMessage = it.errorMessage
          // Valid results pass through too, so a field that now passes gets its message
          // overwritten before the filter drops it.
          it
        }
        .filter { !it.isValid }
        .collect({ ArrayList<BaseFormField.ValidationResult>() }, { list, field -> list.add(field) })
        .map { PageValidationResult(isValid = it.isEmpty(), fieldErrors = it) }
        .toObservable()
        .last(initial)
  }

  data class PageValidationResult(
    val isValid: Boolean,
    val fieldErrors: List<BaseFormField.ValidationResult>
  )
}
