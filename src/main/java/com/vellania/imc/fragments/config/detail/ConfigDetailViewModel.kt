package com.vellania.imc.fragments.config.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.data.Result
import com.vellania.imc.data.source.ConfigsRepository

/*
 * This view model loads the detail for one branding config.
 */
class ConfigDetailViewModel(
    private val configsRepository: ConfigsRepository
) : ViewModel() {

    private val _configId = MutableLiveData<String>()

    /**
     * switchMap drops the source for the previous id whenever a new id is set, so only the latest
     * id's config is delivered. Nothing is emitted until an id has been set.
     */
    private val _config = _configId.switchMap { configId ->
        configsRepository.observeBrandingConfig(configId).map { computeResult(it) }
    }

    val config: LiveData<BrandingConfig?> = _config

    val configId : MutableLiveData<String> = _configId

    /*
     * Translates a repository result to a nullable value of type [BrandingConfig];
     * anything other than [Result.Success] gives null.
     */
    private fun computeResult(configResult: Result<BrandingConfig?>): BrandingConfig? {
        return if (configResult is Result.Success) {
            configResult.data
        } else {
            null
        }
    }

    /*
     * Sets the id of the config to observe; does nothing if it is unchanged.
     */
    fun initial(configId: String) {
        // An equal id is skipped because setting it again would still make switchMap swap in a new
        // repository source.
        if (configId == _configId.value) {
            return
        }
        _configId.value = configId
    }

    fun setSelectedConfig(config: BrandingConfig){
        configsRepository.setSelectedConfig(config)
    }
}
