/*
 * Wraps the general.db Room database in helpers that insert or update, delete and query devices
 * and offline packages. init must run first, because it builds the database and sets
 * mGeneralDatabaseInterface, which every other method reads. Each write looks for an existing row
 * by key, then inserts or updates.
 */
package com.galtavo.transaient.proider.dao

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.transaient.proider.dao.migrations.v2to3.GeneralMigration2To3
import com.galtavo.transaient.proider.dao.migrations.v3to4.GeneralMigration2To4
import com.galtavo.transaient.proider.dao.migrations.v3to4.GeneralMigration3To4
import com.galtavo.transaient.proider.dao.migrations.v4to5.GeneralMigration2To5
import com.galtavo.transaient.proider.dao.migrations.v4to5.GeneralMigration3To5
import com.galtavo.transaient.proider.dao.migrations.v4to5.GeneralMigration4To5

class GeneralInterfaceImpl {
    /**
     * Set only by init, so any call made before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mGeneralDatabaseInterface: GeneralDatabaseInterface

    /**
     * 初始化DB，加锁处理
     */
    @Synchronized
    private fun <T : RoomDatabase> createDataBase(context: Context, dbname: String, clazz: Class<T>): T {
        // Registers migrations from versions 2, 3 and 4 straight to 5, plus 2→3, 3→4 and 2→4.
        // Main-thread queries are allowed, so Room will not throw when these helpers run on the UI
        // thread.
        return Room.databaseBuilder(context, clazz!!, dbname).addMigrations(
            GeneralMigration2To3()
        ).addMigrations(
            GeneralMigration3To4()
        ).addMigrations(
            GeneralMigration2To4()
        ).addMigrations(
            GeneralMigration2To5()
        ).addMigrations(
            GeneralMigration3To5()
        ).addMigrations(
            GeneralMigration4To5()
        ).allowMainThreadQueries().build()
    }

    /**
     * Each device goes through addDevices on its own, with one lookup and one write per item. An
     * empty list does nothing.
     */
    fun    addAllDevices(d: List<DevicesInfoBean>) {

        for (bles in d) {
            addDevices(bles)
        }
    }

    fun addDevices(d: DevicesInfoBean) {
        // Keyed by mac: if a row already has this mac it is updated, otherwise the device is
        // inserted.
        if (mGeneralDatabaseInterface.devicesInterface().loadDetailsById(d.mac) == null) {
            mGeneralDatabaseInterface.devicesInterface().insert(d)
        } else {
            mGeneralDatabaseInterface.devicesInterface().update(d)
        }
    }

    fun deleteDevices(d: DevicesInfoBean) {
        mGeneralDatabaseInterface.devicesInterface().deleteById(d.mac)
    }


    /**
     * Same insert-or-update logic as addDevices, but keyed by id.
     */
    fun addOfflinePackage(d: OfflinePackage) {
        if (mGeneralDatabaseInterface.offlinePackageInterface().loadDetailsById(d.id) == null) {
            mGeneralDatabaseInterface.offlinePackageInterface().insert(d)
        } else {
            mGeneralDatabaseInterface.offlinePackageInterface().update(d)
        }
    }

    fun init(context: Context) {
        mGeneralDatabaseInterface =
            createDataBase(context, "general.db", GeneralDatabases::class.java)
    }

    fun queryCacheAllDevices(): List<DevicesInfoBean> {
        return mGeneralDatabaseInterface.devicesInterface().loadAll()
    }


    fun queryOfflinePackage(id: String): OfflinePackage? = mGeneralDatabaseInterface.offlinePackageInterface().loadDetailsById(id)
    fun queryAllOfflinePackage(): List<OfflinePackage> = mGeneralDatabaseInterface.offlinePackageInterface().loadAll()
}
