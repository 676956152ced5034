/*
 * Shows one branding configuration picked by its id and offers back, edit and demo-launch actions.
 * The id from the navigation arguments goes to the view model before the layout is inflated. Once
 * the view exists, each non-null value of the view model's config LiveData fills the logo, the
 * text fields and the two color swatches. Edit opens the add/edit screen for the same id with
 * editing on. Launch demo records the loaded config as selected, then starts LaunchActivity in a
 * new task.
 */
package com.vellania.imc.fragments.config.detail

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.vellania.imc.R
import com.vellania.imc.activities.LaunchActivity
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.utils.ext.getViewModelFactory

class ConfigDetailFragment : Fragment() {
    
    /**
     * Scoped to this fragment and built by the factory from getViewModelFactory, so it outlives
     * view recreation.
     */
    private val mViewModel: ConfigDetailViewModel by viewModels { getViewModelFactory() }
    private val mArgs: ConfigDetailFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every onCreateView, so returning from the back stack calls initial again with
        // the same id.
        mViewModel.initial(mArgs.configId)
        return inflater.inflate(R.layout.fragment_config_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Observe config data
        mViewModel.config.observe(viewLifecycleOwner) { config ->
            config?.let {
                // Null emissions are skipped and nothing is cleared, so the last shown values stay
                // on screen.
                onConfigLoaded(it)
                setColorSamples(it)
            }
        }
        
        // Wired here rather than in onCreateView because requireView only returns a view once
        // onCreateView has returned it.
        setupButtons()
    }
    
    /**
     * The logo link is used twice: Glide loads it into the image, and its raw text is shown below.
     */
    private fun onConfigLoaded(config: BrandingConfig) {
        // Load logo
        Glide.with(requireContext())
            .load(config.logoLink)
            .into(requireView().findViewById<ImageView>(R.id.imgvConfigLogo))
        
        // Set text values
        requireView().findViewById<TextView>(R.id.txtvDetailPartnerName).text = config.partnerName
        requireView().findViewById<TextView>(R.id.txtvDetailBrandName).text = config.brandName
        requireView().findViewById<TextView>(R.id.txtvDetailLogoLink).text = config.logoLink
        requireView().findViewById<TextView>(R.id.txtvDetailPrimaryColor).text = config.primaryColor
        requireView().findViewById<TextView>(R.id.txtvDetailSecondaryColor).text = config.secondaryColor
    }

    private fun setupButtons() {
        // Back button
        requireView().findViewById<ImageButton>(R.id.imgvBackArrow).setOnClickListener {
            findNavController().navigateUp()
        }
        
        // Edit button
        requireView().findViewById<Button>(R.id.btnEditConfig).setOnClickListener {
            navigateToAddNewConfig(mArgs.configId)
        }
        
        // Launch Demo button
        requireView().findViewById<Button>(R.id.btnLaunchDemo).setOnClickListener {
            // Set the selected config
            mViewModel.config.value?.let { config ->
                mViewModel.setSelectedConfig(config)
            }
            
            // Navigate to launch activity
            val intent = LaunchActivity.getLaunchIntent(requireContext())
            // If config has not loaded yet, no selection is recorded but the activity still starts
            // with this extra set to true.
            intent.putExtra("CONFIG_SELECTED", true)
            // With CLEAR_TOP, any activities above an existing LaunchActivity in its task are
            // finished before it handles this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
    
    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" ("#1A73E8" gives 0xFF1A73E8)
     * and throws IllegalArgumentException otherwise; nothing here catches it.
     */
    private fun setColorSamples(config: BrandingConfig) {
        // Set primary color with rounded corners
        val primaryColorDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // GradientDrawable takes the radius in pixels, so this is 8 px at every screen
            // density.
            cornerRadius = 8f
            setColor(Color.parseColor(config.primaryColor))
        }
        requireView().findViewById<View>(R.id.primaryColorSample).background = primaryColorDrawable
        
        // Set secondary color with rounded corners
        val secondaryColorDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 8f
            setColor(Color.parseColor(config.secondaryColor))
        }
        requireView().findViewById<View>(R.id.secondaryColorSample).background = secondaryColorDrawable
    }
    
    private fun navigateToAddNewConfig(configId: String?) {
        // The id is passed unchanged and isEditing is forced to true, so the add/edit screen opens
        // on this config.
        val action = ConfigDetailFragmentDirections.actionConfigDetailFragmentToConfigAddEditFragment(configId, true)
        findNavController().navigate(action)
    }
}
