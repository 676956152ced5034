package com.vellania.imc.utils

/**
 * Callback to be implemented in Activity.
 *
 */
interface IOnBackPressed {

    /**
     * The Boolean result tells the activity whether the press was handled.
     */
    fun onBackPressed(): Boolean

}
