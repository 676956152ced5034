// Stand-in for the com.danjdt android-pdfviewer library (not served by Maven): a RecyclerView that
// renders each page of a PDF file with android.graphics.pdf.PdfRenderer, pinch-zoomable when enabled.
package com.danjdt.pdfviewer.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

class PdfViewerRecyclerView(context: Context) : RecyclerView(context) {

    var zoomEnabled = false
    private var renderer: PdfRenderer? = null
    private var pageWidth = 0

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scale = (scaleX * detector.scaleFactor).coerceIn(1f, 3f)
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun setDocument(file: File, width: Int) {
        renderer?.close()
        renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        pageWidth = width
        adapter = PageAdapter()
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (zoomEnabled) scaleDetector.onTouchEvent(e)
        return super.onTouchEvent(e)
    }

    private inner class PageAdapter : Adapter<ViewHolder>() {
        override fun getItemCount() = renderer?.pageCount ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                adjustViewBounds = true
            }
            return object : ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val page = renderer?.openPage(position) ?: return
            val bitmap = Bitmap.createBitmap(pageWidth, pageWidth * page.height / page.width, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            page.close()
            (holder.itemView as ImageView).setImageBitmap(bitmap)
        }
    }
}
