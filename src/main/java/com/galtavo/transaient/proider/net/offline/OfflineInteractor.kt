/*
 * Fetches the offline package list through HomeService inside withRawTimeout, caches each
 * successful result, and falls back to the cached list when the request fails.
 */
package com.galtavo.transaient.proider.net.offline

import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.proider.net.HomeService
import com.google.gson.JsonObject
import com.galtavo.transaient.proider.net.withRawTimeout

class OfflineInteractor(private val generalService: HomeService) {

    suspend fun offlineList(): Result<List<OfflinePackage>?> {
        val result = withRawTimeout("offlineList") {

            // An empty JSON object is sent, so the list request carries no parameters.
            val jBody = JsonObject()
            val requestBody = HashCombiner.toRequestBody(jBody, "toString(...)")

            generalService.offlineList(requestBody)
        }
        if (result.isSuccess) {
            // A successful but null list is cached as an empty list, while the caller still
            // receives the original null.
            ServiceHub.cacheInterface.saveOfflineListData(result.getOrNull() ?: emptyList())
            return result
        }
        // On failure fall back to the cached list when one is available
        val cacheList = ServiceHub.cacheInterface.getOfflineListData()
        if (!cacheList.isNullOrEmpty()) return Result.success(cacheList)
        // With a null or empty cache, the original failure is returned unchanged.
        return result
    }
}
