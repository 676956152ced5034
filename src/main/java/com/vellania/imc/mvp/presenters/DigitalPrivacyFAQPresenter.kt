/*
 * Presenter for the digital privacy FAQ view that adds only a brand name lookup. The name comes
 * from the selected demo configuration and is null when none is selected.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.DigitalPrivacyFaqContract
import com.zalmeto.epsintegration.EPS

class DigitalPrivacyFAQPresenter (
        mApi: Api,
        private val eps: EPS,
        val session: Session,
        val repo: ConfigsRepository
) : BasePresenter<DigitalPrivacyFaqContract.ActivityView>(mApi, repo) {

    fun getBrandName(): String? {
        return repo.getDemoConfig()?.brandName
    }
}
