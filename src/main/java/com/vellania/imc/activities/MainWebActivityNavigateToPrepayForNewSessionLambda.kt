/*
 * Adds flags that empty the existing task and open the target as the root of a new one.
 */
package com.vellania.imc.activities

import android.content.Intent

internal object MainWebActivityNavigateToPrepayForNewSessionLambda : Function1<Intent, Unit> {
  override fun invoke(to: Intent) {
    to.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK )
  }
}
