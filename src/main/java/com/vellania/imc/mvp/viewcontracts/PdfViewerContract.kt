/*
 * Nests an activity view that adds nothing to BaseView.
 */
package com.vellania.imc.mvp.viewcontracts

interface PdfViewerContract {
    interface ActivityView: BaseView
}
