/*
 * Contract for passing an activity result's request and result codes.
 */
package com.vellania.imc.mvp.presenters

interface InlineLoginPresenter {
    fun receivedActivityResult(requestCode: Int, resultCode: Int)
}
