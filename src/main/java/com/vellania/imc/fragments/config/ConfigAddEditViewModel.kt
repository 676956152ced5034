/*
 * Backs a screen that creates, edits or deletes a branding config through the repository, and
 * reports each finished write as a new Event on configAddedEvent or configUpdatedEvent. Calling
 * initial with an id starts observation: the id LiveData drives a switchMap onto the repository's
 * observable result for that id, which is reduced to the config or null.
 */
package com.vellania.imc.fragments.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.data.Result
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.utils.Event

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConfigAddEditViewModel(
    private val configsRepository: ConfigsRepository
) : ViewModel() {

    private val _configAddedEvent = MutableLiveData<Event<Unit>>()
    val configAddedEvent: LiveData<Event<Unit>> = _configAddedEvent

    private val _configUpdatedEvent = MutableLiveData<Event<Unit>>()
    val configUpdatedEvent: LiveData<Event<Unit>> = _configUpdatedEvent

    private val _configId = MutableLiveData<String>()
    /**
     * switchMap drops the previous repository source whenever a new id is set, so config follows
     * only the latest id. Nothing is emitted until initial supplies a non-null id.
     */
    private val _config : LiveData<BrandingConfig?> = _configId.switchMap { configId ->
        configsRepository.observeBrandingConfig(configId).map { computeResult(it) }
    }
    val config: LiveData<BrandingConfig?> = _config

    fun createBrandingConfig(newBrandingConfig: BrandingConfig) = viewModelScope.launch {
        configsRepository.saveBrandingConfig(newBrandingConfig)
        // This runs only after the suspending save returns, so observers hear of the add once
        // saving has finished.
        _configAddedEvent.value = Event(Unit)
    }

    fun deleteBrandingConfig(configId: String) = viewModelScope.launch {
        configsRepository.deleteBrandingConfig(configId)
        _configAddedEvent.value = Event(Unit)
    }

    fun editBrandingConfig(editedBrandingConfig: BrandingConfig) = viewModelScope.launch {
        configsRepository.updateBrandingConfig(editedBrandingConfig)
        // The update event likewise fires only after updateBrandingConfig returns.
        _configUpdatedEvent.value = Event(Unit)
    }

    fun initial(configId: String?) {
        // A null id leaves _configId without a value, so config never emits.
        if (configId == null) return
        _configId.value = configId
    }

    private fun computeResult(configResult: Result<BrandingConfig>): BrandingConfig? {
        // Any Result other than Success maps to null, so observers of config cannot tell a failure
        // from an absent config.
        return if (configResult is Result.Success) {
            configResult.data
        } else {
            null
        }
    }
}
