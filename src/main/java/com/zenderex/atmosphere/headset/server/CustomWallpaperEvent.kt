/*
 * Wraps a CustomWallpaperState in a PostEvent so it can be posted.
 */
package com.zenderex.atmosphere.headset.server

import com.galtavo.entity.event.PostEvent

class CustomWallpaperEvent(val state: CustomWallpaperState): PostEvent()
