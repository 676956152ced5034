/*
 * Presenter for the monitored location detail screen that exposes the brand name from the demo
 * configuration.
 */
package com.vellania.imc.mvp.presenters.profile

import com.vellania.imc.api.Api
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.presenters.BasePresenter
import com.vellania.imc.mvp.viewcontracts.profile.MonitoredLocationDetailContract

class MonitoredLocationDetailPresenter(mApi: Api, var repo: ConfigsRepository) :
    BasePresenter<MonitoredLocationDetailContract.ActivityView>(mApi, repo) {

    /**
     * Read again on each access; it is null when getDemoConfig returns null.
     */
    val brandName: String?
        get() = repo.getDemoConfig()?.brandName
}
