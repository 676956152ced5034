package com.vellania.imc.utils.biometric.crypto

import javax.crypto.Cipher

/**
 * Interface for the convenience functions for dealing with biometrics.
 */
interface CryptographyManager {

    /**
     * Encrypts the [plainData] using the [cipher] and returns the result as a [EncryptedData]
     */
    fun encrypt(plainData: String, cipher: Cipher): EncryptedData

    /**
     * Decrypts the [encryptedData] using [cipher] parameter and returns the result as a [String]
     */
    fun decrypt(encryptedData: ByteArray, cipher: Cipher): String

    /**
     * Returns a [Cipher] set in [EncryptionMode.DECRYPT] decrypt mode
     */
    fun getCipherForDecryption(initializationVector: ByteArray): Cipher

    /**
     * Returns a [Cipher] set in [EncryptionMode.ENCRYPT] encrypt mode
     */
    fun getCipherForEncryption(): Cipher

    /**
     * Returns a [Boolean] true in case crypto operation is possible,
     * false otherwise
     */
    fun canUseCrypto(): Boolean

    /**
     * Set a new Secret Key [Int] identifier
     */
    fun setSecretKeyType(keyType: Int)

    companion object {

        /**
         * Returns an instance of the implementation of the [CryptographyManager] interface
         */
        fun instance(): CryptographyManager {
            // Every call creates a new CryptographyManagerApi. That class requires Android R (API
            // 30) or later, so callers on older devices must not reach this.
            return CryptographyManagerApi()
        }
    }
}
