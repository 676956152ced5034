/*
 * Contract for presenters that can log the user out; LoginExtrasWebActivityPresenter implements
 * it.
 */
package com.vellania.imc.mvp.presenters

interface LogoutPresenter {
    fun logout()
}
