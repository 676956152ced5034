// Plain stand-in for the Datadog Android SDK's Credentials (dd-sdk-android 1.x); holds what it is given.
package com.datadog.android.core.configuration

data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?,
    val serviceName: String? = null
)
