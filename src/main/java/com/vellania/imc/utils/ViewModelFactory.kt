/*
 * Creates the configuration view models for a SavedStateRegistryOwner. create tests the requested
 * class against each known type in turn and builds the first match with the shared repository; the
 * key and the saved-state handle are not passed on to the view model.
 */
package com.vellania.imc.utils

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.fragments.config.ConfigAddEditViewModel
import com.vellania.imc.fragments.config.detail.ConfigDetailViewModel
import com.vellania.imc.fragments.config.list.SavedConfigsViewModel
import com.vellania.imc.mvvm.AppetizeConfigViewModel

/**
 * Builds the demo-configuration view models, each on the given configs repository.
 */
class ViewModelFactory(
    private val configsRepository: ConfigsRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * The when yields a plain ViewModel, so a cast to T is needed. A branch only matches when its
     * class can be assigned to the requested class, so the cast holds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        with(modelClass) {
            when {
                // Order matters: the first branch whose class fits the requested class wins, and a
                // class that fits none throws IllegalArgumentException.
                isAssignableFrom(AppetizeConfigViewModel::class.java) -> AppetizeConfigViewModel(configsRepository)
                isAssignableFrom(ConfigDetailViewModel::class.java) -> ConfigDetailViewModel(configsRepository)
                isAssignableFrom(SavedConfigsViewModel::class.java) -> SavedConfigsViewModel(configsRepository)
                isAssignableFrom(ConfigAddEditViewModel::class.java) -> ConfigAddEditViewModel(configsRepository)
                else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        } as T
}
