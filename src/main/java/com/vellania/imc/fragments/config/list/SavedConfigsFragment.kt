package com.vellania.imc.fragments.config.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.utils.ext.getViewModelFactory

/*
 * This Fragment displays the saved Branding configurations
 */
class SavedConfigsFragment : Fragment() {
    private lateinit var mListAdapter: SavedConfigsAdapter
    private val mViewModel: SavedConfigsViewModel by viewModels { getViewModelFactory() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_config_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both setup steps call requireView(), so they run here, after onCreateView has returned
        // the view.
        setupListAdapter()
        setupButtons()
    }

    /*
     * Creates the list adapter, which opens the detail of a clicked config,
     * and submits the items of the view model to it
     */
    private fun setupListAdapter() {
        // Only the config id is passed on, so the detail screen loads the config itself.
        mListAdapter = SavedConfigsAdapter { brandingconfig ->
                navigateToConfigDetail(brandingconfig.id)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvBrandingConfigList)
        recyclerView.adapter = mListAdapter

        val items = mViewModel.items
        // Observing with viewLifecycleOwner ends when the view is destroyed. A recreated view then
        // gets a single observer feeding its new adapter, not another one added.
        items.observe(viewLifecycleOwner, Observer {
                list -> mListAdapter.submitList(list)
        })
    }

    /*
     * Sets up the button behavior.
    */
    private fun setupButtons() {
        requireView().findViewById<Button>(R.id.btnBrandingConfigListNew).setOnClickListener {
            navigateToAddNewConfig()
        }
    }

    /*
     * Navigates to the screen for adding a new configuration (Branding configuration)
     */
    private fun navigateToAddNewConfig() {
        // A null config id is passed because a new config has no id yet.
        val action = SavedConfigsFragmentDirections
            .actionSavedConfigsFragmentToConfigAddEditFragment(
                null
            )
        findNavController().navigate(action)
    }

    /*
     * Navigates to the detail of the configuration
     */
    private fun navigateToConfigDetail(configId: String) {
        val action = SavedConfigsFragmentDirections
                .actionSavedConfigsFragmentToConfigDetailFragment(configId)
        findNavController().navigate(action)
    }
}
