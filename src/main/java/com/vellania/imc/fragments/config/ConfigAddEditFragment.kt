/*
 * Drives a form screen that creates a new branding configuration or edits an existing one, using
 * five text fields for partner name, brand name, logo link and two colors. onCreateView hands the
 * configId argument to the view model before inflating the layout. onViewCreated builds empty
 * fields at once, then rebuilds and prefills them each time the config LiveData emits a non-null
 * value; that emission is also the only place `original` and `editing` get set. Every field edit
 * re-runs inputValidationCheck, which gates the save button and refreshes the color swatches.
 * Saving calls create or edit on the view model, and the events observed in setupNavigation move
 * to the next screen.
 */
package com.vellania.imc.fragments.config

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.vellania.imc.R
import com.vellania.imc.activities.AppetizeConfigActivity
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.utils.ConfigTextInputFormField
import com.vellania.imc.utils.DrawableClickListener
import com.vellania.imc.utils.EventObserver
import com.vellania.imc.utils.ext.getViewModelFactory
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentElement
import com.zalmeto.epswidgetlibrary.view.bottomsheet.WLBottomSheetDialog
import com.zalmeto.epswidgetlibrary.view.bottomsheet.WLCompactBottomSheetDialog
import com.zalmeto.epswidgetlibrary.view.snackbar.WLSnackbar

/**
 * Must be hosted by AppetizeConfigActivity. The `as` cast in onCreateView throws
 * ClassCastException under any other activity.
 */
class ConfigAddEditFragment : Fragment() {
    /**
     * Scoped to this fragment and built through the getViewModelFactory extension.
     */
    private val mViewModel: ConfigAddEditViewModel by viewModels { getViewModelFactory() }
    /**
     * Supplies configId, which may be null as the check in showDeleteDialog shows, and isEditing,
     * which is read only once a config has loaded.
     */
    private val mArgs: ConfigAddEditFragmentArgs by navArgs()
    /**
     * These five field holders stay null until the first inflateTextFields call, and each later
     * call replaces them with new instances.
     */
    private var mPartnerNameField: ConfigTextInputFormField? = null
    private var mBrandNameField: ConfigTextInputFormField? = null
    private var mLogoLinkField: ConfigTextInputFormField? = null
    private var mPrimaryColorField: ConfigTextInputFormField? = null
    private var mSecondaryColorField: ConfigTextInputFormField? = null
    /**
     * Assigned in onCreateView. Both inputValidationCheck and inflateTextFields read it for
     * drawables and branding, so they must not run before that.
     */
    lateinit var mBaseActivity: AppetizeConfigActivity
    /**
     * Stays false until the config observer fires. Until then, save takes the create path and
     * validation skips the changesMade comparison.
     */
    private var editing: Boolean = false
    /**
     * Holds the loaded config. It is used as the baseline for changesMade, the id kept on edit,
     * the detail-screen navigation argument, and the record re-created by the delete undo.
     */
    var original : BrandingConfig? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBaseActivity = activity as AppetizeConfigActivity
        // Called before inflation so the config LiveData observed in onViewCreated is tied to the
        // requested id.
        mViewModel.initial(mArgs.configId)
        return inflater.inflate(R.layout.fragment_config_add_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null emissions are ignored. Each non-null one replaces `original` and rebuilds the
        // fields. inflateTextFields clears its containers first, so repeated emissions do not
        // stack duplicate views.
        mViewModel.config.observe(viewLifecycleOwner) {
            if (it != null) {
                original = it
                editing = mArgs.isEditing
                inflateTextFields()
                // Runs after the rebuild so the button reflects the prefilled text. In edit mode
                // the fields equal `original`, so the button starts disabled.
                inputValidationCheck()
                if (editing) {
                    requireView().findViewById<TextView>(R.id.txtvDeleteConfig).visibility = View.VISIBLE
                }
            }
        }
        setupNavigation()
        // Builds the empty form so the screen can be used before any config arrives. Because
        // `editing` is still false here, nothing is prefilled.
        inflateTextFields()
        inputValidationCheck()
        setupButtons()

        requireView().findViewById<TextView>(R.id.txtvConfigCancel).setOnClickListener {
            showCancelDialog()
        }



        // RightDrawableClickListener reacts only to touches on the right drawable of this label.
        // Returning true consumes the touch after the colors help sheet opens.
        requireView().findViewById<TextView>(R.id.txtvAddEditColors).setOnTouchListener(object : DrawableClickListener.RightDrawableClickListener(requireView().findViewById(R.id.txtvAddEditColors)) {
                override fun onDrawableClick(): Boolean {
                    navigatetoBottomSheet()
                    return true
                }
            })
    }

