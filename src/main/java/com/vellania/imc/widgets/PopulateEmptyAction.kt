/*
 * Intent action with an empty body: applying it leaves the intent unchanged.
 */
package com.vellania.imc.widgets

import android.content.Intent

internal object PopulateEmptyAction : (Intent) -> Unit {
    override fun invoke(intent: Intent) {

    }
}
