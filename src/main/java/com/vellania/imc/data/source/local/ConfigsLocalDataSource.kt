/*
 * Adapts the Room DAO to the ConfigsDataSource interface and wraps query results in Result. The
 * observing methods map the DAO's LiveData on each emission. One-shot reads and writes run on the
 * injected dispatcher, which defaults to Dispatchers.IO. Read failures become Result.Error, while
 * write methods return Unit and let DAO exceptions propagate.
 */
package com.vellania.imc.data.source.local

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.data.Result
import com.vellania.imc.data.source.ConfigsDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigsLocalDataSource internal constructor(
    private val configsDao: ConfigsDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ConfigsDataSource {

    override fun observeBrandingConfigs(): LiveData<Result<List<BrandingConfig>>> {
        return configsDao.observeBrandingConfigs().map {
            Result.Success(it)
        }
    }

    override fun observeBrandingConfig(configId: String): LiveData<Result<BrandingConfig>> {
        return configsDao.observeBrandingConfigById(configId).map {
            // When no row has configId, the DAO emits null and that null is still wrapped in
            // Success; the cast only changes the static type.
            Result.Success(it) as Result<BrandingConfig>
        }
    }

    override suspend fun getBrandingConfigs(): Result<List<BrandingConfig>> =
        withContext(ioDispatcher) {
            try {
                return@withContext Result.Success(configsDao.getBrandingConfigs())
            } catch (e: Exception) {
                return@withContext Result.Error(e)
            }
        }

    override suspend fun getBrandingConfig(configId: String): Result<BrandingConfig> =
        withContext(ioDispatcher) {
            try {
                val task = configsDao.getBrandingConfigById(configId)
                if (task != null) {
                    return@withContext Result.Success(task)
                } else {
                    // A missing row is reported as Result.Error with a fixed message rather than
                    // as a null success, and DAO exceptions are caught below.
                    return@withContext Result.Error(Exception("BrandingConfig not found!"))
                }
            } catch (e: Exception) {
                return@withContext Result.Error(e)
            }
        }

    /**
     * The DAO inserts with REPLACE, so saving a config whose id already exists overwrites that
     * row.
     */
    override suspend fun saveBrandingConfig(config: BrandingConfig) =
        withContext(ioDispatcher) {
            configsDao.insertBrandingConfig(config)
        }

    override suspend fun deleteAllBrandingConfigs() = withContext<Unit>(ioDispatcher) {
        configsDao.deleteBrandingConfigs()
    }

    /**
     * The explicit Unit type discards the DAO's deleted-row count, so deleting an unknown id
     * returns normally.
     */
    override suspend fun deleteBrandingConfig(configId: String) = withContext<Unit>(ioDispatcher) {
        configsDao.deleteBrandingConfigById(configId)
    }

    override suspend fun updateBrandingConfig(config: BrandingConfig) =
        withContext<Unit>(ioDispatcher) {
            configsDao.updateBrandingConfig(config)
        }
}
