/*
 * Keeps the signed-in user's state: some values persist across launches in encrypted shared
 * preferences, while others live only in memory for the life of this object. Persisted are the
 * session flag, subscriber number, user and refresh tokens as JSON, roles and the last sign-in
 * date. Held only in memory are first name, full-name details, subtype, the email-as-user-id and
 * digital-privacy flags, and the duplicate-session state. saveSessionCredentials marks a sign-in
 * by storing the subscriber number, setting the session flag and rolling the sign-in dates, while
 * loggedOut only clears the session flag and leaves tokens and other stored values in place.
 */
package com.vellania.imc.api

import android.app.Application
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.vellania.imc.application.ImcApplication
import com.zalmeto.internal.services.authentication.models.Subtype
import com.zalmeto.networking.models.EPSRefreshToken
import com.zalmeto.networking.models.EPSUserToken
import com.google.gson.Gson
import java.util.Date

class Session(private val mApp: Application) {

    /**
     * Alias of a master key kept in the Android Keystore; it is created on first use and reused
     * after that.
     */
    private val masterKeys: String = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

    /**
     * Both preference names and values are encrypted in the imc_prefs file. The context comes from
     * ImcApplication.app, not from mApp.
     */
    private val mPreferences: SharedPreferences =
        EncryptedSharedPreferences.create(
            "imc_prefs",
            masterKeys,
            ImcApplication.app.baseContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    /**
     * Holds the sign-in date that was stored before the current one, as set by saveSignInDates.
     */
    var mLastSignIn: String? = null
    /**
     * Null means not yet read from preferences; hasValidSession loads it once and then returns the
     * cached value.
     */
    private var mHasValidSession: Boolean? = null
    private var mSubscriberNumber: String? = null
    private var mFirstName: String? = null
    private var mSubtype: Subtype? = null
    private var mEmailAsUserId: Boolean = false
    private var mDigitalPrivacyEnabled: Boolean = false
    private val mFullName: MutableMap<String, String?> = mutableMapOf()
    /**
     * Kept only in memory, so it resets to false whenever a new Session is created.
     */
    private var concurrentState: Boolean = false

    fun saveSubtypeDetails( subtype: Subtype?){
        mSubtype = subtype
    }

    /**
     * The order matters: the subscriber number and session flag are stored before the sign-in
     * dates roll forward.
     */
    fun saveSessionCredentials(subscriberNumber: String?){
        saveSubscriberNumber(subscriberNumber)
        setHasValidSession(true)
        saveSignInDates()
    }

    /**
     * The token is stored as JSON text and read back by getUserToken with the same Gson mapping.
     */
    fun saveUserToken(token: EPSUserToken?){
        val json = Gson().toJson(token)
        mPreferences.edit().putString(PREFS_KEY_USER_TOKEN, json).apply()
    }

    fun saveRefreshToken(token: EPSRefreshToken?){
        val json = Gson().toJson(token)
        mPreferences.edit().putString(PREFS_KEY_RERESH_TOKEN, json).apply()
    }

    fun saveSignInDates() {
        // The previous date is read before the new one is written, so mLastSignIn ends up holding
        // the prior sign-in rather than the current one.
        val checkLastSignIn = mPreferences.getString(PREFS_LAST_SIGN_IN, " ");
        if (!checkLastSignIn.isNullOrEmpty()) {
            mLastSignIn = checkLastSignIn;
        }

        // Stores the current time in Date.toString form, replacing the value read just above.
        mPreferences.edit().putString(PREFS_LAST_SIGN_IN, Date().toString()).apply();
    }

    /**
     * Each line commits its own edit; together they turn off both biometric flags and remove the
     * three stored strings, since putting null removes a key.
     */
    fun clearBiometricSettings(){
        mPreferences.edit().putBoolean("USER_ENABLED_BIO", false).apply();
        mPreferences.edit().putBoolean("NOT_NOW_BIO", false).apply();
        mPreferences.edit().putString("initializationVector", null).apply();
        mPreferences.edit().putString("cipherText", null).apply();
        mPreferences.edit().putString("hashText", null).apply();
    }
    /**
     * Putting null removes the key, so the next saveSignInDates reads its default again.
     */
    fun clearLastLogin(){
        mPreferences.edit().putString(PREFS_LAST_SIGN_IN, null).apply();
    }

    fun clearUserToken(){
        mPreferences.edit().putString(PREFS_KEY_USER_TOKEN, null).apply();
    }
    fun clearRefreshToken(){
        mPreferences.edit().putString(PREFS_KEY_RERESH_TOKEN, null).apply();
    }

    fun getmFirstName(): String? {
        return mFirstName
    }

    fun saveFirstName(firstName: String?) {
        mFirstName = firstName
    }

    fun saveEmailAsUserId(emailAsUserId: Boolean) {
        mEmailAsUserId = emailAsUserId
    }

    fun getEmailAsUserId(): Boolean {
        return mEmailAsUserId
    }

    fun saveDigitalPrivacyEnabled(privacy: Boolean) {
        mDigitalPrivacyEnabled = privacy
    }

    fun getDigitalPrivacyEnabled(): Boolean {
        return mDigitalPrivacyEnabled
    }

    /**
     * Replaces all four entries in the same map each time; phone and email fall back to empty
     * strings when the caller leaves them out.
     */
    fun saveFullName(
        firstName: String?,
        lastName: String?,
        phone: String = "",
        email: String = ""
    ) {
        mFullName["firstName"] = firstName
        mFullName["lastName"] = lastName
        mFullName["phone"] = phone
        mFullName["email"] = email
    }

    /**
     * Returns the live map itself, so changes made by the caller show up in later reads.
     */
    fun getFullName() = mFullName

    /**
     * The in-memory value is used while it is non-empty; otherwise it is reloaded from
     * preferences, which may also be null.
     */
    fun getSubscriberNumber(): String? {
        if (TextUtils.isEmpty(mSubscriberNumber))
            mSubscriberNumber = mPreferences.getString(PREFS_KEY_SUBSCRIBER_NUM, null)
        return mSubscriberNumber
    }
    fun getSubtype(): Subtype? {
        return mSubtype
    }

    /**
     * Sets hasPIN to false and overwrites the stored PIN with an empty string rather than removing
     * it.
     */
    fun clearPin() {
        mPreferences.edit().putBoolean("hasPIN", false).apply()
        mPreferences.edit().putString(PREFS_KEY_PIN, "").apply()
    }
    fun clearDismiss() {
        mPreferences.edit().putBoolean(TAPPED_DISMISS_LOCK_UNLOCK, false).apply()
    }

    fun getRefreshToken(): EPSRefreshToken? {
        val epsRefreshToken = mPreferences.getString(PREFS_KEY_RERESH_TOKEN, " ")
        return Gson().fromJson(epsRefreshToken, EPSRefreshToken::class.java)
    }

    /**
     * False removes the key instead of storing false, so a later read falls back to the false
     * default in hasValidSession.
     */
    private fun setHasValidSession(session: Boolean) {
        mHasValidSession = session
        if (session)
            mPreferences.edit().putBoolean(PREFS_KEY_HAS_SESSION, true).apply()
        else
            mPreferences.edit().remove(PREFS_KEY_HAS_SESSION).apply()
    }

    /**
     * An empty or null number removes the stored key, so getSubscriberNumber returns null after a
     * restart.
     */
    fun saveSubscriberNumber(subscriberNumber: String?) {
        mSubscriberNumber = subscriberNumber
        if (TextUtils.isEmpty(subscriberNumber)) {
            mPreferences.edit().remove(PREFS_KEY_SUBSCRIBER_NUM).apply()
        } else {
            mPreferences.edit().putString(PREFS_KEY_SUBSCRIBER_NUM, subscriberNumber).apply()
        }
    }

    /**
     * After the first read the field is set, so the non-null assertion holds on every later call.
     */
    fun hasValidSession(): Boolean {
        if (mHasValidSession == null)
            mHasValidSession = mPreferences.getBoolean(PREFS_KEY_HAS_SESSION, false)

        return mHasValidSession!!
    }

    /**
     * True only when a token, its body and its expiration all exist and the expiration is later
     * than now; for example, an expiration one minute ahead gives true and one a second ago gives
     * false.
     */
    fun hasValidUserToken(): Boolean {
        val epsUserToken = getUserToken()
        val tokenBody = epsUserToken?.body
        val expirationDate = tokenBody?.expiration
        return expirationDate?.after(Date()) ?: false
    }

    /**
     * Passing a null set to putStringSet removes the key, so getUserRoles then returns null.
     */
    fun saveUserRoles(roles: Array<String>?) {
        val set = roles?.toMutableSet()
        mPreferences.edit().putStringSet(PREFS_KEY_ROLES, set).apply()
    }

    fun getUserRoles(): Set<String>? {
        return mPreferences.getStringSet(PREFS_KEY_ROLES, null)
    }

    /**
     * Only clears the session flag; tokens, subscriber number and roles stay stored until their
     * own clear methods run.
     */
    fun loggedOut() {
        invalidateSession()
    }

    fun invalidateSession() {
        setHasValidSession(false)
    }

    /**
     * Parses whatever JSON saveUserToken stored, using an empty string when nothing is stored.
     */
    fun getUserToken(): EPSUserToken? {
        val epsUserToken = mPreferences.getString(PREFS_KEY_USER_TOKEN, "")
        return Gson().fromJson(epsUserToken, EPSUserToken::class.java)
    }

    fun getSessionIdFromUserToken(): String? {
        return getUserToken()?.body?.sessionId
    }

    /**
     * Set and read only in memory; nothing here persists it.
     */
    fun setDuplicateSession(newDuplicateState: Boolean) {
        concurrentState = newDuplicateState
    }

    fun hasDuplicateSession(): Boolean {
        return concurrentState
    }

    /**
     * Checks only that a stored string exists, not whether it parses or has expired;
     * hasValidUserToken checks the expiration.
     */
    fun hasUserToken(): Boolean {
        val hasToken = mPreferences.getString(PREFS_KEY_USER_TOKEN, null) != null
        return hasToken
    }
    fun hasRefreshToken(): Boolean {
        val hasToken = mPreferences.getString(PREFS_KEY_RERESH_TOKEN, null) != null
        return hasToken
    }

    /**
     * Same rule as hasValidUserToken, applied to the refresh token's expiration.
     */
    fun hasValidRefreshToken(): Boolean{
        val epsRefreshToken = getRefreshToken()
        val tokenBody = epsRefreshToken?.body
        val expirationDate = tokenBody?.expiration
        return expirationDate?.after(Date()) ?: false
    }


    /**
     * Preference keys used by this class; only TAPPED_DISMISS_LOCK_UNLOCK is visible outside it.
     */
    companion object {
        private const val PREFS_KEY_HOST = "host"
        private const val PREFS_KEY_HAS_SESSION = "has_session"
        private const val PREFS_KEY_PIN = "PIN"
        private const val PREFS_KEY_SUBSCRIBER_NUM = "subscriber_number"
        private const val PREFS_KEY_ROLES = "user_roles"
        private const val PREFS_KEY_USER_TOKEN = "user_token"
        private const val PREFS_KEY_RERESH_TOKEN = "refresh_token"
        private const val PREFS_LAST_SIGN_IN = "last_sign_in"
        const val TAPPED_DISMISS_LOCK_UNLOCK = "tapped_dismiss_on_lock_unlock"

    }
}
