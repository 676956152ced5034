/*
 * Shows a full-window bottom sheet with a primary line, a secondary line, an action row and a
 * cancel row. newInstance passes its arguments through the shared companion fields, and the
 * private instance fields copy them during construction. Each dialog therefore keeps its own
 * values even if newInstance runs again before it is shown. setupDialog, called from onCreate,
 * inflates the layout and wires the rows to those copies.
 */
package com.zalmeto.epswidgetlibrary.view.bottomsheet

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.zalmeto.epswidgetlibrary.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class WLCompactBottomSheetDialog(context: Context, appBottomSheetDialogTheme: Int) :
    BottomSheetDialog(context, appBottomSheetDialogTheme) {

    /**
     * These values are shared by every instance; newInstance must set them before the dialog is
     * created, because each dialog copies them when it is constructed.
     */
    companion object {
        var primaryText: String? = null
        var secondaryText: String? = null
        var onActionButtonClick: (() -> Unit)? = null

        fun newInstance(
            context: Context,
            primary: String,
            secondary: String,
            action: (() -> Unit)? = null,
        ): WLCompactBottomSheetDialog {
            this.primaryText = primary
            this.secondaryText = secondary
            this.onActionButtonClick = action
            val dialog = WLCompactBottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
            // The action is cleared once the new dialog has copied it, so a later dialog built
            // without going through newInstance gets no callback. The two texts are left in place.
            this.onActionButtonClick = null
            return dialog
        }
    }

    private val dialogPrimaryText = primaryText
    private val dialogSecondaryText = secondaryText
    private val dialogActionButtonClick = onActionButtonClick

    lateinit var actionButton : LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDialog(this@WLCompactBottomSheetDialog)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

    }

    fun setupDialog(dialog: BottomSheetDialog) {

        dialog.setContentView(View.inflate(context, R.layout.widget_compact_bottom_sheet, null))
        dismissWithAnimation = true

        // Dismisses before running the callback, so the action runs while the sheet is already
        // closing. If the row id is not found, the ?. skips setting the listener.
        dialog.findViewById<LinearLayout>(R.id.llConfigAddEditBottomDialogAction)
            ?.setOnClickListener {
                dialog.dismiss()
                dialogActionButtonClick?.invoke()
            }
        dialog.findViewById<LinearLayout>(R.id.llConfigAddEditBottomDialogCancel)
            ?.setOnClickListener {
                dialog.dismiss()
            }


        dialog.findViewById<TextView>(R.id.txtvCompactBottomSheetPrimary)
            ?.text = dialogPrimaryText
        dialog.findViewById<TextView>(R.id.txtvCompactBottomSheetSecondary)
            ?.text = dialogSecondaryText

    }


}
