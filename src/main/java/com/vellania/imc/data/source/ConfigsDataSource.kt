/*
 * Contract for a source of branding configs: the LiveData methods stream Result-wrapped lists or
 * single configs, the suspend methods read or write once, and the reads return Result so failures
 * come back as Result.Error.
 */
package com.vellania.imc.data.source

import androidx.lifecycle.LiveData
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.data.Result

/**
 * Main entry point for accessing configs data.
 */
interface ConfigsDataSource {
    fun observeBrandingConfigs(): LiveData<Result<List<BrandingConfig>>>
    fun observeBrandingConfig(configId: String): LiveData<Result<BrandingConfig>>
    suspend fun getBrandingConfigs(): Result<List<BrandingConfig>>
    suspend fun getBrandingConfig(configId: String): Result<BrandingConfig>
    suspend fun saveBrandingConfig(config: BrandingConfig)
    suspend fun updateBrandingConfig(config: BrandingConfig)
    suspend fun deleteBrandingConfig(configId: String)
    suspend fun deleteAllBrandingConfigs()
}
