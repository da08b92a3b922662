package com.zenderex.atmosphere.headset

interface CabStateProvider {
    suspend fun getCabStateInfo(): Any?
    suspend fun getCabEarphoneStateCombine(): Any?
    suspend fun getEarphoneStateInfoFromCab(): Any?
    suspend fun syncCabTime(): Any?
    /**
     * Takes an explicit time and zone, unlike syncCabTime, which takes none.
     */
    suspend fun setCabTime(timestamp: Long, timezone: Int): Any?
}
