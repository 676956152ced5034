package com.vellania.imc.utils.biometric.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * The keystore work shared by the [CryptographyManager] implementations: an AES-GCM key in the
 * Android keystore that may only be used after the user authenticates. Subclasses decide when a
 * new key is made and how the authentication requirement is set on the key.
 */
abstract class CryptographyManagerCommon : CryptographyManager {

    private var keyType: Int = KeyProperties.AUTH_BIOMETRIC_STRONG

    /**
     * Called each time a cipher for encryption is requested, before the key is read.
     */
    abstract fun onNewCipherRequested()

    /**
     * Sets on [builder] that the key needs user authentication.
     */
    abstract fun requireAuthenticationForEveryKeyUse(builder: KeyGenParameterSpec.Builder)

    fun getKeyType(): Int = keyType

    override fun setSecretKeyType(keyType: Int) {
        this.keyType = keyType
    }

    /**
     * Makes a new key under [KEY_NAME], replacing any earlier one.
     */
    fun generateAndStoreKey(): SecretKey {
        val builder = KeyGenParameterSpec.Builder(
            KEY_NAME,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_SIZE)
            .setUserAuthenticationRequired(true)
        requireAuthenticationForEveryKeyUse(builder)
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        keyGenerator.init(builder.build())
        return keyGenerator.generateKey()
    }

    private fun getSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
        keyStore.load(null)
        return keyStore.getKey(KEY_NAME, null) as? SecretKey ?: generateAndStoreKey()
    }

    private fun getCipher(): Cipher = Cipher.getInstance(TRANSFORMATION)

    override fun getCipherForEncryption(): Cipher {
        onNewCipherRequested()
        return getCipher().apply { init(Cipher.ENCRYPT_MODE, getSecretKey()) }
    }

    override fun getCipherForDecryption(initializationVector: ByteArray): Cipher {
        return getCipher().apply {
            init(Cipher.DECRYPT_MODE, getSecretKey(), GCMParameterSpec(GCM_TAG_LENGTH, initializationVector))
        }
    }

    override fun encrypt(plainData: String, cipher: Cipher): EncryptedData {
        val encrypted = cipher.doFinal(plainData.toByteArray(Charset.forName("UTF-8")))
        return EncryptedData(encrypted, cipher.iv)
    }

    override fun decrypt(encryptedData: ByteArray, cipher: Cipher): String {
        return String(cipher.doFinal(encryptedData), Charset.forName("UTF-8"))
    }

    override fun canUseCrypto(): Boolean {
        return try {
            KeyStore.getInstance(ANDROID_KEYSTORE).load(null)
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val KEY_NAME = "imc_biometric_key"
        private const val KEY_SIZE = 256
        private const val GCM_TAG_LENGTH = 128
        private const val TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/" +
                KeyProperties.BLOCK_MODE_GCM + "/" + KeyProperties.ENCRYPTION_PADDING_NONE
    }
}
