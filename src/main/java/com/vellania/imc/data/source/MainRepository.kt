/*
 * Serves branding configs from one local data source, moving one-shot reads and the bulk delete
 * onto an IO dispatcher and passing LiveData observers straight through. Writes suspend until the
 * source finishes. One selected config is held in memory: setSelectedConfig stores it,
 * getDemoConfig returns it, and replaceKeyValues copies its colors into a Branding.
 */
package com.vellania.imc.data.source

import androidx.lifecycle.LiveData
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.data.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainRepository(
    private val configsLocalDataSource: ConfigsDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ConfigsRepository {
    /**
     * Null until setSelectedConfig runs; it is held only in memory, so it lasts as long as this
     * instance.
     */
    var config: BrandingConfig? = null

    override suspend fun getBrandingConfigs(): Result<List<BrandingConfig>> {
        // Runs the source's read on ioDispatcher rather than the caller's thread and returns its
        // Result unchanged.
        return withContext(ioDispatcher) {
            return@withContext configsLocalDataSource.getBrandingConfigs()
        }
    }

    override fun observeBrandingConfig(configId: String): LiveData<Result<BrandingConfig>> {
        return configsLocalDataSource.observeBrandingConfig(configId)
    }

    override fun observeBrandingConfigs(): LiveData<Result<List<BrandingConfig>>> {
        return configsLocalDataSource.observeBrandingConfigs()
    }

    override suspend fun getBrandingConfig(configId: String): Result<BrandingConfig> {
        return withContext(ioDispatcher) {
            return@withContext configsLocalDataSource.getBrandingConfig(configId)
        }
    }

    override suspend fun saveBrandingConfig(config: BrandingConfig) {
        // coroutineScope returns only after the launched child ends, so this suspends until the
        // save completes and rethrows its failure; it runs on the caller's dispatcher.
        coroutineScope {
            launch { configsLocalDataSource.saveBrandingConfig(config) }
        }
    }

    override suspend fun deleteAllBrandingConfigs() {
        withContext(ioDispatcher) {
            coroutineScope {
                launch { configsLocalDataSource.deleteAllBrandingConfigs() }
            }
        }
    }

    override suspend fun deleteBrandingConfig(configId: String) {
        coroutineScope {
            launch { configsLocalDataSource.deleteBrandingConfig(configId) }
        }
    }

    override suspend fun updateBrandingConfig(config: BrandingConfig) {
        coroutineScope {
            launch { configsLocalDataSource.updateBrandingConfig(config) }
        }
    }

    /**
     * Clears the store before saving, so it ends up holding exactly the given list; in the other
     * order the new rows would be deleted.
     */
    private suspend fun refreshLocalDataSource(configs: List<BrandingConfig>) {
        configsLocalDataSource.deleteAllBrandingConfigs()
        for (config in configs) {
            configsLocalDataSource.saveBrandingConfig(config)
        }
    }

    override fun setSelectedConfig(selectedConfig: BrandingConfig) {
        config = selectedConfig
    }

    /**
     * Changes the given object in place and returns that same instance, with primary and secondary
     * colors taken from the selected config.
     */
    override fun replaceKeyValues(originalBranding: Branding): Branding {
        originalBranding.theme.colors.setPrimaryColor(config?.primaryColor)
        originalBranding.theme.colors.setSecondaryColor(config?.secondaryColor)

        originalBranding.buttons.primary.setBackgroundColor(config?.primaryColor)
        originalBranding.buttons.secondary.setBackgroundColor(config?.secondaryColor)

        return originalBranding
    }

    override fun getDemoConfig(): BrandingConfig? {
        return config
    }
}
