/*
 * Builds the navigation action from the detail screen to the add/edit screen, packing configId and
 * isEditing into its argument Bundle. The private constructors leave the companion factory as the
 * only way to create it.
 */
package com.vellania.imc.fragments.config.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.vellania.imc.R

public class ConfigDetailFragmentDirections private constructor() {
  private data class ActionConfigDetailFragmentToConfigAddEditFragment(
    public val configId: String?,
    public val isEditing: Boolean = false,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_configDetailFragment_to_configAddEditFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // A null configId is still written, so the key is present with a null value.
        result.putString("configId", this.configId)
        result.putBoolean("isEditing", this.isEditing)
        return result
      }
  }

  public companion object {
    public fun actionConfigDetailFragmentToConfigAddEditFragment(configId: String?,
        isEditing: Boolean = false): NavDirections =
        ActionConfigDetailFragmentToConfigAddEditFragment(configId, isEditing)
  }
}
