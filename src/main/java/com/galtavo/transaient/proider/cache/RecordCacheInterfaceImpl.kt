/*
 * Stores each recording setting under its own fixed key in the injected CacheAccessor, with no
 * validation. Every getter supplies a default for when nothing has been saved.
 */
package com.galtavo.transaient.proider.cache

import com.zenderex.mmkv.CacheAccessor

class RecordCacheInterfaceImpl(val cacheAccessor: CacheAccessor):RecordCacheInterface {


    override fun saveSilentCheck(value: Boolean) {
        cacheAccessor.putBoolean("silentCheck", value)
    }

    override fun getSilentCheck(): Boolean {
        return cacheAccessor.getBoolean("silentCheck", false)
    }

    override fun saveNoiseReductionMethods(noiseReductionMethods: Int) {
        cacheAccessor.putInt("noiseReductionMethods", noiseReductionMethods)
    }

    override fun obtainNoiseReductionMethods(): Int {
        // Returns 0 until a scheme is saved, and any Int is stored unchecked.
        return cacheAccessor.getInt("noiseReductionMethods", 0)
    }

    override fun saveOnlineCallRecordingMicEnabled(enabled: Boolean) {
        cacheAccessor.putBoolean("onlineCallRecordingMicEnabled", enabled)
    }

    override fun getOnlineCallRecordingMicEnabled(): Boolean {
        // Unlike the other switches, this defaults to true, so it reports enabled until false is
        // saved.
        return cacheAccessor.getBoolean("onlineCallRecordingMicEnabled", true)
    }

    override fun saveVADSwitch(value: Boolean) {
        cacheAccessor.putBoolean("vad", value)
    }

    override fun getVADSwitch(): Boolean {
        return   cacheAccessor.getBoolean("vad", false)
    }
}
