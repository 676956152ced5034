/*
 * Implements CryptographyManagerCommon's hooks for Android R onward, calling generateAndStoreKey
 * on each new cipher request.
 */
package com.vellania.imc.utils.biometric.crypto

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.R)
class CryptographyManagerApi : CryptographyManagerCommon() {

    override fun onNewCipherRequested() {
        generateAndStoreKey()
    }

    override fun requireAuthenticationForEveryKeyUse(builder: KeyGenParameterSpec.Builder) {
        // A timeout of 0 requires authentication for every key use, and getKeyType supplies the
        // allowed authenticator types.
        builder.setUserAuthenticationParameters(0, getKeyType())
    }
}
