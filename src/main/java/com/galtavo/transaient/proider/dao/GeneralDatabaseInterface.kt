/*
 * Declares the contract for reaching the Room database: the database itself and its device and
 * offline package DAOs.
 */
package com.galtavo.transaient.proider.dao

import androidx.room.RoomDatabase
import com.galtavo.transaient.proider.dao.devices.dao.DevicesDaoInterface
import com.galtavo.transaient.proider.dao.devices.dao.OfflinePackageDaoInterface

interface GeneralDatabaseInterface {
    fun database(): RoomDatabase
    fun devicesInterface(): DevicesDaoInterface
    fun offlinePackageInterface(): OfflinePackageDaoInterface
}
