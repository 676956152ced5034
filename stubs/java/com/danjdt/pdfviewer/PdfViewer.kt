// Stand-in for the com.danjdt android-pdfviewer library (not served by Maven): only the members the
// app calls. It copies the raw PDF to the cache and shows its pages in a PdfViewerRecyclerView.
package com.danjdt.pdfviewer

import android.view.ViewGroup
import androidx.annotation.RawRes
import com.danjdt.pdfviewer.utils.PdfPageQuality
import com.danjdt.pdfviewer.view.PdfViewerRecyclerView
import java.io.File

class PdfViewer private constructor(
    private val container: ViewGroup,
    private val view: PdfViewerRecyclerView,
    private val quality: PdfPageQuality
) {

    fun load(@RawRes resId: Int) {
        val context = container.context
        val file = File(context.cacheDir, "pdfviewer_$resId.pdf")
        context.resources.openRawResource(resId).use { input -> file.outputStream().use { input.copyTo(it) } }
        view.setDocument(file, quality.value)
        if (view.parent == null) {
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    class Builder(private val container: ViewGroup) {
        private var view: PdfViewerRecyclerView? = null
        private var zoomEnabled = false
        private var quality = PdfPageQuality.QUALITY_1440

        fun view(view: PdfViewerRecyclerView) = apply { this.view = view }

        fun setZoomEnabled(zoomEnabled: Boolean) = apply { this.zoomEnabled = zoomEnabled }

        fun quality(quality: PdfPageQuality) = apply { this.quality = quality }

        fun build(): PdfViewer {
            val pdfView = view ?: PdfViewerRecyclerView(container.context)
            pdfView.zoomEnabled = zoomEnabled
            return PdfViewer(container, pdfView, quality)
        }
    }
}
