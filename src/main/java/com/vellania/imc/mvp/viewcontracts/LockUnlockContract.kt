/*
 * Activity view contract that is told of lock status changes as a string.
 */
package com.vellania.imc.mvp.viewcontracts

interface LockUnlockContract {
    interface ActivityView : BaseView {
        fun lockStatusUpdated(lockStatus: String)
    }
}
