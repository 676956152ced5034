/*
 * Contract for the layer that callers use for branding configs: it mirrors the data source's
 * observe, get, save, update and delete operations, and adds demo-config lookup, selection of a
 * current config and a Branding transformation.
 */
package com.vellania.imc.data.source

import androidx.lifecycle.LiveData
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.data.Result

/**
 * Main entry point for accessing configs data.
 */
interface ConfigsRepository {
    fun observeBrandingConfigs(): LiveData<Result<List<BrandingConfig>>>
    fun observeBrandingConfig(configId: String): LiveData<Result<BrandingConfig>>
    suspend fun getBrandingConfigs(): Result<List<BrandingConfig>>
    suspend fun getBrandingConfig(configId: String): Result<BrandingConfig>
    suspend fun saveBrandingConfig(config: BrandingConfig)
    suspend fun updateBrandingConfig(config: BrandingConfig)
    suspend fun deleteBrandingConfig(configId: String)
    suspend fun deleteAllBrandingConfigs()
    /**
     * The nullable return lets an implementation report that there is no demo config.
     */
    fun getDemoConfig(): BrandingConfig?
    fun setSelectedConfig(config: BrandingConfig)
    fun replaceKeyValues(branding: Branding): Branding
}
