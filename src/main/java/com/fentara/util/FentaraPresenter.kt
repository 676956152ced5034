/*
 * Lets enrollment code look up elements, read and store per-element data, and open grouped pages.
 */
package com.fentara.util

import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.page.PageType

interface FentaraPresenter {

  fun enrollmentElementFor(elementType: String): EnrollmentElement?

  fun dataFor(elementType: String): Any?
  fun setDataFor(elementType: String, data: Any?)

  fun openGroupedPage(type: PageType)
}
