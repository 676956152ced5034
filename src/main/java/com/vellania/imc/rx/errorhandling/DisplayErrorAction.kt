/*
 * Rx error consumer that prints the stack trace and, when a view is attached, ends its loading
 * state. If that view also has an error view, it records a communication error and shows a banner.
 */
package com.vellania.imc.rx.errorhandling

import com.vellania.imc.R
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.mvp.viewcontracts.BaseView
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import io.reactivex.functions.Consumer

class DisplayErrorAction(private val view: BaseView?) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        throwable?.printStackTrace()

        view?.run {
            loadEnded()
            getErrorView()?.run {
                ImcAnalyticsController.trackCommunicationError(throwable)
                val title = ImcApplication.app.getString(R.string.communication_error)
                // The app name, read from the error view's resources, fills the placeholder in the
                // problem_communicating text.
                val errorMessage = String.format(
                        ImcApplication.app.getString(R.string.problem_communicating),
                        resources.getString(R.string.app_name))

                ErrorBannerGenerator.get().showMessage(title, errorMessage)
            }
        }
    }
}
