/*
 * Declares suspending calls for earphone EQ: reading the EQ list, setting the chosen EQ and its
 * gains, reading the cab list, and managing custom EQ names. Every call takes or returns
 * EarphoneEQEntityInfoVm except getEarphoneEqCustomInfo, which returns the custom pack entity.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm


interface ISoundEffectService {
    /**
     * Unlike the other getters, this returns a Result holding the EQ list rather than one EQ entity.
     */
    suspend fun getEarphoneEQInfo(): Result<List<EarphoneEQEntityInfoVm>>
    /**
     * Setters answer with a nullable Boolean, unlike the Result from getEarphoneEQInfo.
     */
    suspend fun setEarphoneEqInfo(eqInfo: EarphoneEQEntityInfoVm): Boolean?
    suspend fun setEarphoneEqGainInfo(vm: EarphoneEQEntityInfoVm): Boolean?
    suspend fun getCabRomInfo(): MutableList<EarphoneEQEntityInfoVm>?
    suspend fun setEarphoneEqCustomName(eqInfo: EarphoneEQEntityInfoVm): Boolean?
    suspend fun deleteEarphoneEqCustomName(eqInfo: EarphoneEQEntityInfoVm): Boolean?
    suspend fun getEarphoneEqCustomName(eqInfo: EarphoneEQEntityInfoVm): String?
    suspend fun getEarphoneEqCustomInfo(): EarphoneEqCustomPackInfo?
}
