// Plain stand-in for the Datadog Android SDK's TrackingConsent (dd-sdk-android 1.x).
package com.datadog.android.privacy

enum class TrackingConsent { GRANTED, NOT_GRANTED, PENDING }
