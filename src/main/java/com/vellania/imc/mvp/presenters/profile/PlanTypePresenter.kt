/*
 * Gives the plan type screen read access to the subscription subtype stored in the session.
 */
package com.vellania.imc.mvp.presenters.profile

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.presenters.BasePresenter
import com.vellania.imc.mvp.viewcontracts.profile.PlanTypeContract
import com.zalmeto.internal.services.authentication.models.Subtype

class PlanTypePresenter(mApi: Api,
                        session: Session,
                        repo: ConfigsRepository) : BasePresenter<PlanTypeContract.ActivityView>(mApi, repo) {

    /**
     * Mutable, so the session that the subtype is read from can be replaced after construction.
     */
    var mSession: Session = session

    fun getSubtypeInfo(): Subtype? = mSession.getSubtype()
}
