package com.galtavo.transaient.proider.dao.devices.dao

import androidx.lifecycle.LiveData
import com.galtavo.entity.devices.DevicesInfoBean

/** The DevicesInfoBean table as callers see it; Room implements it through DevicesDao. */
interface DevicesDaoInterface {
    fun loadDetailsById(mac: String?): DevicesInfoBean?
    fun deleteAll()
    fun getById(mac: String?): LiveData<DevicesInfoBean>
    fun insert(vararg userBeans: DevicesInfoBean)
    fun update(userBean: DevicesInfoBean)
    fun update(vararg users: DevicesInfoBean)
    fun loadAll(): MutableList<DevicesInfoBean>
    fun deleteById(mac: String)
}
