/*
 * Supplies the navigation directions out of the config introduction screen. One leads to the
 * add/edit screen and carries configId and isEditing in a Bundle. The other leads to the saved
 * configs screen with no arguments.
 */
package com.vellania.imc.fragments.config

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.vellania.imc.R

/**
 * The private constructor means instances are never created; callers use only the companion
 * factories.
 */
class ConfigIntroductionFragmentDirections private constructor() {
  private data class ActionConfigIntroductionFragmentToConfigAddEditFragment(
    public val configId: String?,
    public val isEditing: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_configIntroductionFragment_to_configAddEditFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // These keys must match the argument names the destination reads. A null configId is stored
      // as a null string entry under its key.
      result.putString("configId", this.configId)
      result.putBoolean("isEditing", this.isEditing)
      return result
    }
  }

  companion object {
    public
        fun actionConfigIntroductionFragmentToConfigAddEditFragment(configId: String?, isEditing: Boolean = false): NavDirections
        = ActionConfigIntroductionFragmentToConfigAddEditFragment(configId, isEditing)

    /**
     * ActionOnlyNavDirections carries just the action id, with an empty arguments Bundle.
     */
    public fun actionConfigIntroductionFragmentToSavedConfigsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_configIntroductionFragment_to_savedConfigsFragment)
  }
}
