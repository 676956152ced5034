/*
 * Declares the Room database at schema version 1, with the BrandingConfig entity and ConfigsDao
 * access.
 */
package com.vellania.imc.data.source.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.vellania.imc.data.BrandingConfig

@Database(entities = [BrandingConfig::class], version = 1, exportSchema = false)
abstract class ConfigDatabase : RoomDatabase() {
    abstract fun configDao(): ConfigsDao
}