    fun navigatetoBottomSheet(){
        WLBottomSheetDialog.newInstance(requireContext(),"Colors","OK", "Where can you find the color values for each of these?\n\nYour primary color is the dominant color used in a brand which can be located in Client Service IMC Admin tool. The Secondary color can be found in the same location. The secondary color is typically used as an accent.").show()
    }

    private fun setupButtons() {
        val saveBtn = requireView().findViewById<Button>(R.id.btnSaveConfig)
        saveBtn.setOnClickListener {
            // `?.text.toString()` on a null chain yields the string "null", so the values are real
            // only after inflateTextFields has created the fields.
            val partnerName = mPartnerNameField?.inputEditText?.text.toString()
            val brandName = mBrandNameField?.inputEditText?.text.toString()
            val logoLink = mLogoLinkField?.inputEditText?.text.toString()
            val primaryColor = mPrimaryColorField?.inputEditText?.text.toString()
            val secondaryColor = mSecondaryColorField?.inputEditText?.text.toString()

            // The edit path keeps `originalConfig.id` so the view model updates the existing
            // record. If no config has loaded, nothing happens.
            if (editing) {
                val originalConfig = original
                if (originalConfig != null) {
                    val editedConfig = BrandingConfig(
                        partnerName,
                        brandName,
                        logoLink,
                        primaryColor,
                        secondaryColor,
                        originalConfig.id
                    )
                    mViewModel.editBrandingConfig(editedConfig)

                    val rootView = requireView().findViewById<ConstraintLayout>(R.id.configAddEditRoot)
                    val snackbar = WLSnackbar.make(
                        rootView,
                        "Configuration saved!",
                        "OK",
                    )
                    // The snackbar appears right after the view model call, without waiting for
                    // its outcome.
                    snackbar.show()
                    snackbar.setAction {
                        snackbar.dismiss()
                    }
                    // Registers the navigation observers again, on viewLifecycleOwner as before,
                    // ahead of the configUpdatedEvent this edit is expected to trigger.
                    setupNavigation()
                }
            } else {
                // No id is passed, so BrandingConfig's default for that parameter applies.
                val newConfig = BrandingConfig(
                    partnerName,
                    brandName,
                    logoLink,
                    primaryColor,
                    secondaryColor,
                )
                mViewModel.createBrandingConfig(newConfig)
                val rootView = requireView().findViewById<ConstraintLayout>(R.id.configAddEditRoot)
                val snackbar = WLSnackbar.make(
                        rootView,
                        "Configuration created",
                        "OK",
                )
                snackbar.show()
                snackbar.setAction {
                    snackbar.dismiss()
                }
            }
        }

        // The delete label is made visible only by the config observer in edit mode, but its
        // handler is attached in every mode.
        requireView().findViewById<TextView>(R.id.txtvDeleteConfig).setOnClickListener {
            showDeleteDialog()
        }
    }

    fun navigateToLogoLinkInfo(){
        WLBottomSheetDialog.newInstance(requireContext(),"Logo link","OK", "Locate a copy of your logo in the PNG or JPG file format to upload to Client Service IMC Admin tool. Upon upload Client Service IMC Admin tool will generate a link you can copy and paste into this field.").show()

    }

