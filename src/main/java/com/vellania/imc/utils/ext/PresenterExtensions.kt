/*
 * Holds presenter helpers: a dotted version comparison, logout handling and a debug session-expiry
 * hook. handleLogout records the sign-out, clears the session, looks up branding prepay data, then
 * calls the logout endpoint and sends the view to prepay or login.
 */
package com.vellania.imc.utils.ext

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.isPrepayValid
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.viewcontracts.LogoutView
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import io.reactivex.disposables.Disposable
import kotlin.math.sign
import timber.log.Timber

/**
 * Compare natural language versions
 *
 * @return 0 -> equals
 *         1 -> receiver is higher version
 *         -1 -> receiver is lower version
 */
fun String.versionCompare(minimumBuildVersion: String): Int {
    // Parts are compared as text first and parsed as integers only at the first differing index,
    // so a non-numeric part there makes Integer.valueOf throw NumberFormatException.
    val thisParts = this.split(".").toMutableList()
    val thatParts = minimumBuildVersion.split(".").toMutableList()

    //pad with "0" to create equal length lists
    while (thisParts.size != thatParts.size) {
        if (thisParts.size < thatParts.size) {
            thisParts.add("0")
        } else {
            thatParts.add("0")
        }
    }

    //skip shared leading parts between lists
    var trailingIndex = 0
    while (trailingIndex < thisParts.size && trailingIndex < thatParts.size) {
        if (thisParts[trailingIndex] != thatParts[trailingIndex]) break
        trailingIndex++
    }

    // Padding leaves both lists the same length, so when no part differs the else branch yields 0.
    return if (trailingIndex < thisParts.size && trailingIndex < thatParts.size) {
        // Example: "1.2" against "1.10" first differs at index 1, and 2 compared to 10 gives -1.
        Integer.valueOf(thisParts[trailingIndex]).compareTo(Integer.valueOf(thatParts[trailingIndex])).sign
    } else {
        Pair(thisParts.size, thatParts.size).let { (first, second) ->
            (first - second).sign
        }
    }
}

fun LogoutView?.handleLogout(api: Api, session: Session, rxUtils: RxUtils): Disposable {
    ImcAnalyticsController.trackSignOut()

    session.loggedOut()

    // get the branding data for prepay.
    var brandingData: Branding? = null
    // The subscription is disposed as soon as subscribe returns, so brandingData is set only when
    // getBranding emits during subscribe; otherwise it stays null.
    api.getBranding(false)
            .subscribe(
                    { brandingResponse ->
                        brandingData = brandingResponse?.body()
                    },
                    { Timber.d("Logout error: %s", it?.message) }
            )
            .dispose()

    val prepayData = brandingData?.prepay
    // Success and error run the same navigation, so a failed logout call still leaves the session
    // ended locally. With a null view, nothing navigates.
    return api.logout()
            .compose(rxUtils.applyCommonSchedulersToSingle())
            .subscribe(
                    { response ->
                        Timber.d("Logout response: %d", response.code())
                        if (prepayData.isPrepayValid()) {
                            this?.navigateToPrepayForNewSession()
                        } else {
                            this?.navigateToLoginForNewSession()
                        }
                    },
                    {
                        Timber.d("Logout error: %s", it.message)
                        if (prepayData.isPrepayValid()) {
                            this?.navigateToPrepayForNewSession()
                        } else {
                            this?.navigateToLoginForNewSession()
                        }
                    }
            )
}

@SuppressWarnings("unused")
fun debugExpireSessionClicked(api: Api, rxUtils: RxUtils): Disposable? {
    return null
}
