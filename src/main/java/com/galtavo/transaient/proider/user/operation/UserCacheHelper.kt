/*
 * Wraps a CacheInterface to read and store the current user id, reading it back after each write.
 */
package com.galtavo.transaient.proider.user.operation

import com.galtavo.transaient.proider.cache.CacheInterface

/**
 * 用来存储用户信息的 缓存
 */
class UserCacheHelper(val cacheAccessor: CacheInterface) {
    val userId: String
        get() = cacheAccessor.getUserId()

    fun saveUserId(id: String) {
        cacheAccessor.putUserId(id)
        // 写入后再读取一次
        userId
    }
}
