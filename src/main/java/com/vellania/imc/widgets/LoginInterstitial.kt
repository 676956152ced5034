/*
 * Fragment that inflates login_interstitial, plays a Lottie animation chosen by an AuthStepState
 * and sets title fonts from FontFamilySettings. Its coroutines run on a scope backed by its own
 * Job, not the fragment lifecycle.
 */
package com.vellania.imc.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.vellania.imc.R
import com.vellania.imc.api.dto.AuthStepState
import com.vellania.imc.utils.FontFamilySettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginInterstitial : Fragment() {

    companion object{
        const val LOGIN_INTERSTITIAL_TAG = "login_interstitial_tag"
    }

    private val job = Job()
    private val mainScope = CoroutineScope(job)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_interstitial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both launches use the same state and are queued on the main thread. The first plays the
        // animation and suspends in delay, then the second reloads and replays it, and both finish
        // about 3000 ms later.
        val response = mainScope.launch (Dispatchers.Main) {
            startAnimation(AuthStepState.VERIFICATION_TAKING_LONG_TIME)
        }

        mainScope.launch (Dispatchers.Main) {
            startAnimation(AuthStepState.VERIFICATION_TAKING_LONG_TIME)
            response.join()
        }

        getView()!!.findViewById<TextView>(R.id.interstitial_title).typeface = FontFamilySettings.boldTypeFace()
        getView()!!.findViewById<TextView>(R.id.txtvMakingSure).typeface = FontFamilySettings.clearTypeFace()
    }

    suspend fun startAnimation(state: AuthStepState){
        getView()!!.findViewById<LottieAnimationView>(R.id.login_loading_animation).setAnimation(state.rawValue)
        getView()!!.findViewById<LottieAnimationView>(R.id.login_loading_animation).playAnimation()
        // Suspends without blocking the main thread, so joining a caller's coroutine returns only
        // after these 3000 ms.
        delay(3000)
    }
}
