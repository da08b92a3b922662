/*
 * Defines the Room database that holds the DevicesInfoBean and OfflinePackage entities at schema
 * version 5. It fulfils GeneralDatabaseInterface by handing out its generated DAOs and itself.
 */
package com.galtavo.transaient.proider.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.transaient.proider.dao.devices.dao.DevicesDao
import com.galtavo.transaient.proider.dao.devices.dao.DevicesDaoInterface
import com.galtavo.transaient.proider.dao.devices.dao.OfflinePackageDao
import com.galtavo.transaient.proider.dao.devices.dao.OfflinePackageDaoInterface

@Database(
    entities = [DevicesInfoBean::class, OfflinePackage::class],
    exportSchema = false,
    version = 5
)
/**
 * Registers OfflineConverters, so any MutableList<OfflineLanguagePackage> field is stored as a
 * JSON string.
 */
@TypeConverters(OfflineConverters::class)
abstract class GeneralDatabases : RoomDatabase(), GeneralDatabaseInterface {
    abstract fun devicesDao(): DevicesDao
    /**
     * Room generates devicesDao, and this override exposes it through the narrower interface type.
     */
    override fun devicesInterface(): DevicesDaoInterface {
        return devicesDao()
    }

    abstract fun offlinePackageDao(): OfflinePackageDao
    override fun offlinePackageInterface(): OfflinePackageDaoInterface {
        return offlinePackageDao()
    }


    override fun database(): RoomDatabase {
        return this
    }
}
