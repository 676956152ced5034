package com.vellania.imc.data.source.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.vellania.imc.data.BrandingConfig

/**
 * Data Access Object for the branding config table.
 */
@Dao
interface ConfigsDao {

    /**
     * Observes list of branding configs.
     *
     * @return all branding configs.
     */
    @Query("SELECT * FROM branding_config")
    fun observeBrandingConfigs(): LiveData<List<BrandingConfig>>

    /**
     * Observes a single branding config.
     *
     * @param configId the config id.
     * @return the branding config with configId.
     */
    @Query("SELECT * FROM branding_config WHERE id = :configId")
    fun observeBrandingConfigById(configId: String): LiveData<BrandingConfig?>

    /**
     * Select all branding configs from the branding_config table.
     *
     * @return all branding configs.
     */
    @Query("SELECT * FROM branding_config")
    suspend fun getBrandingConfigs(): List<BrandingConfig>

    /**
     * Select a branding config by id.
     *
     * @param configId the config id.
     * @return the branding config with configId, or null if none exists.
     */
    @Query("SELECT * FROM branding_config WHERE id = :configId")
    suspend fun getBrandingConfigById(configId: String): BrandingConfig?

    /**
     * Insert a branding config in the database. If it already exists, replace it.
     *
     * @param config the branding config to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBrandingConfig(config: BrandingConfig)

    /**
     * Update a branding config.
     *
     * @param config branding config to be updated
     */
    @Update
    suspend fun updateBrandingConfig(config: BrandingConfig)

    /**
     * Delete a branding config by id.
     *
     * @return the number of branding configs deleted.
     */
    @Query("DELETE FROM branding_config WHERE id = :configId")
    suspend fun deleteBrandingConfigById(configId: String): Int

    /**
     * Delete all branding configs.
     */
    @Query("DELETE FROM branding_config")
    suspend fun deleteBrandingConfigs()
}
