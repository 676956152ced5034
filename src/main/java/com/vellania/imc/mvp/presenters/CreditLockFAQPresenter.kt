/*
 * Presenter for the credit lock FAQ view that adds only a brand name lookup. The name comes from
 * the selected demo configuration and is null when none is selected.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.CreditLockFAQContract
import com.zalmeto.epsintegration.EPS

class CreditLockFAQPresenter(
        mApi: Api,
        private val eps: EPS,
        val session: Session,
        val repo: ConfigsRepository
) : BasePresenter<CreditLockFAQContract.ActivityView>(mApi, repo) {

    fun getBrandName(): String? {
        return repo.getDemoConfig()?.brandName
    }
}
