/*
 * Builds the navigation directions that the saved-configs screen hands to a NavController. Each
 * companion factory wraps its arguments in a private data class. That class's action id picks the
 * destination, and its Bundle carries the arguments under fixed keys. Callers see only
 * NavDirections, so the target screens must read the same key names.
 */
package com.vellania.imc.fragments.config.list

import android.os.Bundle
import androidx.navigation.NavDirections
import com.vellania.imc.R

class SavedConfigsFragmentDirections private constructor() {
    private data class ActionSavedConfigsFragmentToConfigAddEditFragment(val configId: String?, val isEditing: Boolean = false) : NavDirections {
        override fun getActionId(): Int = R.id.action_savedConfigsFragment_to_configAddEditFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            // configId may be null for the add/edit route, and putString then stores null under
            // the key.
            result.putString("configId", this.configId)
            result.putBoolean("isEditing", this.isEditing)
            return result
        }
    }

    private data class ActionSavedConfigsFragmentToConfigDetailFragment(val configId: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_savedConfigsFragment_to_configDetailFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("configId", this.configId)
            return result
        }
    }

    companion object {
        /**
         * isEditing defaults to false, so leaving it out gives the add case rather than edit.
         */
        fun actionSavedConfigsFragmentToConfigAddEditFragment(configId: String?, isEditing: Boolean = false): NavDirections = ActionSavedConfigsFragmentToConfigAddEditFragment(configId, isEditing)
        fun actionSavedConfigsFragmentToConfigDetailFragment(configId: String): NavDirections = ActionSavedConfigsFragmentToConfigDetailFragment(configId)
    }
}
