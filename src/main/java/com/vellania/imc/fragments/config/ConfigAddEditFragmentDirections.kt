/*
 * Builds the NavDirections for leaving the config add/edit screen. One action goes to the saved
 * configs list with no arguments. The other goes to the config detail screen with a non-null
 * configId stored under "configId". With the constructor private, the companion functions are the
 * only way to get these directions.
 */
package com.vellania.imc.fragments.config

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.vellania.imc.R

class ConfigAddEditFragmentDirections private constructor() {
    private data class ActionConfigAddEditFragmentToConfigDetailFragment(val configId: String) :
        NavDirections {
        override fun getActionId(): Int = R.id.action_configAddEditFragment_to_configDetailFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("configId", this.configId)
                return result
            }
    }

    companion object {
        fun actionConfigAddEditFragmentToSavedConfigsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_configAddEditFragment_to_savedConfigsFragment)

        fun actionConfigAddEditFragmentToConfigDetailFragment(configId: String): NavDirections =
            ActionConfigAddEditFragmentToConfigDetailFragment(configId)
    }
}
