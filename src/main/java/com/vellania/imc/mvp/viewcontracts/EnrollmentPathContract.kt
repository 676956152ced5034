/*
 * View contract holding an active flag, showing fields, and building CTA buttons that are styled
 * one at a time from a Cta.
 */
package com.vellania.imc.mvp.viewcontracts

import androidx.appcompat.widget.AppCompatButton
import com.vellania.imc.api.dto.Cta

interface EnrollmentPathContract {
    interface View : BaseView {
        fun isActive(): Boolean
        fun setActive(isActive: Boolean)
        fun showFields()
        fun setupCTAButtons()
        fun setupCtaStyling(cta: Cta, button: AppCompatButton)
    }
}
