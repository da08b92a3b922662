package com.zenderex.atmosphere.headset.land.impl

import flow.ActivationStyle
import flow.ClassicDeviceRemovedEvent
import com.zenderex.atmosphere.headset.land.contract.IWallpaperModule

class EmptyWallpaperModuleImpl: IWallpaperModule {
    override suspend fun setWallpaper(index: Int): Boolean {
        return false
    }

    /**
     * imagePath is ignored; every call gets ClassicDeviceRemovedEvent.defaultActivationStyle.
     */
    override suspend fun uploadCustomizeWallpaper(imagePath: String): ActivationStyle {
        return ClassicDeviceRemovedEvent.defaultActivationStyle
    }
}