    /**
     * Runs after every field rebuild and on each text change. It sets the save button state and
     * the two color previews.
     */
    private fun inputValidationCheck() {
        val saveBtn = requireView().findViewById<Button>(R.id.btnSaveConfig)

        // For example, when editing with all fields unchanged the button is disabled. Typing one
        // character enables it. Clearing any field disables it again.
        saveBtn.isEnabled = if (editing) {
            fieldsNotEmpty() && changesMade()
        } else {
            fieldsNotEmpty()
        }


        // The background is swapped by hand so the look matches isEnabled: black_rectangle when
        // enabled, bg_save_config when disabled.
        if (saveBtn.isEnabled) {
            saveBtn.background = ContextCompat.getDrawable(mBaseActivity, R.drawable.black_rectangle)
        } else {
            saveBtn.background = ContextCompat.getDrawable(mBaseActivity, R.drawable.bg_save_config)
        }

        // The swatch appears only when the text is non-blank and at least 7 characters long.
        // "#1A2B3C" (7) shows it, while "#FFF" (4) hides it. The `!!` is reached only after the
        // non-blank check, so the text is non-null there.
        if (!mPrimaryColorField?.inputEditText?.text.isNullOrBlank() && mPrimaryColorField?.inputEditText?.text!!.length >= 7) {
            requireView().findViewById<ImageView>(R.id.imgvPrimaryPreview).visibility = View.VISIBLE
            val drawable = requireView().findViewById<ImageView>(R.id.imgvPrimaryPreview).background
            var colorInt:Int?=null
            // Color.parseColor throws IllegalArgumentException for text it cannot read, such as
            // "1A2B3C4" with no '#'. In that case the swatch falls back to the transparent color
            // resource.
            try{
                 colorInt = Color.parseColor(mPrimaryColorField?.inputEditText?.text.toString())

            }
            catch (e: IllegalArgumentException){
                // If the fragment has no context, colorInt stays null and the drawable is left
                // unchanged.
                colorInt=context?.getColor(R.color.transparent)
            }
            if(colorInt!=null){
                // Only ShapeDrawable, GradientDrawable and ColorDrawable backgrounds are
                // recolored, and they are changed in place. Any other background type keeps its
                // color.
                if (drawable is ShapeDrawable) {
                    drawable.paint.color = colorInt
                } else if (drawable is GradientDrawable) {
                    drawable.setColor(colorInt)
                } else if (drawable is ColorDrawable) {
                    drawable.color = colorInt
            }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.imgvPrimaryPreview).visibility = View.GONE

        }

        // Same rules as the primary swatch, applied to the secondary field and
        // imgvSecondaryPreview.
        if (!mSecondaryColorField?.inputEditText?.text.isNullOrBlank() && mSecondaryColorField?.inputEditText?.text!!.length >= 7) {
            requireView().findViewById<ImageView>(R.id.imgvSecondaryPreview).visibility = View.VISIBLE
            val drawable = requireView().findViewById<ImageView>(R.id.imgvSecondaryPreview).background
            var colorInt:Int?=null
            try{
                colorInt = Color.parseColor(mSecondaryColorField?.inputEditText?.text.toString())

            }
            catch (e: IllegalArgumentException){
                colorInt=context?.getColor(R.color.transparent)
            }
            if(colorInt!=null){
                if (drawable is ShapeDrawable) {
                    drawable.paint.color = colorInt
                } else if (drawable is GradientDrawable) {
                    drawable.setColor(colorInt)
                } else if (drawable is ColorDrawable) {
                    drawable.color = colorInt
            }
            }

        } else {
            requireView().findViewById<ImageView>(R.id.imgvSecondaryPreview).visibility = View.GONE

        }
    }

    /**
     * Uses isNullOrBlank, so a field holding only spaces counts as empty, as does a field not yet
     * created.
     */
    private fun fieldsNotEmpty(): Boolean {
        val partnerName = mPartnerNameField?.inputEditText?.text
        val brandName = mBrandNameField?.inputEditText?.text
        val logoLink = mLogoLinkField?.inputEditText?.text
        val primaryColor = mPrimaryColorField?.inputEditText?.text
        val secondaryColor = mSecondaryColorField?.inputEditText?.text

        return !partnerName.isNullOrBlank() &&
                !brandName.isNullOrBlank() &&
                !logoLink.isNullOrBlank() &&
                !primaryColor.isNullOrBlank() &&
                !secondaryColor.isNullOrBlank()
    }

    /**
     * Compares the current strings with `original` field by field and returns true if any differ.
     * For example, "Acme" against "Acme " counts as a change. It is called only when `editing` is
     * true, which is set in the same observer pass that assigns `original`, so the `!!`
     * dereferences have a value.
     */
    private fun changesMade(): Boolean {
        val partnerName = mPartnerNameField?.inputEditText?.text.toString()
        val brandName = mBrandNameField?.inputEditText?.text.toString()
        val logoLink = mLogoLinkField?.inputEditText?.text.toString()
        val primaryColor = mPrimaryColorField?.inputEditText?.text.toString()
        val secondaryColor = mSecondaryColorField?.inputEditText?.text.toString()

        return !(partnerName == original!!.partnerName &&
                brandName == original!!.brandName &&
                logoLink == original!!.logoLink &&
                primaryColor == original!!.primaryColor &&
                secondaryColor == original!!.secondaryColor)
    }

