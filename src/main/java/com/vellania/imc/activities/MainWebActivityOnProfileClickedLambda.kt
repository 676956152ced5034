/*
 * Intent setup callback that leaves the intent unchanged, adding no action, flags or extras.
 */
package com.vellania.imc.activities

import android.content.Intent

internal object MainWebActivityOnProfileClickedLambda : Function1<Intent, Unit> {
  override fun invoke(to: Intent) {
    //NO-OP
  }
}
