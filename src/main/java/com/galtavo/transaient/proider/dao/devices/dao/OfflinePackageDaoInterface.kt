package com.galtavo.transaient.proider.dao.devices.dao

import androidx.lifecycle.LiveData
import com.galtavo.entity.offline.OfflinePackage

/** The OfflinePackage table as callers see it; Room implements it through OfflinePackageDao. */
interface OfflinePackageDaoInterface {
    fun loadDetailsById(id: String?): OfflinePackage?
    fun deleteAll()
    fun getById(id: String?): LiveData<OfflinePackage>
    fun insert(vararg userBeans: OfflinePackage)
    fun update(userBean: OfflinePackage)
    fun update(vararg users: OfflinePackage)
    fun loadAll(): MutableList<OfflinePackage>
    fun deleteById(id: String)
}