    private fun inflateTextFields() {
        // Empties all five containers first, so this method can run once empty and again after
        // each config emission without duplicating views.
        listOf(R.id.flPartnerName, R.id.flBrandName, R.id.flLogoLink, R.id.flPrimaryColor, R.id.flSecondaryColor).forEach { requireView().findViewById<FrameLayout>(it).removeAllViews() }
        val fieldConstraints: ArrayList<EnrollmentConstraint> = ArrayList()

        fieldConstraints.add(
            EnrollmentConstraint(
                "This field cannot be blank",
                null,
                null,
                "NotBlank",
                null,
                0
            )
        )
        // Copied before the regex rule is added, so it holds only the NotBlank rule.
        val basicConstraints: ArrayList<EnrollmentConstraint> = ArrayList(fieldConstraints)
        // Applies only to partner name and brand name: letters, digits and spaces. "Acme Market"
        // passes, but "Acme & Co" fails. Logo link and colors use basicConstraints and are checked
        // only for being non-blank.
        fieldConstraints.add(
            EnrollmentConstraint(
                getString(R.string.alphanumeric),
                "^[a-zA-Z0-9 ]*\$",
                true,
                "Regex",
                null,
                null
            )
        )

        val partnerNameDto = EnrollmentElement(
            id = "textInputFieldId",
            title = "Partner name",
            tooltip = null,
            choices = null,
            constraints = fieldConstraints,
            type = ""
        )

        // All five elements share the id "textInputFieldId" and an empty type. Each holder is
        // rebuilt from its element on every call.
        mPartnerNameField = ConfigTextInputFormField(partnerNameDto)

        // Styled with the hosting activity's mBranding.
        val partnerNameView =
            mPartnerNameField?.inflateFormView(requireContext(), mBaseActivity.mBranding)
        mPartnerNameField?.inputEditText?.setImeOptions(IME_ACTION_DONE)
        mPartnerNameField?.inputEditText?.hint = "Example: Acme Market"
        // Prefills only in edit mode once a config has loaded. On the first, empty build this is
        // skipped.
        if (editing && original != null) {
            mPartnerNameField?.inputEditText?.setText(original!!.partnerName)
        }
        requireView().findViewById<FrameLayout>(R.id.flPartnerName).addView(partnerNameView)

        val brandNameDto = EnrollmentElement(
            id = "textInputFieldId",
            title = "Brand name",
            tooltip = null,
            choices = null,
            constraints = fieldConstraints,
            type = ""
        )

        mBrandNameField = ConfigTextInputFormField(brandNameDto)

        val brandNameView =
            mBrandNameField?.inflateFormView(requireContext(), mBaseActivity.mBranding)
        mBrandNameField?.inputEditText?.setImeOptions(IME_ACTION_DONE)
        mBrandNameField?.inputEditText?.hint = "Example: Complete ID"
        if (editing && original != null) {
            mBrandNameField?.inputEditText?.setText(original!!.brandName)
        }
        requireView().findViewById<FrameLayout>(R.id.flBrandName).addView(brandNameView)

        val logoLinkDto = EnrollmentElement(
            id = "textInputFieldId",
            title = "Logo link",
            tooltip = null,
            choices = null,
            constraints = basicConstraints,
            type = ""
        )

        mLogoLinkField = ConfigTextInputFormField(logoLinkDto)

        val logoLinkView =
            mLogoLinkField?.inflateFormView(requireContext(), mBaseActivity.mBranding)
        mLogoLinkField?.inputEditText?.setImeOptions(IME_ACTION_DONE)
        mLogoLinkField?.inputEditText?.hint = "www.example.com/logo"

        if (editing && original != null) {
            mLogoLinkField?.inputEditText?.setText(original!!.logoLink)
        }
        requireView().findViewById<FrameLayout>(R.id.flLogoLink).addView(logoLinkView)

        // Attaches a handler to the right drawable of the logo field's altTitle that opens the
        // logo-link help sheet.
        if(mLogoLinkField!= null){
            mLogoLinkField?.altTitle?.setOnTouchListener(object : DrawableClickListener.RightDrawableClickListener(mLogoLinkField!!.altTitle!!) {
                override fun onDrawableClick(): Boolean {
                    navigateToLogoLinkInfo()
                    return true
                }
            })
        }


        val primaryColorDto = EnrollmentElement(
            id = "textInputFieldId",
            title = "Primary color",
            tooltip = null,
            choices = null,
            constraints = basicConstraints,
            type = ""
        )


        mPrimaryColorField = ConfigTextInputFormField(primaryColorDto)

        val primaryColorView =
            mPrimaryColorField?.inflateFormView(requireContext(), mBaseActivity.mBranding)
        mPrimaryColorField?.inputEditText?.hint = "#000000"
        mPrimaryColorField?.inputEditText?.setImeOptions(IME_ACTION_DONE)
        if (editing && original != null) {
            mPrimaryColorField?.inputEditText?.setText(original!!.primaryColor)
        }
        requireView().findViewById<FrameLayout>(R.id.flPrimaryColor).addView(primaryColorView)

        val secondaryColorDto = EnrollmentElement(
            id = "textInputFieldId",
            title = "Secondary color",
            tooltip = null,
            choices = null,
            constraints = basicConstraints,
            type = ""
        )

        mSecondaryColorField = ConfigTextInputFormField(secondaryColorDto)

        val secondaryColorView =
            mSecondaryColorField?.inflateFormView(requireContext(), mBaseActivity.mBranding)
        mSecondaryColorField?.inputEditText?.setImeOptions(IME_ACTION_DONE)
        mSecondaryColorField?.inputEditText?.hint = "#000000"
        if (editing && original != null) {
            mSecondaryColorField?.inputEditText?.setText(original!!.secondaryColor)
        }
        requireView().findViewById<FrameLayout>(R.id.flSecondaryColor).addView(secondaryColorView)


        // Each of the five fields re-runs inputValidationCheck on change. The button state and
        // swatches therefore track every keystroke.
        mPartnerNameField?.setOnChangeFunction {
            inputValidationCheck()
        }
        mBrandNameField?.setOnChangeFunction {
            inputValidationCheck()
        }
        mLogoLinkField?.setOnChangeFunction {
            inputValidationCheck()
        }
        mPrimaryColorField?.setOnChangeFunction {
            inputValidationCheck()
        }
        mSecondaryColorField?.setOnChangeFunction {
            inputValidationCheck()
        }
    }

