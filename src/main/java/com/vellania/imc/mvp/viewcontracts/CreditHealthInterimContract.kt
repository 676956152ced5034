/*
 * Nests a BaseView-derived activity view that also accepts a slug string.
 */
package com.vellania.imc.mvp.viewcontracts

interface CreditHealthInterimContract {
    interface ActivityView : BaseView {
        fun setSlug(slug: String)
    }
}
