/*
 * Declares the view side of a screen that is handed a slug string.
 */
package com.vellania.imc.mvp.viewcontracts.profile

import com.vellania.imc.mvp.viewcontracts.BaseView

interface ChildFamilyContract {
    interface ActivityView : BaseView {
        fun setSlug(slug: String)
    }
}
