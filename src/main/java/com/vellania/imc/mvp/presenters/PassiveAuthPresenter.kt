/*
 * Submits a passive device check and, in parallel, steps the view through progress states, then
 * routes it to the questions or the main web screen. start launches two coroutines on one
 * main-thread scope. One collects the payload and submits it, setting hasCompleted and
 * hasQuestions. The other posts states, waits for the first, then navigates. Any failure cancels
 * the shared scope and shows an error.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.dto.AuthStepState
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.PassiveAuthView
import com.telranix.android.TelraNixCollector
import com.telranix.android.TelraNixException
import com.urbanairship.UAirship
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class PassiveAuthPresenter(mApi: Api, repo: ConfigsRepository): BasePresenter<PassiveAuthView>(mApi, repo) {

    private val job = Job()
    // On the main thread, since the request callbacks talk to the view.
    private val mainScope = CoroutineScope(job + Dispatchers.Main)

    /**
     * Set only after a successful response, so the progress coroutine shows the long-wait state
     * whenever the response has not arrived by the time it checks.
     */
    private var hasCompleted = false
    private var hasQuestions = false

    fun start() {

        val apiCompleteJob = mainScope.launch {
            submitPassiveAuth()
        }

        // Step the view through the progress states while the request runs
        mainScope.launch(Dispatchers.Main) {
            view?.updateState(AuthStepState.CHECKING_DEVICE)
            view?.updateState(AuthStepState.VERIFYING_PERSONAL)
            view?.updateState(AuthStepState.FINALIZING_APPLICATION)
            if (!hasCompleted) {
                view?.updateState(AuthStepState.VERIFICATION_TAKING_LONG_TIME)
            }

            // If an error has cancelled mainScope, join throws here and neither navigation branch
            // runs.
            apiCompleteJob.join()

            if (hasQuestions) {
                view?.updateState(AuthStepState.DIRECTING_TO_QUESTIONS)
                view?.navigateToEnrollmentQuestions()
            } else {
                view?.updateState(AuthStepState.APPLICATION_COMPLETE)
                view?.navigateToMainWebActivity()
            }
        }
    }

    private suspend fun submitPassiveAuth() {
        val data = mapOf("passive_data" to getPayload())
        val response = try {
            mApi.submitPassiveAuth(data).await()
        } catch (e: Exception) {
            // Cancellation by destroyScope passes through; a failed request, such as one made
            // offline, shows the error.
            if (e is CancellationException) throw e
            Timber.e(e, "Transport error when submitting passive auth")
            mainScope.cancel()
            view?.showError()
            return
        }
        if (response.isSuccessful) {
            // True only when the body exists and holds a non-empty questions list; a null body or
            // an empty list both count as no questions.
            hasQuestions = response.body()?.questions.isNullOrEmpty().not()
            hasCompleted = true
        } else {
            Timber.e("Unhandled response code [${response.code()}] when submitting passive auth")
            mainScope.cancel()
            view?.showError()
        }
    }

    private fun getPayload(): String {
        val collector = TelraNixCollector(UAirship.getApplicationContext())
        try {
            return collector.collect()
        } catch (e: TelraNixException) {
            Timber.e(e.localizedMessage)
            mainScope.cancel()
            view?.showError()
        }

        // Reached only after collection failed, once the scope has been cancelled and the error
        // shown.
        return ""
    }

    /**
     * Call when the view goes away; it cancels both coroutines, including a request still awaiting
     * its response.
     */
    fun destroyScope() {
        mainScope.cancel()
    }

}
