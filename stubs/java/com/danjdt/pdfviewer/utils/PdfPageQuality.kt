// Stand-in for the com.danjdt android-pdfviewer library (not served by Maven): page width in pixels.
package com.danjdt.pdfviewer.utils

enum class PdfPageQuality(val value: Int) {
    QUALITY_1440(1440)
}
