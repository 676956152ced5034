/*
 * Binds the promo code view to the base presenter and adds no behaviour of its own.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.PromoCodeContract

class PromoCodePresenter(mApi: Api, repo: ConfigsRepository) : BasePresenter<PromoCodeContract.View>(mApi, repo)
