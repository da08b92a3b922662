package com.zenderex.atmosphere.headset

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm

/**
 * Every method here is suspend-style, taking a Continuation and returning either the value or
 * COROUTINE_SUSPENDED. getEarphoneEqCustomInfo is overloaded with and without an entry.
 */
interface EarphoneEqSettings {
    suspend fun deleteCustomizeSoundEffect(earphoneEQEntityInfoVm: EarphoneEQEntityInfoVm): Any?

    suspend fun getCurrentSoundEffect(): Any?

    suspend fun getCustomizeEqualizerName(earphoneEQEntityInfoVm: EarphoneEQEntityInfoVm): Any?

    suspend fun getEarphoneEqCustomInfo(earphoneEQEntityInfoVm: EarphoneEQEntityInfoVm): Any?

    suspend fun getEarphoneEqCustomInfo(): Any?

    suspend fun getSmartLowDelay(): Any?

    suspend fun saveCustomizeEqualizerName(earphoneEQEntityInfoVm: EarphoneEQEntityInfoVm): Any?

    suspend fun saveSmartLowDelay(enabled: Boolean): Any?

    suspend fun setCurrentSoundEffect(earphoneEQEntityInfoVm: EarphoneEQEntityInfoVm): Any?

    suspend fun setEarphoneEqCustomInfo(earphoneEQEntityInfoVm: EarphoneEQEntityInfoVm): Any?
}
