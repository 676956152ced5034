/*
 * Passive authentication view contract whose state updates and navigation are suspend functions,
 * so callers must invoke them from a coroutine, while the three theme overloads colour Lottie
 * animations.
 */
package com.vellania.imc.mvp.viewcontracts

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.model.KeyPath
import com.vellania.imc.api.dto.AuthStepState

interface PassiveAuthView : BaseView {

    suspend fun updateState(newState: AuthStepState)
    fun showError()
    fun theme(animationBar: LottieAnimationView)
    fun theme(animation: LottieAnimationView, primary: AuthStepState)
    fun theme(animationView: LottieAnimationView, colorRepValue: Int?, keyPaths: List<KeyPath>)

    /**
     * Navigates to the enrollment questions
     */
    suspend fun navigateToEnrollmentQuestions()

    /**
     * Navigates to the MainWebActivity
     */
    suspend fun navigateToMainWebActivity()
}
