/*
 * Shows a screen where the user enters a six-character activation code, one character per field,
 * and passes the joined code to a listener when Continue is tapped. newInstance sets the branding
 * and service name before the fragment is added. They survive recreation through the saved-state
 * Bundle, with branding stored as Gson JSON, and onCreateView reads them once to tint the Continue
 * button and fill the title and body. Each code field's watcher calls enableIfAllCodeFieldEntered,
 * which keeps the button's enabled state and alpha matched to whether all six fields hold
 * non-blank text. A paste action copies the first six clipboard characters into the fields, and
 * loadStarted and loadEnded show or hide a loading overlay on the created view.
 */
package com.vellania.imc.fragments

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.viewcontracts.BaseView
import com.google.gson.Gson

class DigitalPrivacyActivationFragment : Fragment(), BaseView {

    /**
     * Root view inflated in onCreateView, through which every field lookup and watcher works, so
     * it must be set before any watcher or enableIfAllCodeFieldEntered runs.
     */
    private lateinit var mPasswordManagerActivationView: View

    /**
     * Tapping this fills the code fields from the clipboard.
     */
    private lateinit var mDigitalPrivacyButtonActivatePassword: TextView

    /**
     * Its background alpha is 255 when enabled and 100 when disabled, so the two states always
     * look different.
     */
    private lateinit var mDigitalPrivacyBtnContinue: Button

    private lateinit var mActivationTitle: TextView

    private lateinit var mActivationBody: TextView

    /**
     * Read only in onCreateView, so it must be set, by newInstance or restored state, before the
     * view is created; setting it later does not re-tint the button.
     */
    var branding: Branding? = null

    /**
     * Receives the joined code; while it is null, tapping Continue does nothing.
     */
    var mListener: ActivationFragmentListener? = null

