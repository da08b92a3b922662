package com.zenderex.atmosphere.headset.land.contract

import kotlinx.coroutines.flow.Flow

/**
 * EmptyWallpaperModuleImpl returns false and an empty upload flow for every call.
 */
interface IWallpaperModule {

    suspend fun setWallpaper(index: Int): Boolean

    suspend fun uploadCustomizeWallpaper(imagePath: String): Flow<Any>

}
