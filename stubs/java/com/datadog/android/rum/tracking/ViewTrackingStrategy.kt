// Plain stand-in for the Datadog Android SDK's ViewTrackingStrategy (dd-sdk-android 1.x).
package com.datadog.android.rum.tracking

interface ViewTrackingStrategy
