package com.zenderex.atmosphere.headset.land.contract

import flow.ActivationStyle

/**
 * EmptyWallpaperModuleImpl returns false and a default style for every call.
 */
interface IWallpaperModule {

    suspend fun setWallpaper(index: Int): Boolean

    suspend fun uploadCustomizeWallpaper(imagePath: String): ActivationStyle

}
