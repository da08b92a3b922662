/*
 * Keeps the voice token under the fixed key "voice_token"; a read before any save returns an empty
 * string.
 */
package com.galtavo.transaient.proider.cache

import com.zenderex.mmkv.CacheAccessor

class V110CacheImpl(val cacheAccessor: CacheAccessor) : V110Cache {
    override fun saveVoiceToken(token: String) {
        cacheAccessor.putString("voice_token", token)
    }

    override fun getVoiceToken(): String = cacheAccessor.getString("voice_token", "")
}
