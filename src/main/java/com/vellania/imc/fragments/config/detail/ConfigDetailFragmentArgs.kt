/*
 * Carries the required configId argument and converts it to and from a Bundle or SavedStateHandle
 * under the key "configId". Both readers reject a missing key and a present but null value with
 * IllegalArgumentException, so every instance holds a non-null id.
 */
package com.vellania.imc.fragments.config.detail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConfigDetailFragmentArgs(
  public val configId: String,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("configId", this.configId)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("configId", this.configId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConfigDetailFragmentArgs {
      // The loader is set before anything is read, since Bundle uses it when unparcelling stored
      // values.
      bundle.classLoader = ConfigDetailFragmentArgs::class.java.classLoader
      val __configId : String?
      if (bundle.containsKey("configId")) {
        __configId = bundle.getString("configId")
        if (__configId == null) {
          throw IllegalArgumentException("Argument \"configId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"configId\" is missing and does not have an android:defaultValue")
      }
      return ConfigDetailFragmentArgs(__configId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfigDetailFragmentArgs
        {
      val __configId : String?
      if (savedStateHandle.contains("configId")) {
        // The indexed get is an unchecked generic read into String?, so a value of another type is
        // not detected here.
        __configId = savedStateHandle["configId"]
        if (__configId == null) {
          throw IllegalArgumentException("Argument \"configId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"configId\" is missing and does not have an android:defaultValue")
      }
      return ConfigDetailFragmentArgs(__configId)
    }
  }
}
