/*
 * Fragment helpers for guarded navigation, for looking up and launching companion apps, and for
 * building the view-model factory. The package names of the companion apps come from encrypted
 * shared preferences, stored under each DPAppType's typeName as text where the package follows an
 * "=".
 */
package com.vellania.imc.utils.ext

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.mvp.presenters.DPAppType
import com.vellania.imc.utils.ViewModelFactory

/**
 * Navigates only when the NavController's current destination is this fragment's class. A second
 * call after navigation has already moved on, or a call from a fragment that is not current,
 * therefore does nothing, instead of making the controller resolve the directions from the wrong
 * destination. Destinations that are neither fragments nor dialogs yield an empty name and are
 * never matched.
 */
fun Fragment.navigate(directions: NavDirections) {
    val currentDestClassName = when (findNavController().currentDestination) {
        is FragmentNavigator.Destination -> (findNavController().currentDestination as FragmentNavigator.Destination).className
        is DialogFragmentNavigator.Destination -> (findNavController().currentDestination as DialogFragmentNavigator.Destination).className
        else -> ""
    }
    if (currentDestClassName == this.javaClass.name) {
        findNavController().navigate(directions)
    }
}
/**
 * Created when this file's top-level properties first initialize, which needs ImcApplication.app
 * to be set by then. The keystore master key encrypts the keys with AES256-SIV and the values with
 * AES256-GCM.
 */
val mPreferences: SharedPreferences = EncryptedSharedPreferences.create(
    "imc_prefs",
    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
    ImcApplication.app.baseContext,
    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
)

/**
 * Returns true when there is no activity to ask, and otherwise reports whether the package manager
 * knows the stored package name.
 */
fun Fragment.isPackageInstalled(serviceType: DPAppType): Boolean {

    val packageManager: PackageManager? = activity?.packageManager
    var packageString = ""
    when (serviceType) {
        DPAppType.SAFE_BROWSER -> {
            // substringAfter returns the whole string when there is no "=", so "x=com.example.app"
            // gives "com.example.app", and a stored value without "=" is used as is.
            packageString = mPreferences.getString(DPAppType.SAFE_BROWSER.typeName,"")?.substringAfter("=") ?: ""
        }
        DPAppType.SECURE_VPN -> {
            packageString = mPreferences.getString(DPAppType.SECURE_VPN.typeName,"")?.substringAfter("=") ?: ""
        }
        DPAppType.PASSWORD_MANAGER -> {
            packageString = mPreferences.getString(DPAppType.PASSWORD_MANAGER.typeName,"")?.substringAfter("=") ?: ""
        }
    }

    return if (packageManager != null) {
        try {
            packageManager.getPackageInfo(packageString, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    } else true
}

/**
 * Looks up the same stored package as isPackageInstalled. If there is no activity, or the package
 * has no launch intent, nothing starts.
 */
fun Fragment.openApp(serviceType: DPAppType) {
    var packageString = ""
    when (serviceType) {
        DPAppType.SAFE_BROWSER -> {
            packageString = mPreferences.getString(DPAppType.SAFE_BROWSER.typeName,"")?.substringAfter("=") ?: ""
        }
        DPAppType.SECURE_VPN -> {
            packageString = mPreferences.getString(DPAppType.SECURE_VPN.typeName,"")?.substringAfter("=") ?: ""
        }
        DPAppType.PASSWORD_MANAGER -> {
            packageString = mPreferences.getString(DPAppType.PASSWORD_MANAGER.typeName,"")?.substringAfter("=") ?: ""
        }
    }
    val intent: Intent? = activity?.packageManager?.getLaunchIntentForPackage(packageString)
    intent?.let { startActivity(it) }
}

/**
 * Takes configsRepository from the application object; the cast throws if the application is not
 * an ImcApplication.
 */
fun Fragment.getViewModelFactory(): ViewModelFactory {
    val application = requireContext().applicationContext as ImcApplication
    return ViewModelFactory(application.configsRepository, this)
}
