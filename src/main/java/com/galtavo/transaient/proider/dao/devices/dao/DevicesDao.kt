/*
 * Room DAO for the devices table, with rows looked up and deleted by mac. Room generates the code
 * behind these queries, which satisfy DevicesDaoInterface.
 */
package com.galtavo.transaient.proider.dao.devices.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galtavo.entity.devices.DevicesInfoBean

/**
 * 设备数据库操作接口
 */
@Dao
interface DevicesDao : DevicesDaoInterface {

    @Query("SELECT * FROM devices WHERE mac = :mac")
    override fun loadDetailsById(mac: String?): DevicesInfoBean?

    @Query("DELETE FROM devices")
    override fun deleteAll()

    /**
     * Selects the same row as loadDetailsById, but returns LiveData that emits again when the
     * table changes.
     */
    @Query("SELECT * FROM devices WHERE mac = :mac")
    override fun getById(mac: String?): LiveData<DevicesInfoBean>

    /**
     * Uses Room's default ABORT conflict strategy, so inserting a key that already exists fails.
     * GeneralInterfaceImpl checks for the row before inserting.
     */
    @Insert
    override fun insert(vararg userBeans: DevicesInfoBean)

    @Update
    override fun update(userBean: DevicesInfoBean)

    @Update
    override fun update(vararg users: DevicesInfoBean)


    @Query("SELECT * FROM devices")
    override fun loadAll(): MutableList<DevicesInfoBean>

    @Query("DELETE FROM devices WHERE mac = :mac")
    override fun deleteById(mac: String)
}
