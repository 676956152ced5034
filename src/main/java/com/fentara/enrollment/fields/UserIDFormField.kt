package com.fentara.enrollment.fields

import android.content.Context
import android.text.InputType
import android.widget.LinearLayout
import com.fentara.dto.EnrollmentElement
import com.fentara.dto.EnrollmentUserResponse
import com.fentara.util.RxUserValidator
import io.reactivex.Single
import retrofit2.Response

/**
 * Renders an editable text input for user IDs.
 *
 */
open class UserIDFormField(element: EnrollmentElement,
						   val rxUserValidator: RxUserValidator?,
						   val subtype : Int) : TextInputFormField(element) {

	/**
	 * @inheritDoc
	 * This will set the input type to an email address text type for userid fields
	 */
	override fun onCreateView(context: Context): LinearLayout {
		val linearLayout : LinearLayout = super.onCreateView(context)

		// Set after super so it replaces the input type from the layout.
		inputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

		return linearLayout;
	}

	/**
	 * Validates the text, and the userid with the validator if there is one.
	 */
	override fun validate(): Single<ValidationResult> {
		// The text and userid checks run together, and the first invalid result to arrive wins. If
		// both pass, the result is valid with no message.
		return if (rxUserValidator != null) {
			val textResult = super.validate()

			// The userid is read from value at the moment validate is called.
			val useridResult = rxUserValidator.checkEnrollmentUserId(
				value,
				subtype
			)
				.map {
					val body = checkResponse (it)

					// The http call executed. Result may contain error text, indicating
					// an invalid userid. Map it to a validation response that in turn
					// will either have an empty error message, or a non-empty one.
					UserIDValidationResult (
						this,
						body?.errorText.isNullOrBlank (),
						body?.errorText
					)

				}

			// Return a result that either is the first of the two problems, or
			// that says all is OK
			textResult
				.mergeWith (useridResult)
				.filter {
					// Keep only results that report a problem, from either
					// the text check or the userid check
					!it.isValid
				}
				.first (ValidationResult(
					this,
					true,
					null
				))
		}
		else {
			super.validate()
		}
	}

	/**
	 * Returns the body of a successful (200) response, or null otherwise.
	 */
	fun checkResponse (response : Response<EnrollmentUserResponse>?) : EnrollmentUserResponse?
	{
		if (response == null) {
			return null
		}
		else if (response.code () == 200) {
			// A 200 response can still carry a null body.
			return response.body ()
		}
		else {
			return null
		}
	}
}