    /**
     * On configAddedEvent, navigates to the saved configs list and pops up to and including that
     * destination, with single-top launch. On configUpdatedEvent, it goes to the detail screen for
     * original's id, or "" when `original` is null, popping the old detail entry.
     */
    private fun setupNavigation() {
        mViewModel.configAddedEvent.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigate(
                ConfigAddEditFragmentDirections
                    .actionConfigAddEditFragmentToSavedConfigsFragment(),
                NavOptions.Builder()
                    .setPopUpTo(R.id.savedConfigs_fragment_dest, true)
                    .setLaunchSingleTop(true)
                    .build(),
            )
        })
        mViewModel.configUpdatedEvent.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigate(
                ConfigAddEditFragmentDirections
                    .actionConfigAddEditFragmentToConfigDetailFragment(
                        original?.id ?: ""
                    ),
                NavOptions.Builder()
                    .setPopUpTo(R.id.configDetail_fragment_dest, true)
                    .setLaunchSingleTop(true)
                    .build()
            )
        })

    }

    /**
     * The block given to the dialog deletes the config by configId and offers Undo. Undo
     * re-creates `original` through the activity's createBrandingConfig rather than the view
     * model. This screen itself does not navigate after the delete.
     */
    private fun showDeleteDialog() {
        val snackbarDialog = WLCompactBottomSheetDialog.newInstance(
            requireContext(),
            "Delete Configuration",
            "Cancel",
        ) {
            // When configId is null, the block does nothing and no snackbar is shown.
            if(mArgs.configId!=null) {
                mViewModel.deleteBrandingConfig(mArgs.configId!!)
                val rootView = requireView().findViewById<ConstraintLayout>(R.id.configAddEditRoot)
                    val snackbar = WLSnackbar.make(
                        rootView,
                        "Configuration deleted.",
                        "Undo",
                        R.drawable.icon_16_close
                        , resources.getColor(R.color.sys_crticial,null)
                        )
                snackbar.setAction {
                    if (original != null) {
                        mBaseActivity.createBrandingConfig(original!!)
                    }
                    snackbar.dismiss()
                }
                snackbar.show()
            }
        }
        snackbarDialog.show()
    }

    /**
     * The block given to the dialog leaves with navigateUp, dropping any unsaved edits, since
     * nothing was sent to the view model.
     */
    private fun showCancelDialog() {
        val snackbarDialog = WLCompactBottomSheetDialog.newInstance(
            requireContext(),
            "Exit without saving",
            "Cancel",
        ) {
            findNavController().navigateUp()
        }
        snackbarDialog.show()
    }
}
