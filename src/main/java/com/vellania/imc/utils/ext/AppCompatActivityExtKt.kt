/*
 * Extension helpers that let an activity start other activities with a slide transition, swap or
 * add fragments through one shared transaction helper, show custom toast and dialog views, restart
 * the process, and look up an app's package from encrypted preferences. Activity launchers build
 * an Intent from a reified type, let the caller's lambda fill it, start it, then override the
 * pending transition. Every fragment helper routes through transact, which begins a transaction,
 * applies the caller's block and commits it. The toasts each inflate a layout, pin it to the top
 * with zero margins and show it for the long duration.
 */
package com.vellania.imc.utils.ext

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.vellania.imc.R
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.fragments.ErrorType
import com.vellania.imc.fragments.MonitoredInfoDialogFragment
import com.vellania.imc.mvp.presenters.DPAppType
import com.vellania.imc.utils.ViewModelFactory
import com.zalmeto.networking.core.EPSError

/**
 * implicit intent initialization and starting of the launched activity.
 */
inline fun <reified T> AppCompatActivity.launchActivityForResult(
    requestCode: Int = 1,
    options: Bundle? = null,
    crossinline init: Intent.() -> Unit = {}
) {
    // newIntent resolves T to its Java class, so T must be an Activity declared in the manifest
    // for the start to succeed.
    val intent = newIntent<T>(this)
    // The caller's block runs on the intent before launch, so extras and flags set there travel
    // with it.
    intent.init()
    // The options Bundle is forwarded only on API 16 and above; older devices start without it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        startActivityForResult(intent, requestCode, options)
    } else {
        startActivityForResult(intent, requestCode)
    }
    // Called right after the start so the slide animation replaces the default transition for this
    // launch.
    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
}


/**
 * Takes a ready intent instead of a reified type; with the default requestCode of -1 no result is
 * delivered back to onActivityResult.
 */
inline fun AppCompatActivity.launchActivityForResultWithIntent(
    requestCode: Int = -1,
    options: Bundle? = null,
    intent: Intent,
    crossinline  init: Intent.() -> Unit = {}
) {
    intent.init()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        startActivityForResult(intent, requestCode, options)
    } else {
        startActivityForResult(intent, requestCode)
    }
    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
}


/**
 * Starts T without a request code, so no result comes back; the slide transition is applied the
 * same way as in the result launchers.
 */
inline fun <reified T> AppCompatActivity.launchActivity(crossinline init: Intent.() -> Unit = {}) {
    val intent = newIntent<T>(this)
    intent.init()
    startActivity(intent)
    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
}

inline fun AppCompatActivity.launchActivityWithIntent(intent: Intent, crossinline init: Intent.() -> Unit = {}) {
    intent.init()
    startActivity(intent)
    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
}


/**
 * implicit intent initialization and starting of the launched activity.
 */
inline fun <reified T> Context.launchActivity(
    options: Bundle? = null,
    init: Intent.() -> Unit = {}
) {
    // This version works from any Context and applies no custom transition; from a non-Activity
    // context Android requires FLAG_ACTIVITY_NEW_TASK, which callers can add in init.
    val intent = Intent(this, T::class.java)
    intent.init()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) startActivity(intent, options)
    else startActivity(intent)
}

/**
 * Shared by the launchers above; being inline with a reified T gives the class literal at the call
 * site.
 */
inline fun <reified T> newIntent(context: Context): Intent = Intent(context, T::class.java)


/**
 * implicit intent initialization for Results
 */
inline fun <reified T : AppCompatActivity> AppCompatActivity.extActivityForResult(
    requestCode: Int, crossinline init: Intent.() -> Unit = {}
) {
    // Restricts T to AppCompatActivity at compile time and, unlike launchActivityForResult, passes
    // no options and plays no custom transition.
    val intent = newIntent<T>(this)
    intent.init()
    startActivityForResult(intent, requestCode)
}



/* Replace Fragment in activity */

fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, frameId: Int) {
    supportFragmentManager.transact {
        // The four animations are enter, exit, pop-enter and pop-exit; the last two play when Back
        // pops this transaction, sliding the previous fragment back in from the left.
        setCustomAnimations(
            R.anim.enter_slide_from_right, R.anim.exit_slide_out_left,
            R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
        replace(frameId, fragment)
        // Recording the transaction with a null name lets Back undo the replace and restore the
        // previous fragment.
        addToBackStack(null)
    }
}

/* Replace Fragment in activity */

fun AppCompatActivity.replaceFragmentInActivity(frameId: Int, fragment: Fragment, tag:String) {
    supportFragmentManager.transact {
        setCustomAnimations(
            R.anim.enter_slide_from_right, R.anim.exit_slide_out_left,
            R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
        // The tag allows the fragment to be found later through findFragmentByTag.
        replace(frameId, fragment, tag)
        addToBackStack(null)
    }
}
/* Replace Fragment in activity without back stack */

fun AppCompatActivity.replaceFragmentInActivityWoBackStack(fragment: Fragment, frameId: Int) {
    supportFragmentManager.transact {
        setCustomAnimations(
            R.anim.enter_slide_from_right, R.anim.exit_slide_out_left,
            R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
        replace(frameId, fragment)
        // disallowAddToBackStack makes any later addToBackStack on this transaction throw, and
        // Back will not return to the replaced fragment.
        disallowAddToBackStack()
    }
}

/* Replace Fragment in activity without back stack */

fun AppCompatActivity.replaceFragmentInActivityWoBackStack(frameId: Int, fragment: Fragment, tag: String) {
    supportFragmentManager.transact {
        setCustomAnimations(
            R.anim.enter_slide_from_right, R.anim.exit_slide_out_left,
            R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
        replace(frameId, fragment, tag)
        disallowAddToBackStack()
    }
}


/**
 * The `fragment` is added to the container view with id `frameId`. The operation is
 * performed by the `fragmentManager`.
 */
fun AppCompatActivity.addFragmentToActivityWithTag(fragment: Fragment, frameId: Int, tag: String) {
    supportFragmentManager.transact {
        setCustomAnimations(
            R.anim.enter_slide_from_right, R.anim.exit_slide_out_left,
            R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
        // add keeps any fragment already in the container and places this one above it; with the
        // back-stack entry, Back removes only the added fragment.
        add(frameId, fragment, tag)
        addToBackStack(null)
    }
}

/**
 * The `fragment` is added to the container view with id `frameId`. The operation is
 * performed by the `fragmentManager`.
 */
fun AppCompatActivity.addFragmentToActivity(fragment: Fragment, frameId: Int) {
    supportFragmentManager.transact {
        setCustomAnimations(
            R.anim.enter_slide_from_right, R.anim.exit_slide_out_left,
            R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
        // No back-stack entry is recorded, so the added fragment stays until it is removed
        // explicitly.
        add(frameId, fragment)
    }
}

/**
 * The `fragment` is added to the container view with id `frameId`. The operation is
 * performed by the `fragmentManager`.
 */
fun AppCompatActivity.addFragmentToActivityWithBackStack(fragment: Fragment, frameId: Int) {
    supportFragmentManager.transact {
        setCustomAnimations(
            R.anim.enter_slide_from_right, R.anim.exit_slide_out_left,
            R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
        add(frameId, fragment)
        addToBackStack(null)
    }
}

/**
 * commit is asynchronous and throws IllegalStateException if called after the activity has saved
 * its state, so every fragment helper here carries that timing rule.
 */
inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        action()
    }.commit()
}

fun AppCompatActivity.checkBiometric(context: Context): Boolean{
    val biometricManager = BiometricManager.from(context)

    // Only BIOMETRIC_SUCCESS counts; statuses such as no hardware or nothing enrolled all give
    // false.
    return(biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS)
}

fun AppCompatActivity.successToast(message: String? = null) {
    // Inflating with a null parent means layout params on the root view are ignored.
    val successToast = layoutInflater.inflate(R.layout.phone_verification_success_view, null)
    val successBody = successToast.findViewById<TextView>(R.id.successBody)

    // A null message keeps whatever text the layout defines.
    if (message != null) {
        successBody.text = message
    }

    val toast = Toast(applicationContext).apply {
        setGravity(Gravity.TOP, 0, 0)
        setMargin(0f, 0f)
        duration = Toast.LENGTH_LONG
        view = successToast
    }

    // The view was just inflated and is not yet attached, so isShown is false here and the toast
    // is shown.
    if (toast.view?.isShown != true) toast.show()
}

fun AppCompatActivity.successActivationCodeToast() {
    val successToast = layoutInflater.inflate(R.layout.code_activation_success_view, null)

    val toast = Toast(applicationContext).apply {
        setGravity(Gravity.TOP, 0, 0)
        setMargin(0f, 0f)
        duration = Toast.LENGTH_LONG
        view = successToast
    }

    toast.show()
}

fun AppCompatActivity.failureToast(offline: Boolean, error: EPSError? = null, textError: String? = null) {
    val failureToast = if (offline) {
        layoutInflater.inflate(R.layout.failure_view, null)
    } else {
        layoutInflater.inflate(R.layout.failure_view, null)
    }

    val toast = Toast(applicationContext).apply {
        setGravity(Gravity.TOP, 0, 0)
        setMargin(0f, 0f)
        duration = Toast.LENGTH_LONG
        view = failureToast
    }

    // Offline keeps the layout's own text; only the online path writes the title and body.
    if (!offline) {
        val errorTitle = failureToast.findViewById<TextView>(R.id.failureTitle)
        val errorBody = failureToast.findViewById<TextView>(R.id.failureBody)

        if (error != null) {
            errorTitle.text = "Error"
            errorBody.text = error.message
        }

        // Checked after error, so when both are given textError wins: error.message "timeout" with
        // textError "Bad code" leaves the body as "Bad code".
        if (textError != null) {
            errorTitle.text = "Error"
            errorBody.text = textError
        }

    }

    toast.show()
}

fun AppCompatActivity.lulFailureToast(phoneNumber: String) {
    val failureToast = layoutInflater.inflate(R.layout.lock_unlock_failure_view, null)
    val toast = Toast(applicationContext).apply {
        setGravity(Gravity.TOP, 0, 0)
        setMargin(0f, 0f)
        duration = Toast.LENGTH_LONG
        view = failureToast
    }
    val failureBody = failureToast.findViewById<TextView>(R.id.txtvLockUnlockFailureBody)
    // The phone number fills the format argument of lock_unlock_error_body.
    failureBody.text = getString(R.string.lock_unlock_error_body,phoneNumber)
    toast.show()
}

fun AppCompatActivity.showProfileAlertDialog(primaryColor:Int, title: Int, message: Int, positiveButton: Int, negativeButton: Int = R.string.cancel, slug: String?){

    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(message)
    // A null slug becomes empty, so the group segment is simply left out of the link.
    val groupId = slug.orEmpty()
    builder.setPositiveButton(positiveButton) { _, _ ->
        val myWebLink =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://member.portal.example" + groupId + "?rtn=90000166" + getResources().getString(R.string.smart_banner_false)))
        // Opens the link with ACTION_VIEW; no handler check is made, so startActivity throws
        // ActivityNotFoundException if no app can view it.
        startActivity(myWebLink)

    }
    builder.setNegativeButton(negativeButton) { dialog, _ ->
        dialog.dismiss()
    }
    val alertDialog: AlertDialog = builder.create()
    // Taps outside cannot dismiss the dialog, though Back still can.
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.show()
    // getButton returns null before show, so the buttons are styled only after show() has created
    // them.
    var alertDialogButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
    alertDialogButton.setTextColor(primaryColor)
    alertDialogButton.setAllCaps(false)
    alertDialogButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
    alertDialogButton.setTextColor(primaryColor)
    alertDialogButton.setAllCaps(false)
}


fun AppCompatActivity.showEditElementDialog(title:String, body:String, errorType: ErrorType){
    val editElementDialog =
        MonitoredInfoDialogFragment.newInstance(
            title = title,
            body = body,
            edit = true,
            errorType = errorType
        )
    // The fixed tag lets the dialog be found later through the fragment manager.
    editElementDialog.show(
        supportFragmentManager,
        "editElementDialog"
    )
}

fun AppCompatActivity.triggerRestart() {
    // The launch intent's component names the app's entry activity; makeRestartActivityTask clears
    // the task and starts that activity as its root.
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    startActivity(Intent.makeRestartActivityTask(intent?.component))
    // Exiting the process right after the start makes the new activity come up in a fresh process,
    // so in-memory state is discarded.
    Runtime.getRuntime().exit(0)
}

//region Package Detection
fun AppCompatActivity.isPackageInstalled(serviceType: DPAppType?): Boolean {
    var packageName = ""

    return if(serviceType != null){
        // The preferences file is opened on each call with a master key from the Android Keystore;
        // the file name and schemes must match wherever these values are written.
        val prefs = EncryptedSharedPreferences.create(
            "imc_prefs",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            ImcApplication.app.baseContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

        when (serviceType) {
            DPAppType.SAFE_BROWSER -> {
                // Stored values are read as the text after the first '=': "pkg=com.example.app"
                // yields "com.example.app", and a value with no '=' is returned whole.
                packageName = prefs.getString(
                    DPAppType.SAFE_BROWSER.typeName,
                    ""
                )?.substringAfter("=") ?: ""
            }
            DPAppType.PASSWORD_MANAGER -> {
                packageName = prefs.getString(
                    DPAppType.PASSWORD_MANAGER.typeName,
                    ""
                )?.substringAfter("=") ?: ""
            }
            DPAppType.SECURE_VPN -> {
                packageName = prefs.getString(
                    DPAppType.SECURE_VPN.typeName,
                    ""
                )?.substringAfter("=") ?: ""
            }
        }

        try {
            // getPackageInfo throws NameNotFoundException when no such package is installed, which
            // maps to false; flags 0 asks for no extra package details.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    } else {
        // A null service type is treated as not installed.
        false
    }
}
//endregion Package Detection

//region ViewModelFactory
inline fun AppCompatActivity.getViewModelFactory(): ViewModelFactory =
    ViewModelFactory((applicationContext as ImcApplication).configsRepository, this)
//endregion ViewModelFactory
