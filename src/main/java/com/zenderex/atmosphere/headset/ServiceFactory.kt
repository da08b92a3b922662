/*
 * Creates service instances on demand from an integer selector that is fixed when the factory is
 * constructed. Each companion value is one preconfigured factory. Calling a factory as a function
 * runs the when in invoke, which builds a fresh object on every call and never reuses an earlier
 * one. Selectors 0 and 1 produce Unit rather than a service.
 */
package com.zenderex.atmosphere.headset

import com.zenderex.atmosphere.headset.server.AIServiceImpl
import com.zenderex.atmosphere.headset.server.BleImpl
import com.zenderex.atmosphere.headset.server.CabTodoListService
import com.zenderex.atmosphere.headset.server.CervicalService
import com.zenderex.atmosphere.headset.server.ChannelAdapterService
import com.zenderex.atmosphere.headset.server.ConnectService
import com.zenderex.atmosphere.headset.server.CustomKeyService
import com.zenderex.atmosphere.headset.server.DropService
import com.zenderex.atmosphere.headset.server.FindHeadphonesService
import com.zenderex.atmosphere.headset.server.GeneralService
import com.zenderex.atmosphere.headset.server.InstructionService
import com.zenderex.atmosphere.headset.server.LowLatencyService
import com.zenderex.atmosphere.headset.server.OtaService
import com.zenderex.atmosphere.headset.server.SideKeyboardService
import com.zenderex.atmosphere.headset.server.SoundEffectService
import com.zenderex.atmosphere.headset.server.SpatialAudioService
import com.zenderex.atmosphere.headset.server.WallpaperService

/**
 * Implements the function type () -> Any, so an instance can be passed wherever a no-argument
 * producer is expected. Because the result is typed Any, callers must cast it to the service type
 * they need.
 */
class ServiceFactory(private val type: Int) : () -> Any {

    companion object {
        val unitFactory0 = ServiceFactory(0)
        val unitFactory1 = ServiceFactory(1)
        val aiServiceFactory = ServiceFactory(2)
        val bleFactory = ServiceFactory(3)
        val cabTodoListFactory = ServiceFactory(4)
        val cervicalFactory = ServiceFactory(5)
        val channelAdapterFactory = ServiceFactory(6)
        val connectFactory = ServiceFactory(7)
        val customKeyFactory = ServiceFactory(8)
        val dropFactory = ServiceFactory(9)
        val findHeadphonesFactory = ServiceFactory(10)
        val generalFactory = ServiceFactory(11)
        val instructionFactory = ServiceFactory(12)
        val lowLatencyFactory = ServiceFactory(13)
        val otaFactory = ServiceFactory(14)
        val sideKeyboardFactory = ServiceFactory(15)
        val soundEffectFactory = ServiceFactory(16)
        val spatialAudioFactory = ServiceFactory(17)
        val wallpaperFactory = ServiceFactory(18)
    }

    /**
     * Maps the selector to a new object. Any value outside 0 through 17, including negatives and
     * numbers above 18, falls through to the else branch and yields a WallpaperService, the same
     * as selector 18.
     */
    override fun invoke(): Any = when (type) {
        0 -> Unit
        1 -> Unit
        2 -> AIServiceImpl()
        3 -> BleImpl()
        4 -> CabTodoListService()
        5 -> CervicalService()
        6 -> ChannelAdapterService()
        7 -> ConnectService()
        8 -> CustomKeyService()
        9 -> DropService()
        10 -> FindHeadphonesService()
        11 -> GeneralService()
        12 -> InstructionService()
        13 -> LowLatencyService()
        14 -> OtaService()
        15 -> SideKeyboardService()
        16 -> SoundEffectService()
        17 -> SpatialAudioService()
        else -> WallpaperService()
    }
}
