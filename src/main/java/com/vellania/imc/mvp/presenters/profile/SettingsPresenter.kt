/*
 * Lets the settings screen read the subscription subtype held in the session.
 */
package com.vellania.imc.mvp.presenters.profile

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.presenters.BasePresenter
import com.vellania.imc.mvp.viewcontracts.profile.SettingsContract
import com.zalmeto.internal.services.authentication.models.Subtype

class SettingsPresenter(mApi: Api, val session: Session, repo: ConfigsRepository) :
    BasePresenter<SettingsContract.ActivityView>(mApi, repo) {

    /**
     * The result is nullable, so the view must handle a missing subtype.
     */
    fun getSubtypeInfo(): Subtype? = session.getSubtype()
}
