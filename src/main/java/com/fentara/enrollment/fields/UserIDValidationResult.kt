package com.fentara.enrollment.fields

/**
 * Represents results of a specific field's text contents being presumed to be a
 * valid userid
 *
 */
open class UserIDValidationResult (field : BaseFormField<*>
								   , isValid : Boolean, errorMessage : String?)
	: BaseFormField.ValidationResult (field, isValid, errorMessage) {

		/**
		 * @inheritDoc
		 */
		override fun toString(): String {
			// The output includes the entered userid, not just the field id.
			return "UserIDValidationResult(field.id=[${field.id}], value=[${field.value}]" +
					", isValid=[${isValid}], errorMessage?=[${errorMessage}])"
		}
	}
