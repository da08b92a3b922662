package com.zenderex.atmosphere.headset.land.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import com.zenderex.atmosphere.headset.land.contract.IWallpaperModule

class EmptyWallpaperModuleImpl: IWallpaperModule {
    override suspend fun setWallpaper(index: Int): Boolean {
        return false
    }

    /**
     * imagePath is ignored; every call gets a flow that completes with no state.
     */
    override suspend fun uploadCustomizeWallpaper(imagePath: String): Flow<Any> {
        return emptyFlow()
    }
}
