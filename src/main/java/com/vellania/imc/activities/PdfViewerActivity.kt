/*
 * Shows a bundled PDF and lets the user share it. On creation, the raw resource named by the
 * PDF_RES_ID extra is copied to a pdf folder on external storage. The copy is exposed through
 * FileProvider, and its content URI goes into fileUriList, which the share icon passes to a
 * chooser. The same resource id is rendered directly by the PdfViewer library inside flPdfViewer.
 * Once branding loads, it colors the status bar and toolbar.
 */
package com.vellania.imc.activities

import android.content.Intent
import android.net.Uri
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.WindowManager
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.presenters.PdfViewerPresenter
import com.vellania.imc.mvp.viewcontracts.PdfViewerContract
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.danjdt.pdfviewer.PdfViewer
import com.danjdt.pdfviewer.utils.PdfPageQuality
import com.danjdt.pdfviewer.view.PdfViewerRecyclerView
import kotlinx.android.synthetic.main.activity_pdf_viewer.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject

class PdfViewerActivity : ImcBaseActivity(), PdfViewerContract.ActivityView {

    @Inject
    lateinit var mPresenter: PdfViewerPresenter

    private var filenameGlobal = ""
    var fileNames = ArrayList<String>()
    var fileUriList = ArrayList<Uri>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setting the transition before super.onCreate applies the slide to this activity's
        // entrance. onBackPressed plays the mirrored slide on exit.
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        super.onCreate(savedInstanceState)
        val res = resources
        // PDF_RES_ID must hold an Int resource id. Its entry name names both the copied file and
        // the raw lookup in downloadFileFromRawFolder.
        val filename = res.getResourceEntryName(intent.extras?.get("PDF_RES_ID") as Int)
        filenameGlobal = filename
        // The copy runs before the layout is set, so fileUriList already holds its URI by the time
        // the share icon can be tapped.
        downloadFileFromRawFolder(filename)
        setContentView(R.layout.activity_pdf_viewer)

        tbPdfViewer.setNavigationOnClickListener {
            onBackPressed()
        }

        iv_share_pdf.setOnClickListener {
            chooseApp(fileUriList)
        }

        // Set title
        txtvPdfViewerTitle.text = getString(R.string.summary_of_benefits_title)

        // Create new PdfViewer based on context and viewContainer
        PdfViewer.Builder(flPdfViewer).view(PdfViewerRecyclerView(this)).setZoomEnabled(true).quality(PdfPageQuality.QUALITY_1440).build().load(intent.getIntExtra("PDF_RES_ID",0))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
    }

    override fun onViewIsReady() {
        mPresenter.setView(this)
    }

    override fun showError(title: String?, message: String?) {
        ErrorBannerGenerator.get().showMessage(title, message)
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        val primaryColor = branding.theme.colors.primaryColor()
        window.apply {
            // The translucent flag must be cleared and system bar background drawing enabled for
            // statusBarColor to take effect.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = primaryColor
        }
        tbPdfViewer.apply {
            // Set Background Color
            background = ColorDrawable(primaryColor)

            // Tint navigation icon with header font color
            navigationIcon?.setTint(branding.theme.colors.headerFont())
        }
    }

    private fun chooseApp(imageUris: ArrayList<Uri>) {
        // Each URI is added as an application/pdf stream. The read grant on the chooser intent
        // lets the chosen app open FileProvider content URIs it has no other access to.
        val builder = ShareCompat.IntentBuilder.from(this).setType("application/pdf")
        for (imageUri in imageUris) {
            if (imageUri != null) {
                builder.addStream(imageUri)
            }
        }
        builder.setChooserTitle("Select App to share your file with")
        val intent = builder.createChooserIntent().apply {
            // Provide read access
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(intent)
    }


    private fun downloadFileFromRawFolder(pdfName: String){
        try {
            val inputStream: InputStream = resources.openRawResource(resources.getIdentifier(pdfName, "raw", packageName))

            // Append the fileName to a chosen directory anywhere within your app's files
            val outFile = File(checkFolder(), "$pdfName.pdf")
            // If the output file cannot be opened, the input stream is closed first, and the
            // exception then reaches the outer catch, which only prints it.
            val fileOutput = try { FileOutputStream(outFile) } catch (ex: IOException) { inputStream.close(); throw ex }

            try {
                // Copies in 2 MiB (2,097,152-byte) chunks, so a 5 MiB file is written as 2, 2 and
                // 1 MiB. At end of stream read returns -1, which fails the 0 < rd test and ends
                // the loop.
                val buf = ByteArray(1024 * 1024 * 2)
                var rd: Int = -1
                while (0 < inputStream.read(buf).also { rd = it }) {
                    fileOutput.write(buf, 0, rd)
                }

            } finally {

                // close input and output streams
                inputStream.close()
                fileOutput.close()

                // The authority must match the FileProvider declared in the manifest, and outFile
                // must lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                val authority = application.packageName + ".fileprovider"
                val outputFileUri = FileProvider.getUriForFile(this, authority, outFile)
                fileUriList.add(outputFileUri)
                fileNames.add("$pdfName.pdf")
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    private fun checkFolder(): File {
        // The "pdf" folder sits under the app's external files folder (below Android 10, under
        // external storage); res/xml/file_paths.xml shares both.
        val dirPath = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "${(this.getExternalFilesDir(null)?.absolutePath.toString())}"+"/pdf"
        else "${Environment.getExternalStorageDirectory()}"+"/pdf"
        val fileOfFileFolder = File(dirPath)
        // mkdir creates only the final pdf level. An existing folder is reused, and
        // FileOutputStream overwrites any earlier copy with the same name.
        if(!fileOfFileFolder.exists()) {
            fileOfFileFolder.mkdir()

        }
        return fileOfFileFolder
    }

    override fun loadStarted() {

    }
    override fun loadEnded() {

    }
}
