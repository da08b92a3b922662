/*
 * Checks whether a cached value is still fresh from its saved seconds timestamp, and removes the
 * value once it has expired.
 */
@file:JvmName("HttpCacheInterfaceKt")

package com.galtavo.transaient.proider.cache

import com.zenderex.mmkv.CacheAccessor

/**
 * @param time 时间差（秒），默认 24 * 2 小时
 */
fun CacheAccessor.getKeyValidityPeriod(key: String, time: Long = 24 * 60 * 60 * 2L): Boolean {
    val keyValidityPeriod = getKeyValidityPeriod2(key)
    // The test uses >=, so with the default of 172800 s, a value saved exactly 172800 s ago
    // already counts as expired.
    if (System.currentTimeMillis() / 1000 - keyValidityPeriod >= time) {
        remove(key)
        return false
    }
    return true
}

/**
 * 读取 key + "time" 中保存的时间戳；不存在时默认为当前时间，因此不会被清除
 */
private fun CacheAccessor.getKeyValidityPeriod2(key: String): Long {
    return getLong("${key}time", System.currentTimeMillis() / 1000)
}
