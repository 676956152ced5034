/*
 * Shows the introductory config screen and wires two taps on its inflated layout. One tap
 * navigates to the add/edit screen with no config id. The other opens a bottom sheet listing what
 * is needed to build a demo.
 */
package com.vellania.imc.fragments.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.vellania.imc.R
import com.zalmeto.epswidgetlibrary.view.bottomsheet.WLBottomSheetDialog

class ConfigIntroductionFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_config_introduction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupButtons relies on requireView, which only succeeds after onCreateView has returned
        // the view, so the listeners are attached here.
        setupButtons()
    }

    private fun setupButtons() {
        requireView().findViewById<ConstraintLayout>(R.id.btnCreateConfig).setOnClickListener {
            navigateToAddNewConfig()
        }

        requireView().findViewById<TextView>(R.id.txtvGetStarted).setOnClickListener {
            navigatetoBottomSheet()
        }
    }

    private fun navigateToAddNewConfig() {
        // A null configId, with isEditing left at its default of false, asks for no existing
        // config. In ConfigAddEditViewModel.initial, a null id starts no observation.
        val action =
            ConfigIntroductionFragmentDirections.actionConfigIntroductionFragmentToConfigAddEditFragment(
                null
            )
        findNavController().navigate(action)
    }

    private fun navigatetoBottomSheet() {
        // The body text starts with a newline and is built by concatenating bullet lines, each
        // ending in a line break, so it is displayed exactly as assembled here.
        val bottomSheetDialog = WLBottomSheetDialog.newInstance(
            requireContext(),
            "Creating a demo",
            "OK",
            "\nTo begin you'll need just a few things:\n\n• Partner name \n" + "• Brand name \n" +
                    "• A logo to upload to Client Service IMC Admin tool\n" +
                    "   to create a link to paste in this app \n" +
                    "• Primary & secondary brand hex color codes \n"
        )
        bottomSheetDialog.show()
    }
}
