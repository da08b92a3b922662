/*
 * Room DAO for the offlinePackage table, with rows looked up and deleted by id. It mirrors
 * DevicesDao and implements OfflinePackageDaoInterface.
 */
package com.galtavo.transaient.proider.dao.devices.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galtavo.entity.offline.OfflinePackage

/**
 * 离线包数据库操作接口
 */
@Dao
interface OfflinePackageDao : OfflinePackageDaoInterface {

    /**
     * Returns null when no row has this id, and addOfflinePackage uses that to choose insert over
     * update.
     */
    @Query("SELECT * FROM offlinePackage WHERE id = :id")
    override fun loadDetailsById(id: String?): OfflinePackage?


    @Query("DELETE FROM offlinePackage")
    override fun deleteAll()

    @Query("SELECT * FROM offlinePackage WHERE id = :id")
    override fun getById(id: String?): LiveData<OfflinePackage>

    @Insert
    override fun insert(vararg userBeans: OfflinePackage)

    @Update
    override fun update(userBean: OfflinePackage)

    @Update
    override fun update(vararg users: OfflinePackage)


    @Query("SELECT * FROM offlinePackage")
    override fun loadAll(): MutableList<OfflinePackage>

    /**
     * Deleting an id that has no row changes nothing.
     */
    @Query("DELETE FROM offlinePackage WHERE id = :id")
    override fun deleteById(id: String)
}
