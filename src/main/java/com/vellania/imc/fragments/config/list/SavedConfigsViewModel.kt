/*
 * Turns the repository's stream of branding configs into a list sorted by partner name. Equal
 * consecutive results are dropped before switchMap, and each new result gets a fresh LiveData from
 * sortConfigs.
 */
package com.vellania.imc.fragments.config.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.data.Result
import com.vellania.imc.data.source.ConfigsRepository
import kotlinx.coroutines.launch

class SavedConfigsViewModel(
    private val configsRepository: ConfigsRepository
) : ViewModel() {

    private val _items = configsRepository.observeBrandingConfigs()
        .distinctUntilChanged()
        .switchMap { sortConfigs(it) }

    val items: LiveData<List<BrandingConfig>> = _items

    /**
     * A Success result is sorted in a coroutine on viewModelScope, so its value arrives after the
     * LiveData is returned. Any other result sets an empty list at once.
     */
    fun sortConfigs(configsResult: Result<List<BrandingConfig>>): LiveData<List<BrandingConfig>> {
        val result = MutableLiveData<List<BrandingConfig>>()

        if (configsResult is Result.Success) {
            viewModelScope.launch {
                result.value = configsResult.data.sortedBy { it.partnerName }
            }
        } else {
            result.value = emptyList()
        }

        return result
    }
}
