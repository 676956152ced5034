// Plain stand-in for the Datadog Android SDK's MixedViewTrackingStrategy (dd-sdk-android 1.x);
// it only holds the predicates it is given and tracks nothing.
package com.datadog.android.rum.tracking

import androidx.fragment.app.Fragment

class MixedViewTrackingStrategy(
    val trackExtras: Boolean,
    val supportFragmentComponentPredicate: ComponentPredicate<Fragment>? = null
) : ViewTrackingStrategy
