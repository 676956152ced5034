/*
 * Shows a title and a body in a dialog that has no title bar, uses a transparent theme and closes
 * through its close button. Touching outside the dialog does not close it. The text comes in
 * through newInstance and is written to the saved-state bundle under "title" and "body". onCreate
 * reads it back, so onViewCreated can fill the two TextViews again after the fragment is
 * recreated. Both TextViews use the typeface from FontFamilySettings.clearTypeFace().
 */
package com.vellania.imc.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.vellania.imc.R
import com.vellania.imc.utils.FontFamilySettings

class ScoreModelDialogFragment : DialogFragment() {

    /**
     * newInstance sets this, or onCreate restores it from the saved state, before onViewCreated
     * reads it.
     */
    private lateinit var mTitle: SpannableString
    /**
     * Defaults to an empty string, so the body view stays blank if newInstance was never given a
     * body.
     */
    private var mBody:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate, before the dialog is built in onCreateDialog, so the
        // no-title style and theme apply to it.
        setStyle(STYLE_NO_TITLE,R.style.DialogTheme_transparent)
        savedInstanceState?.let { state ->
            state.getCharSequence("title")?.let { mTitle = SpannableString.valueOf(it) }
            state.getString("body")?.let { mBody = it }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putCharSequence keeps the title's spans, while the body is stored as a plain string.
        outState.putCharSequence("title", mTitle)
        outState.putString("body", mBody)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_score_model_info_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.imgcScoreModelFragClose).setOnClickListener {
            // The safe call does nothing when no dialog exists.
            dialog?.dismiss()
        }

        requireView().findViewById<TextView>(R.id.txtvScoreModelFragTitle).text = mTitle
        requireView().findViewById<TextView>(R.id.txtvScoreModelFragTitle).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvScoreModelFragBody).text = mBody
        requireView().findViewById<TextView>(R.id.txtvScoreModelFragBody).typeface = FontFamilySettings.clearTypeFace()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touching outside the dialog is ignored, so the close button or the back key closes it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog

    }
    companion object {

        /**
         * Lets Java callers call newInstance on the class directly, without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(title: SpannableString, body: String) =
            ScoreModelDialogFragment().apply {
                mTitle = title
                mBody = body
            }
    }
}
