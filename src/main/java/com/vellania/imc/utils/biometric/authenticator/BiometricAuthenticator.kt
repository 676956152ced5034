/*
 * Wraps a BiometricPrompt around a cipher from CryptographyManager, so that a strong biometric
 * unlocks the keystore key for a single operation. Both flows first check device support and
 * keystore availability, and they return without prompting if either check fails. The prompt
 * passes the authenticated cipher to a callback that encrypts or decrypts. The stored base64
 * cipher text, IV and hash link the two flows, so unlocking only succeeds after an enrolment on
 * the same key.
 */
package com.vellania.imc.utils.biometric.authenticator

import android.content.Context
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.vellania.imc.R
import com.vellania.imc.fragments.CIPHER_TEXT
import com.vellania.imc.fragments.HASH_TEXT
import com.vellania.imc.fragments.INITIALIZATION_VECTOR_BIO
import com.vellania.imc.utils.biometric.crypto.CryptographyManager
import com.vellania.imc.utils.ext.mPreferences
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher

/**
 * Asks for the user's biometric and ties it to a keystore key. Enrolling (authenticateAndEncrypt)
 * encrypts a fresh random secret with the unlocked key and stores the cipher text, its IV and the
 * secret's hash in the encrypted preferences; unlocking (authenticateAndDecrypt) decrypts it again
 * and checks it against the hash. The listener hears only of success.
 */
class BiometricAuthenticator private constructor(
    private val activity: FragmentActivity,
    private val fragment: Fragment?,
    private val listener: Listener
) {

    interface Listener {
        fun onBiometricAuthSucceeded()
    }

    /**
     * Lazy, so the cryptography manager is only obtained when it is first used.
     */
    private val cryptographyManager: CryptographyManager by lazy { CryptographyManager.instance() }

    fun canAuthenticate(context: Context): Int {
        // Returns BiometricManager's status code for strong biometrics; only BIOMETRIC_SUCCESS
        // lets either flow go on.
        return BiometricManager.from(context).canAuthenticate(BIOMETRIC_STRONG)
    }

    fun authenticateAndEncrypt(context: Context) {
        if (canAuthenticate(context) != BiometricManager.BIOMETRIC_SUCCESS || !cryptographyManager.canUseCrypto()) {
            return
        }
        // The cipher is initialised before the prompt. The cipher handed back after authentication
        // supplies the IV that is stored alongside the cipher text.
        val cipher = cryptographyManager.getCipherForEncryption()
        authenticate(context, cipher) { authenticatedCipher ->
            val secret = ByteArray(SECRET_SIZE).also { SecureRandom().nextBytes(it) }.toBase64()
            val encryptedData = cryptographyManager.encrypt(secret, authenticatedCipher)
            // apply writes the preferences in the background, and the listener is told straight
            // after.
            mPreferences.edit()
                .putString(CIPHER_TEXT, encryptedData.encrypted.toBase64())
                .putString(INITIALIZATION_VECTOR_BIO, encryptedData.initializationVector.toBase64())
                .putString(HASH_TEXT, hash(secret))
                .apply()
            listener.onBiometricAuthSucceeded()
        }
    }

    fun authenticateAndDecrypt(context: Context) {
        val initializationVector = mPreferences.getString(INITIALIZATION_VECTOR_BIO, null)
        val cipherText = mPreferences.getString(CIPHER_TEXT, null)
        val hashText = mPreferences.getString(HASH_TEXT, null)
        // If any stored value is missing or empty, as before any enrolment, the method returns
        // without showing a prompt.
        if (initializationVector.isNullOrEmpty() || cipherText.isNullOrEmpty() || hashText.isNullOrEmpty() ||
            canAuthenticate(context) != BiometricManager.BIOMETRIC_SUCCESS || !cryptographyManager.canUseCrypto()) {
            return
        }
        // GCM decryption needs the IV saved at enrolment.
        val cipher = cryptographyManager.getCipherForDecryption(initializationVector.fromBase64())
        authenticate(context, cipher) { authenticatedCipher ->
            val secret = cryptographyManager.decrypt(cipherText.fromBase64(), authenticatedCipher)
            // If the hash of the decrypted secret differs from the stored hash, the listener is
            // not called.
            if (hash(secret) == hashText) {
                listener.onBiometricAuthSucceeded()
            }
        }
    }

    private fun authenticate(context: Context, cipher: Cipher, onAuthenticated: (Cipher) -> Unit) {
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // Only success is overridden, so errors and failed attempts reach the listener in
                // no way. A result without a cipher also does nothing.
                result.cryptoObject?.cipher?.let(onAuthenticated)
            }
        }
        val executor = ContextCompat.getMainExecutor(context)
        val prompt = if (fragment != null) {
            BiometricPrompt(fragment, executor, callback)
        } else {
            BiometricPrompt(activity, executor, callback)
        }
        // With strong biometrics as the only allowed authenticator, BiometricPrompt requires a
        // negative button text.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.biometric_prompt_title))
            .setNegativeButtonText(context.getString(R.string.biometric_prompt_cancel))
            .setAllowedAuthenticators(BIOMETRIC_STRONG)
            .build()
        prompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    private fun hash(secret: String): String =
        MessageDigest.getInstance("SHA-256").digest(secret.toByteArray(Charsets.UTF_8)).toBase64()

    /**
     * NO_WRAP keeps each value on one line, and fromBase64 decodes with the same flag.
     */
    private fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

    private fun String.fromBase64(): ByteArray = Base64.decode(this, Base64.NO_WRAP)

    companion object {
        private const val SECRET_SIZE = 32

        fun instance(activity: FragmentActivity, fragment: Fragment? = null, listener: Listener): BiometricAuthenticator {
            return BiometricAuthenticator(activity, fragment, listener)
        }
    }
}
