/*
 * Drives the prepay screens from the Prepay inside a Branding object. setPrepayData must run
 * first: it stores the Prepay and shows its first page, or opens login when isPrepayValid rejects
 * it. Later presses go through ctaButtonClicked, which maps an action string either to a fixed
 * navigation or to a stored page found by name.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.Page
import com.vellania.imc.api.dto.Prepay
import com.vellania.imc.api.dto.isPrepayValid
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.PrepayView

const val PROMO_CODE_PAGE_ID = "PROMOCODE"
const val ENROLLMENT_PATH_PAGE_ID = "ENROLLMENTPATH"
const val PRODUCT_SELECTION_ACTION = "PRODUCTSELECTION"
const val SIGN_IN_ACTION = "SIGNIN"
const val ONBOARD_PAGE_ID = "ONBOARD"

class PrepayPresenter(mApi: Api, val repo: ConfigsRepository) : BasePresenter<PrepayView>(mApi, repo) {

    /**
     * Written only by updateViewWithPrepayData; page lookups before a valid Prepay has been stored
     * throw.
     */
    private lateinit var prepay: Prepay

    fun setPrepayData(branding: Branding) {
        val prepayObject = branding.prepay
        if (isPrepayValid(prepayObject)) {
            updateViewWithPrepayData(prepayObject!!)
        } else {
            view?.launchLoginActivity()
        }
    }

    private fun updateViewWithPrepayData(prepayObject: Prepay) {
        prepay = prepayObject
        // Throws if pages is empty; the first page is shown with true, while pages reached through
        // an action get false.
        view?.showPrepayPage(prepay.pages[0], true)
    }

    fun ctaButtonClicked(actionPage: String) {
        // Fixed actions are matched before the name lookup, so a page named SIGNIN is never shown
        // as a page; a name with no matching page does nothing.
        when (actionPage) {
            PROMO_CODE_PAGE_ID -> {
                val page = getPageByName(actionPage)
                if (page != null) {
                    view?.showEnrollmentPinEntryFragment(page)
                }
            }
            ENROLLMENT_PATH_PAGE_ID -> {
                val page = getPageByName(actionPage)
                if (page != null) {
                    view?.showEnrollmentPathFragment(page)
                }
            }
            PRODUCT_SELECTION_ACTION -> {
                view?.launchProductSelectionActivity()
            }
            SIGN_IN_ACTION -> {
                view?.launchLoginActivity()
            }
            else -> {
                val page = getPageByName(actionPage)
                if (page != null) {
                    view?.showPrepayPage(page, false)
                }
            }
        }

    }

    private fun getPageByName(pageName: String): Page? {
        // Returns the first match, so with duplicate names the later pages are never reached.
        for (page: Page in prepay.pages) {
            if (page.name == pageName) {
                return page
            }
        }
        return null
    }

    fun getLogoLink(): String? {
        val brandConfig: BrandingConfig? = repo.getDemoConfig()
        return brandConfig?.logoLink
    }
}
