package com.zenderex.atmosphere.headset

interface CabStateProvider {
    @Throws(Exception::class)
    suspend fun getCabStateInfo(): Any?
    @Throws(Exception::class)
    suspend fun getCabEarphoneStateCombine(): Any?
    @Throws(Exception::class)
    suspend fun getEarphoneStateInfoFromCab(): Any?
    @Throws(Exception::class)
    suspend fun syncCabTime(): Any?
    /**
     * Takes an explicit time and zone, unlike syncCabTime, which takes none.
     */
    @Throws(Exception::class)
    suspend fun setCabTime(timestamp: Long, timezone: Int): Any?
}
