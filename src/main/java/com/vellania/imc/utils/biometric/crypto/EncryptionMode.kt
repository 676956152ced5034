/*
 * Names the direction a cipher is set up for.
 */
package com.vellania.imc.utils.biometric.crypto

enum class EncryptionMode {
	ENCRYPT,
	DECRYPT,
}
