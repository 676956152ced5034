package com.zalmeto.epswidgetlibrary.view.creditscore

import androidx.databinding.BindingAdapter
import com.airbnb.lottie.LottieAnimationView

/** Set Max Frame and speed for Matched frequency chart animation **/
@BindingAdapter("setMatchedFrequencyChartData")
internal fun LottieAnimationView?.setMatchedFrequencyChartData(progress: Int) {
    this?.apply {
        // Playback stops at frame progress, and speed 6 runs six times the normal rate.
        setMaxFrame(progress)
        speed = 6F
        playAnimation()
    }
}
