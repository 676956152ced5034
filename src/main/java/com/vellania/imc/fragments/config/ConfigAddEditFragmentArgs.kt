/*
 * Holds the arguments of the config add/edit screen for Navigation: a nullable configId and an
 * isEditing flag that defaults to false. toBundle and toSavedStateHandle write both values under
 * the keys "configId" and "isEditing", and fromBundle and fromSavedStateHandle read them back, so
 * these key strings must match on both sides. configId must be present even when its value is
 * null, while a missing isEditing falls back to false.
 */
package com.vellania.imc.fragments.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConfigAddEditFragmentArgs(val configId: String?, val isEditing: Boolean = false) :
    NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("configId", this.configId)
        result.putBoolean("isEditing", this.isEditing)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("configId", this.configId)
        result.set("isEditing", this.isEditing)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigAddEditFragmentArgs {
            // Sets the class loader before any read so the bundle can unparcel its contents with
            // this class's loader.
            bundle.setClassLoader(ConfigAddEditFragmentArgs::class.java.classLoader)
            val __configId : String?
            if (bundle.containsKey("configId")) {
                __configId = bundle.getString("configId")
            } else {
                throw IllegalArgumentException("Required argument \"configId\" is missing and does not have an android:defaultValue")
            }
            val __isEditing : Boolean
            if (bundle.containsKey("isEditing")) {
                __isEditing = bundle.getBoolean("isEditing")
            } else {
                __isEditing = false
            }
            return ConfigAddEditFragmentArgs(__configId, __isEditing)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfigAddEditFragmentArgs {
            val __configId : String?
            if (savedStateHandle.contains("configId")) {
                __configId = savedStateHandle["configId"]
            } else {
                throw IllegalArgumentException("Required argument \"configId\" is missing and does not have an android:defaultValue")
            }
            val __isEditing : Boolean?
            if (savedStateHandle.contains("isEditing")) {
                __isEditing = savedStateHandle["isEditing"]
                if (__isEditing == null) {
                    throw IllegalArgumentException("Argument \"isEditing\" of type boolean does not support null values")
                }
            } else {
                __isEditing = false
            }
            return ConfigAddEditFragmentArgs(__configId, __isEditing)
        }
    }
}
