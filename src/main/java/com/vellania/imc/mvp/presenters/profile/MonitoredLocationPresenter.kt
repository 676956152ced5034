/*
 * Connects the monitored location view to the base presenter with its API and configuration
 * repository, and adds no behaviour of its own.
 */
package com.vellania.imc.mvp.presenters.profile

import com.vellania.imc.api.Api
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.presenters.BasePresenter
import com.vellania.imc.mvp.viewcontracts.profile.MonitoredLocationContract

class MonitoredLocationPresenter(mApi: Api, repo: ConfigsRepository) :
    BasePresenter<MonitoredLocationContract.ActivityView>(mApi, repo)
