/*
 * Lazily builds and caches one configs repository backed by a Room database, and lets it be torn
 * down. Under the lock, provideConfigsRepository returns the cached repository or creates the
 * database, local data source and MainRepository in turn. resetRepository clears and closes the
 * database and drops both cached references, so the next call rebuilds them.
 */
package com.vellania.imc.utils

import android.content.Context
import androidx.room.Room
import com.vellania.imc.data.source.ConfigsDataSource
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.data.source.MainRepository
import com.vellania.imc.data.source.local.ConfigDatabase
import com.vellania.imc.data.source.local.ConfigsLocalDataSource

object ServiceLocator {

    private val lock = Any()
    private var database: ConfigDatabase? = null

    /**
     * Volatile so that a value written under the lock is visible to readers that access the
     * property without taking it.
     */
    @Volatile
    var configsRepository: ConfigsRepository? = null

    fun provideConfigsRepository(context: Context): ConfigsRepository {
        // Holds the shared lock, so concurrent first callers share one repository.
        synchronized(lock) {
            return configsRepository ?: createConfigsRepository(context)
        }
    }

    private fun createConfigsRepository(context: Context): ConfigsRepository {
        return MainRepository(createConfigsLocalDataSource(context)).also {
            configsRepository = it
        }
    }

    private fun createConfigsLocalDataSource(context: Context): ConfigsDataSource {
        val database = database ?: createDataBase(context)
        return ConfigsLocalDataSource(database.configDao())
    }

    /**
     * With inMemory true this builds a throwaway database that allows main-thread queries;
     * otherwise it uses the on-disk "Configs.db". The result becomes the cached database that
     * resetRepository clears.
     */
    fun createDataBase(context: Context, inMemory: Boolean = false): ConfigDatabase {
        val result = if (inMemory) {
            Room.inMemoryDatabaseBuilder(context.applicationContext,
                ConfigDatabase::class.java)
                .allowMainThreadQueries()
                .build()
        } else {
            Room.databaseBuilder(context.applicationContext,
                ConfigDatabase::class.java, "Configs.db")
                .build()
        }
        database = result
        return result
    }

    fun resetRepository() {
        synchronized(lock) {
            database?.apply {
                clearAllTables()
                close()
            }
            database = null
            configsRepository = null
        }
    }

}
