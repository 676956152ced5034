/*
 * Shows a bottom sheet that fills the window height when it opens. onCreateView inflates the
 * list-dialog layout and keeps its txtvPasteCode text view. onCreateDialog registers a show
 * listener that resizes and expands the sheet. newInstance sets branding as a plain field, so it
 * is not kept if the system recreates the fragment.
 */
package com.vellania.imc.fragments

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet dialog fragment that expands to the full window height when shown.
 */
class PasswordManagerDialogFragment : BottomSheetDialogFragment() {

    var branding: Branding? = null

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var mDigitalPrivacyButtonActivatePassword: TextView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_password_manager_dialog_list_dialog, container, false)
        val rootView:View = view
        mDigitalPrivacyButtonActivatePassword = rootView.findViewById(R.id.txtvPasteCode)

        this.branding?.let {branding->
            branding.theme?.colors?.primaryColor()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState)
        // Resizing waits for the show event, when the sheet view exists inside the dialog.
        dialog.setOnShowListener {di->
            setupFullHeight(di as BottomSheetDialog)
        }

        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // Looks up the sheet by this app's id; a null result makes the cast to View throw.
        val bottomSheet :FrameLayout? = bottomSheetDialog.findViewById(R.id.linear_sheet_dialog)
        val behavior :BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet as View)
        val layoutParams: ViewGroup.LayoutParams? = bottomSheet.layoutParams
        val windowsHeight: Int = getWindowHeight()
        if (layoutParams != null) {
            // Setting the window height, for example 2000 pixels, together with STATE_EXPANDED
            // opens the sheet fully instead of at peek height.
            layoutParams.height = windowsHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity?)?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val windowsHeight = displayMetrics.heightPixels
        return windowsHeight
    }
    private inner class ViewHolder internal constructor(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_password_manager_dialog_list_dialog_item,
                parent,
                false
            )
        ) {
        internal val text: TextView

        init {
            text = itemView.findViewById(R.id.text)
        }
    }

    /**
     * Shows each row's position as its text, so row 3 reads "3"; the count is fixed when the
     * adapter is created.
     */
    private inner class ItemAdapter(private val mItemCount: Int) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context),
                parent
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.text = position.toString()
        }

        override fun getItemCount(): Int {
            return mItemCount
        }
    }

    companion object {

        /**
         * Takes a non-null branding, though the field accepts null.
         */
        fun newInstance(branding: Branding): PasswordManagerDialogFragment {
            val fragment = PasswordManagerDialogFragment()
            fragment.branding = branding
            return fragment
        }
    }
}
