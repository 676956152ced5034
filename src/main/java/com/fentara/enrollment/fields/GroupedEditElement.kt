/*
 * Shows a read-only summary of a billing name or billing address, with an edit button that asks
 * the presenter to open the matching grouped page. onCreateView inflates the layout, binds the
 * views and then fills the two summary lines from a fixed template for the page type. Template
 * entries containing "**" name presenter data keys. When a billing key is empty, the matching
 * non-billing value is shown and also written back to the billing key, so building the view can
 * change presenter data.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.fentara.R
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.constraints.BaseConstraint
import com.fentara.enrollment.page.PageType
import com.fentara.util.FentaraPresenter

open class GroupedEditElement(
    element: EnrollmentElement,
    private val presenter: FentaraPresenter,
    private val pageType: PageType,
) : BaseFormField<Any?>(element) {
  lateinit var layout: ConstraintLayout
  lateinit var button: Button
  lateinit var top_line: TextView
  lateinit var bottom_line: TextView
  lateinit var hint: TextView
  /**
   * Empty, so this field adds no validation rules of its own.
   */
  override val constraints: List<BaseConstraint> = mutableListOf()

  override var value: Any? = null

  override fun onCreateView(context: Context): View {
    layout =
        LayoutInflater.from(context).inflate(R.layout.widget_enrollmentgroupedelement, null)
            as ConstraintLayout
    button = layout.findViewById(R.id.edit_button)
    top_line = layout.findViewById(R.id.top_line_text)
    bottom_line = layout.findViewById(R.id.bottom_line_text)
    // Must run after top_line and bottom_line are bound, since formatLines writes to both lateinit
    // views.
    formatLines()

    button.setOnClickListener { presenter.openGroupedPage(pageType) }

    hint = layout.findViewById(R.id.hint)
    hint.text = textForType()
    return layout
  }

  private fun textForType(): String =
      when (pageType) {
        PageType.BILLING_NAME -> "Billing Name"
        PageType.BILLING_ADDRESS -> "Billing Address"
        else -> ""
      }

  override fun refreshErrorView(errorMessage: String?) {}

  private fun formatLines() {
    // Page types other than the two billing ones get null here and leave both lines as inflated;
    // an empty template array hides its line.
    formatting()?.let { (top, bottom) ->
      if (top.isNotEmpty()) {
        this.foldElements(this.top_line, top)
      } else {
        this.top_line.visibility = View.GONE
      }
      if (bottom.isNotEmpty()) {
        this.foldElements(this.bottom_line, bottom)
      } else {
        this.bottom_line.visibility = View.GONE
      }
    }
  }

  // Joins literal parts with presenter data for "**"-prefixed keys
  private fun foldElements(target: TextView, elements: Array<String>) {
    var s = ""
    elements.forEach { element ->
      if (element.contains("**")) {
        val elementType = element.substring(2)
        presenter.dataFor(elementType).let {
          // Anything that is not a non-empty String, including null, falls back. For example,
          // empty bill_first_name with first_name "Ana" and bill_last_name "Lee" gives "Ana Lee".
          if ((it as? String).isNullOrEmpty()) {
            s = getAssociatedData(elementType, s)
            // Skips the append below, since getAssociatedData has already returned the extended
            // string.
            return@forEach
          } else {
            s += it
          }
        }
      } else {
        s += element
      }
    }
    target.text = s
  }

  // Falls back to the non-billing value and copies it into the billing key
  private fun getAssociatedData(elementType: String, res: String): String {
    var s = res
    billToNonBill(elementType)?.let {
      val data = presenter.dataFor(it)
      if ((data as? String).isNullOrEmpty()) {
        return s
      }

      // Copies the fallback into the billing key so that later reads find it there.
      presenter.setDataFor(elementType, data)
      s += data
    }
    return s
  }

  override fun requestFocus() {}

  private fun formatting(): Pair<Array<String>, Array<String>>? =
      when (this.pageType) {
        PageType.BILLING_NAME ->
            Pair(
                arrayOf("**bill_first_name", " ", "**bill_last_name"),
                arrayOf(),
            )
        PageType.BILLING_ADDRESS ->
            Pair(
                arrayOf("**bill_address1", " ", "**bill_address2"),
                arrayOf("**bill_city", ", ", "**bill_state", " ", "**bill_zip_code"),
            )
        else -> null
      }

  private fun billToNonBill(bill: String): String? =
      when (bill) {
        "bill_first_name" -> "first_name"
        "bill_last_name" -> "last_name"
        "bill_zip_code" -> "zip_code"
        "bill_city" -> "city"
        "bill_state" -> "state"
        "bill_address1" -> "address1"
        "bill_address2" -> "address2"
        else -> null
      }
}
