package com.vellania.imc.mvp.other

import com.vellania.imc.mvp.presenters.EnrollmentPagePresenter

/**
 * Interface for classes that provide an EnrollmentPagePresenter.
 */
interface EnrollmentPagePresenterProvider {
    /**
     * Gets the [EnrollmentPagePresenter].
     */
    fun getEnrollmentPagePresenter(): EnrollmentPagePresenter
}
