/*
 * Pairs ciphertext with the IV needed later to decrypt it.
 */
package com.vellania.imc.utils.biometric.crypto

class EncryptedData(
        val encrypted: ByteArray,
        val initializationVector: ByteArray
)