    /**
     * Put into the title and body format strings; a null value is formatted as the text "null".
     */
    var mServiceName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system gets its branding and service name back and reports
        // to the host activity, which is the listener that set it up.
        savedInstanceState?.let { state ->
            state.getString("branding")?.let { branding = Gson().fromJson(it, Branding::class.java) }
            mServiceName = state.getString("serviceName")
            // The safe cast leaves the listener null if the host activity does not implement the
            // interface.
            mListener = activity as? ActivationFragmentListener
        }
    }

    /**
     * Writes the same keys onCreate reads; branding is skipped when null, so a restored fragment
     * keeps branding null and the button keeps its layout look.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        branding?.let { outState.putString("branding", Gson().toJson(it)) }
        outState.putString("serviceName", mServiceName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mPasswordManagerActivationView =
            inflater.inflate(R.layout.fragment_pasword_manager_activation, container, false)

        mDigitalPrivacyButtonActivatePassword =
            mPasswordManagerActivationView.findViewById(R.id.txtvPasteCode)

        mDigitalPrivacyBtnContinue = mPasswordManagerActivationView.findViewById(R.id.txtvContinueBtn)

        mActivationTitle = mPasswordManagerActivationView.findViewById(R.id.txtvPwrManager_title)

        mActivationBody = mPasswordManagerActivationView.findViewById(R.id.txtvPwrManager_body)

        val primary = branding?.theme?.colors?.primaryColor()
        val backgroundColor = branding?.buttons?.primary?.bgColor()

        // The starting alpha of 100 is applied only when a theme primary color exists; otherwise
        // the button keeps its layout alpha until a field changes. The fill color comes from the
        // primary button's background color, not from the theme primary, and the cast expects the
        // layout background to be a GradientDrawable.
        if (primary != null) {
            mDigitalPrivacyBtnContinue.background.alpha = 100
            backgroundColor?.let {
                (mDigitalPrivacyBtnContinue.background as GradientDrawable)
                    .setColor(it)
            }
        }

        // Fill the six code fields from the first six characters on the clipboard
        mDigitalPrivacyButtonActivatePassword.setOnClickListener {
            val clipBoard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // Only the first clip item is read; no clip, non-text content or text shorter than six
            // characters leaves the fields untouched. For example, "AB12CD99" fills A, B, 1, 2, C,
            // D and ignores "99".
            val copy = clipBoard.primaryClip?.getItemAt(0)?.text?.toString()
            if (copy != null && copy.length >= 6) {
                // setText replaces any text already in a field. Each setText fires that field's
                // watcher, which re-checks the button and may move focus to the next blank field.
                mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueOne)
                    .setText(copy[0].toString())
                mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueTwo)
                    .setText(copy[1].toString())
                mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueThree)
                    .setText(copy[2].toString())
                mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFour)
                    .setText(copy[3].toString())
                mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFive)
                    .setText(copy[4].toString())
                mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueSix)
                    .setText(copy[5].toString())
                // These lines run after all six setText calls, so the final state is enabled
                // whatever the watchers decided along the way.
                mDigitalPrivacyBtnContinue.background.alpha = 255
                mDigitalPrivacyBtnContinue.isEnabled = true
            }
        }

        // Watchers for fields one to five share one pattern: re-check the button, then focus the
        // next field only if it is blank, so a filled later field is not jumped to. Deleting in
        // field three while field four is blank also moves focus to field four; focus never moves
        // backward.
        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueOne)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    enableIfAllCodeFieldEntered()
                    if (mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueTwo).text.isBlank()) {
                        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueTwo)
                            .requestFocus()
                    }
                }
            })
        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueTwo)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    enableIfAllCodeFieldEntered()
                    if (mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueThree).text.isBlank()) {
                        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueThree)
                            .requestFocus()
                    }
                }
            })
        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueThree)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    enableIfAllCodeFieldEntered()
                    if (mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFour).text.isBlank()) {
                        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFour)
                            .requestFocus()
                    }
                }
            })
        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFour)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    enableIfAllCodeFieldEntered()
                    if (mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFive).text.isBlank()) {
                        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFive)
                            .requestFocus()
                    }
                }
            })
        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFive)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    enableIfAllCodeFieldEntered()
                    if (mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueSix).text.isBlank()) {
                        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueSix)
                            .requestFocus()
                    }
                }
            })

        // The last field has no following field, so its watcher only re-checks the button.
        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueSix)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    enableIfAllCodeFieldEntered()
                }
            })

        // Joins the six field texts in order; the leading empty string turns the Editable values
        // into String concatenation. Nothing is trimmed, and the button is clickable only while
        // enabled.
        mDigitalPrivacyBtnContinue.setOnClickListener {

            mListener?.continueClick(
                "" + mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueOne).text +
                        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueTwo).text +
                        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueThree).text +
                        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFour).text +
                        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFive).text +
                        mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueSix).text
            )
        }
        // Each format string takes the service name as its argument; resources is available here
        // because onCreateView runs while the fragment is attached.
        mActivationTitle.text =
            java.lang.String.format(resources.getString(R.string.activate_title), mServiceName)
        mActivationBody.text =
            java.lang.String.format(resources.getString(R.string.activate_subtitle), mServiceName)
        return mPasswordManagerActivationView
    }

    /**
     * Reads the current text of all six fields on every call, so the result never depends on
     * earlier calls; a whitespace-only field counts as empty. Example: "A", "B", " ", "C", "D",
     * "E" disables the button because the third field is blank.
     */
    private fun enableIfAllCodeFieldEntered() {
        if (mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueOne).text.isNotBlank() &&
            mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueTwo).text.isNotBlank() &&
            mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueThree).text.isNotBlank() &&
            mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFour).text.isNotBlank() &&
            mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueFive).text.isNotBlank() &&
            mPasswordManagerActivationView.findViewById<EditText>(R.id.etCodeTextValueSix).text.isNotBlank()
        ) {
            mDigitalPrivacyBtnContinue.isEnabled = true
            mDigitalPrivacyBtnContinue.background.alpha = 255
        } else {
            mDigitalPrivacyBtnContinue.background.alpha = 100
            mDigitalPrivacyBtnContinue.isEnabled = false
        }
    }

    /**
     * Implemented by whoever consumes the code; after recreation onCreate looks for it on the host
     * activity.
     */
    interface ActivationFragmentListener {
        fun continueClick(code: String)
    }

    override fun getErrorView(): View {
        TODO("Not yet implemented")
    }

    /**
     * requireView throws if called before onCreateView or after the view is destroyed, and the
     * layout must contain this overlay.
     */
    override fun loadStarted() {
        requireView().findViewById<FrameLayout>(R.id.flDigitalPrivacyFragmentViewLoading).visibility =
            View.VISIBLE
    }

    override fun onBrandingLoadError(throwable: Throwable?) {

    }

    override fun loadEnded() {
        requireView().findViewById<FrameLayout>(R.id.flDigitalPrivacyFragmentViewLoading).visibility =
            View.GONE
    }

    /**
     * Alias of loadEnded, so the same view lifetime rule applies.
     */
    fun stopAnimation() {
        loadEnded()
    }

    /**
     * Alias of loadStarted, so it also needs the fragment's view to exist.
     */
    fun startAnimation() {
        loadStarted()
    }

    override fun onLoadedBranding(branding: Branding) {

    }

    override fun showError(title: String?, message: String?) {
    }

    companion object {
        /**
         * These values are held only in fields, not in arguments; a fragment recreated by the
         * system restores them in onCreate.
         */
        fun newInstance(
            branding: Branding,
            serviceName: String,
            listener: ActivationFragmentListener
        ): DigitalPrivacyActivationFragment {
            // Call before the fragment is added, because onCreateView reads branding and
            // mServiceName only once.
            return DigitalPrivacyActivationFragment().apply {
                this.branding = branding
                mListener = listener
                mServiceName = serviceName
            }
        }
    }
}
