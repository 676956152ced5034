/*
 * Sets and reads a credit lock through the EPS credit service and reports the outcome to the view.
 * setLockUnlockStatus sends the new state, and only on a non-null result does it call
 * getLockUnlockStatus to fetch the current status for the view's lockStatusUpdated. In both
 * callbacks an error is shown only when the result is null and an exception is present; a null
 * result without an exception produces no view call.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.LockUnlockContract
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.credit.getLockStatus
import com.zalmeto.epsintegration.services.credit.models.lockUnlock.LockUnlockStatusResponse
import com.zalmeto.epsintegration.services.credit.setLocked

class LockUnlockPresenter(
    mApi: Api,
    private val eps: EPS,
    val session: Session,
    repo: ConfigsRepository
) : BasePresenter<LockUnlockContract.ActivityView>(mApi, repo) {

    fun setLockUnlockStatus(setLocked: Boolean) {
        eps.credit.setLocked(setLocked) { obj, e ->
            if (obj != null) {
                getLockUnlockStatus()
            } else {
                if (e != null) {
                    view?.showError("error", e.message)
                }
            }

        }
    }

    private fun getLockUnlockStatus() {
        eps.credit.getLockStatus { obj, e ->
            if (obj != null) {
                val response = obj as LockUnlockStatusResponse
                view?.lockStatusUpdated(response.lockStatus?.experianLockStatus!!)
            } else {
                if (e != null) {
                    view?.showError("error", e.message)
                }
            }

        }
    }
}
