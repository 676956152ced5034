/*
 * Presenter for the PDF viewer activity view, adding nothing to what BasePresenter provides.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.PdfViewerContract

class PdfViewerPresenter(mApi: Api, repo: ConfigsRepository) : BasePresenter<PdfViewerContract.ActivityView>(mApi, repo)
