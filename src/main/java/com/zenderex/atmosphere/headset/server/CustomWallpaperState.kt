/*
 * The states of a custom wallpaper transfer: idle, started, progress as a float, finished, or
 * failed with a message and an optional code.
 */
package com.zenderex.atmosphere.headset.server

sealed class CustomWallpaperState {
    object IDLE : CustomWallpaperState()
    object START : CustomWallpaperState()
    data class PERCENT(val p: Float) : CustomWallpaperState()
    object FINISH : CustomWallpaperState()
    data class ERROR(val errorMessage: String, val errorCode: Int?=null) : CustomWallpaperState()
}
