/*
 * Reports whether the active network is connected, using the deprecated ConnectivityManager API; a
 * missing service or no active network gives false.
 */
package com.vellania.imc.utils

import android.content.Context
import android.net.ConnectivityManager

class NetworkChecker {
    @Suppress("DEPRECATION")
    fun connectedToInternet(context: Context): Boolean {
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connManager?.activeNetworkInfo
        return(networkInfo != null && networkInfo.isConnected)
    }
}
