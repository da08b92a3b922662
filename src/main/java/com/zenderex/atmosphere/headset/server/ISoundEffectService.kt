package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm

import l7.t_2

/**
 * Setting, deleting and reading a custom EQ name all take the full EQ entity, not just a name.
 */
interface ISoundEffectService {
    /**
     * Unlike the other getters, this returns t_2 rather than an EQ entity.
     */
    suspend fun getEarphoneEQInfo_IoAF18A(): t_2?
    suspend fun setEarphoneEqInfo(eqInfo: EarphoneEQEntityInfoVm): Boolean?
    suspend fun setEarphoneEqGainInfo(vm: EarphoneEQEntityInfoVm): Boolean?
    suspend fun getCabRomInfo(): MutableList<EarphoneEQEntityInfoVm>?
    suspend fun setEarphoneEqCustomName(eqInfo: EarphoneEQEntityInfoVm): Boolean?
    suspend fun deleteEarphoneEqCustomName(eqInfo: EarphoneEQEntityInfoVm): Boolean?
    suspend fun getEarphoneEqCustomName(eqInfo: EarphoneEQEntityInfoVm): String?
    suspend fun getEarphoneEqCustomInfo(): EarphoneEqCustomPackInfo?
}
