/*
 * Shows a non-cancelable dialog with a title, a body and an optional image, set up as a delete
 * confirmation, an edit or error prompt, or plain info. newInstance sets the fields before the
 * dialog is shown. onSaveInstanceState and onCreate carry those fields across recreation through
 * the saved-state Bundle, and listeners that are added fragments are kept as fragment-manager
 * references. onViewCreated then fills the layout and wires each button to dismiss the dialog or
 * to call back through DeleteItemListener or EditItemListener.
 */
package com.vellania.imc.fragments

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.utils.FontFamilySettings
import kotlin.jvm.JvmStatic

/**
 * Shows a title, body and optional image in one of three modes: delete, edit, or plain info. Its
 * fields are set by newInstance and restored from the saved instance state when the fragment is
 * recreated.
 */
class MonitoredInfoDialogFragment : DialogFragment() {
    /**
     * Called by the confirming button in delete mode; after recreation it is restored only from a
     * saved added fragment or from a host activity that implements the interface, otherwise it
     * stays unset.
     */
    private lateinit var mDeleteListener: DeleteItemListener
    /**
     * Called by the primary button in edit mode and restored the same way as mDeleteListener.
     */
    private lateinit var mEditListener: EditItemListener
    private var mDelete: Boolean = false
    private var mEdit: Boolean = false
    /**
     * Chooses the edit-mode layout; newInstance defaults it to NONE, and onSaveInstanceState
     * writes it only once it has been set.
     */
    private lateinit var mErrorType: ErrorType
    private var mTitle: String = ""
    private var mBody: String = ""
    /**
     * Drawable resource id, where 0 means no image and the tooltip view is hidden.
     */
    private var mImgSrc: Int = 0
    /**
     * A value of 0 keeps the layout's colours; any other colour tints the primary button
     * background and the secondary button text.
     */
    private var mPrimaryButtonColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme_transparent)
        // A null state means a fresh instance whose fields already came from newInstance;
        // otherwise every field is overwritten from the keys written in onSaveInstanceState, and
        // missing strings fall back to "".
        savedInstanceState?.let { state ->
            mTitle = state.getString("title", "")
            mBody = state.getString("body", "")
            mDelete = state.getBoolean("delete")
            mEdit = state.getBoolean("edit")
            mImgSrc = state.getInt("imgSrc")
            mPrimaryButtonColor = state.getInt("primaryButtonColor")
            (state.getSerializable("errorType") as? ErrorType)?.let { mErrorType = it }
            // A listener is the fragment that showed the dialog (in the same fragment manager), or
            // else the host activity.
            ((parentFragmentManager.getFragment(state, "deleteListener") ?: activity) as? DeleteItemListener)?.let { mDeleteListener = it }
            ((parentFragmentManager.getFragment(state, "editListener") ?: activity) as? EditItemListener)?.let { mEditListener = it }
        }
    }

    /**
     * Keys here must match the ones read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", mTitle)
        outState.putString("body", mBody)
        outState.putBoolean("delete", mDelete)
        outState.putBoolean("edit", mEdit)
        outState.putInt("imgSrc", mImgSrc)
        outState.putInt("primaryButtonColor", mPrimaryButtonColor)
        if (::mErrorType.isInitialized) outState.putSerializable("errorType", mErrorType)
        // Only a listener that is a currently added fragment can be saved by reference; an
        // activity listener needs no entry because onCreate falls back to the activity.
        if (::mDeleteListener.isInitialized) (mDeleteListener as? Fragment)?.takeIf { it.isAdded }?.let { parentFragmentManager.putFragment(outState, "deleteListener", it) }
        if (::mEditListener.isInitialized) (mEditListener as? Fragment)?.takeIf { it.isAdded }?.let { parentFragmentManager.putFragment(outState, "editListener", it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The two-argument inflate attaches the view to container when container is non-null.
        return inflater.inflate(R.layout.fragment_monitored_info_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so only the close button or a
        // button handler does.
        isCancelable = false
        requireView().findViewById<TextView>(R.id.txtvMonitoredInfoFragTitle).text = mTitle
        requireView().findViewById<TextView>(R.id.txtvMonitoredInfoFragTitle)
            .typeface = FontFamilySettings.boldTypeFace()

        requireView().findViewById<TextView>(R.id.txtvMonitoredInfoFragBody).text = mBody
        requireView().findViewById<TextView>(R.id.txtvMonitoredInfoFragBody)
            .typeface = FontFamilySettings.clearTypeFace()

        requireView().findViewById<TextView>(R.id.txtvYesDelete).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.txtvNoGoBack).typeface =
            FontFamilySettings.boldTypeFace()
        // The cast requires the primary button's background to be a GradientDrawable whenever a
        // colour is given.
        if (mPrimaryButtonColor != 0) {
            val d =
                requireView().findViewById<TextView>(R.id.txtvYesDelete).background as GradientDrawable
            d.setColor(mPrimaryButtonColor)
            requireView().findViewById<TextView>(R.id.txtvNoGoBack).setTextColor(mPrimaryButtonColor)
        }
        requireView().findViewById<ImageButton>(R.id.imgcMonitoredInfoFragClose)
            .setOnClickListener {
                dialog?.dismiss()
            }


        // Delete mode is checked first, so it wins when both mDelete and mEdit are true.
        if (mDelete) {
            requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.txtvYesDelete).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txtvNoGoBack).visibility = View.VISIBLE
            // Default confirm label: a title containing "Unlink" gets the unlink wording and any
            // other title gets the delete wording; the two exact-title checks below can replace
            // it.
            if (mTitle.contains("Unlink")) {
                requireView().findViewById<TextView>(R.id.txtvYesDelete).text =
                    resources.getString(R.string.confirm_unlink)
            } else {
                requireView().findViewById<TextView>(R.id.txtvYesDelete).text =
                    resources.getString(R.string.confirm_delete)
            }
            // For the install title, both buttons are relabeled, the body is left-aligned, the OS
            // and device-type views are shown, and this is the only delete-mode case that can show
            // mImgSrc.
            if (mTitle == getString(R.string.install_app_title)) {
                requireView().findViewById<TextView>(R.id.txtvYesDelete).text =
                    getString(R.string.install_app_primary_button)
                requireView().findViewById<TextView>(R.id.txtvNoGoBack).text =
                    getString(R.string.install_app_secondary_button)
                requireView().findViewById<TextView>(R.id.txtvMonitoredInfoFragBody).textAlignment =
                    View.TEXT_ALIGNMENT_TEXT_START
                requireView().findViewById<TextView>(R.id.txtvDegitalDiviceOS).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.txtvDigitalDeviceType).visibility =
                    View.VISIBLE
                if (mImgSrc != 0) {
                    requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip)
                        .setImageResource(mImgSrc)
                } else {
                    requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip).visibility =
                        View.GONE
                }
            }
            // For this title the button roles are swapped: tapping txtvNoGoBack calls
            // deleteItemConfirmed and tapping txtvYesDelete only dismisses.
            if (mTitle == getString(R.string.are_you_sure)) {
                requireView().findViewById<TextView>(R.id.txtvYesDelete).text =
                    getString(R.string.confirm_signed_in)
                requireView().findViewById<TextView>(R.id.txtvNoGoBack).text =
                    getString(R.string.yes_proceed)
                requireView().findViewById<TextView>(R.id.txtvNoGoBack).setOnClickListener {
                    mDeleteListener.deleteItemConfirmed()
                }
                requireView().findViewById<TextView>(R.id.txtvYesDelete).setOnClickListener {
                    dialog?.dismiss()
                }
            } else {
                // For every other title the secondary button dismisses and the primary button
                // confirms; the confirm handler does not dismiss the dialog itself.
                requireView().findViewById<TextView>(R.id.txtvNoGoBack).setOnClickListener {
                    dialog?.dismiss()
                }
                requireView().findViewById<TextView>(R.id.txtvYesDelete).setOnClickListener {
                    mDeleteListener.deleteItemConfirmed()
                }
            }
        } else if (mEdit) {
            requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.txtvYesDelete).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txtvNoGoBack).visibility = View.VISIBLE

            // The secondary button dismisses in every edit case, although DELETE_WORK and
            // DELETE_NOT_WORK then hide it.
            requireView().findViewById<TextView>(R.id.txtvNoGoBack).setOnClickListener {
                dialog?.dismiss()
            }
            // The error type picks the image, the primary label and the primary action.
            when (mErrorType) {
                // Only reports a result: the primary button becomes Close and just dismisses.
                ErrorType.DELETE_WORK -> {
                    requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip)
                        .setImageResource(R.drawable.ic_aillustrationalert128px)
                    requireView().findViewById<TextView>(R.id.txtvYesDelete).setOnClickListener {
                        dialog?.dismiss()
                    }
                    requireView().findViewById<TextView>(R.id.txtvYesDelete).text =
                        resources.getString(R.string.close)
                    requireView().findViewById<TextView>(R.id.txtvNoGoBack).visibility = View.GONE
                }
                // Retry case: the primary button becomes Try again and passes DELETE_NOT_WORK back
                // to editItem.
                ErrorType.DELETE_NOT_WORK -> {
                    requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip)
                        .setImageResource(R.drawable.ic_aillustrationalert128px)
                    requireView().findViewById<TextView>(R.id.txtvYesDelete).text =
                        resources.getString(R.string.try_again)
                    requireView().findViewById<TextView>(R.id.txtvNoGoBack).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.txtvYesDelete).setOnClickListener {
                        mEditListener.editItem(mErrorType)
                    }
                }
                else -> {
                    // Any other type, NONE included, keeps the layout's labels, leaves the image
                    // hidden and forwards the type to editItem.
                    requireView().findViewById<TextView>(R.id.txtvYesDelete).setOnClickListener {
                        mEditListener.editItem(mErrorType)
                    }
                }
            }
        } else {
            // Plain info mode sets no handlers on the two text buttons, so the close button is its
            // wired exit.
            if (mImgSrc != 0) {
                requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip)
                    .setImageResource(mImgSrc)
            } else {
                requireView().findViewById<ImageView>(R.id.imgcMonitoredInfoFragTooltip).visibility =
                    View.GONE
            }
        }
    }



    /**
     * Callback run by the confirming button in delete mode.
     */
    interface DeleteItemListener {
        fun deleteItemConfirmed()
    }
    /**
     * Receives the dialog's error type when the primary button is pressed in edit mode for any
     * type except DELETE_WORK.
     */
    interface EditItemListener {
        fun editItem(errorType: ErrorType)
    }

    companion object {
        /**
         * Sets every field before the fragment is attached. The defaults give an info dialog with
         * no image, no listeners and the layout's colours. A null listener leaves its lateinit
         * field unset, so callers should pass the listener that their chosen mode calls.
         */
        @JvmStatic
        fun newInstance(deleteListener: DeleteItemListener? = null,
             title: String,
             body: String, delete: Boolean= false,
             @DrawableRes imgSrc: Int = 0, edit: Boolean = false,errorType: ErrorType = ErrorType.NONE,
             editListener: EditItemListener? = null,@ColorInt primaryButtonColor: Int = 0)=
            MonitoredInfoDialogFragment().apply {
                deleteListener?.let{
                    mDeleteListener = it
                }
                editListener?.let{
                    mEditListener = it
                }
                mTitle = title
                mBody = body
                mDelete = delete
                mImgSrc = imgSrc
                mEdit = edit
                mErrorType = errorType
                mPrimaryButtonColor=primaryButtonColor
            }
    }
}
