/*
 * Shows a full-window bottom sheet with a title, a description, a close icon and a submit button,
 * whose texts come from three shared companion fields. newInstance writes those fields and builds
 * the dialog. onCreate later calls setupDialog, which inflates the layout and reads the fields at
 * that moment, so the values present when the dialog is first shown are the ones displayed.
 */
package com.zalmeto.epswidgetlibrary.view.bottomsheet

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zalmeto.epswidgetlibrary.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class WLBottomSheetDialog(context: Context, appBottomSheetDialogTheme: Int) :
    BottomSheetDialog(context, appBottomSheetDialogTheme) {


    companion object {
        var buttonText: String? = null
        var description: String? = null
        var title: String? = null
        /**
         * Stores the texts in the shared fields rather than in the instance, so a later
         * newInstance call replaces what any dialog not yet shown will display.
         */
        fun newInstance(
            context: Context,
            title: String,
            buttonText: String,
            description: String
        ): WLBottomSheetDialog {
            this.buttonText = buttonText
            this.description = description
            this.title = title
            return WLBottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDialog(this@WLBottomSheetDialog)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

    }

    fun setupDialog(dialog: BottomSheetDialog) {
        val view = View.inflate(context, R.layout.bottom_sheet, null)
        dialog.setContentView(view)
        dismissWithAnimation = true
        (view.parent as View).setBackgroundColor(context.resources.getColor(android.R.color.transparent))

        val cancelBtnView: ImageView = view.findViewById(R.id.closeBtn)
        cancelBtnView.setOnClickListener { cancel() }

        val descriptionView: TextView = view.findViewById(R.id.description)
        val submitButtonView: TextView = view.findViewById(R.id.submitBtn)
        val titleView: TextView = view.findViewById(R.id.title)


        // The submit button only cancels the dialog, the same as the close icon does.
        submitButtonView.setOnClickListener {
            cancel()
        }
        // A null button text falls back to "Submit" and a null description to an empty string,
        // while the title is assigned as it stands.
        submitButtonView.text = buttonText ?: "Submit"
        descriptionView.text = description ?: ""
        titleView.text = title
    }


}
