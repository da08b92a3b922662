/*
 * Keeps one lazily created instance of each headset service: on first access the matching
 * ServiceFactory method is called and its result is cast to the property's declared type. The lazy
 * delegates use the default synchronized mode, so concurrent first reads still run each factory
 * once. If a factory or cast throws, the exception reaches the caller and the factory runs again
 * on the next access. The ai property returns the aiImpl object typed as its interface, so no
 * second factory call is made.
 */
package com.zenderex.atmosphere.headset

import com.zenderex.atmosphere.headset.server.AIService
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
 * 统一管理所有获取服务的实例
 */
object HeadsetServices {

    // 使用懒加载，在首次访问时才加载服务

    // 通用服务
    val ble: BleImpl by lazy(
        { ServiceFactory.bleFactory() as BleImpl }
    )

    /**
     * As with every property here, the cast is unchecked at compile time, so a factory result of
     * another type throws ClassCastException only when this property is first read, and the other
     * services are unaffected.
     */
    val general: GeneralService by lazy(
        { ServiceFactory.generalFactory() as GeneralService }
    )

    val connect: ConnectService by lazy(
        { ServiceFactory.connectFactory() as ConnectService }
    )

    val instruction: InstructionService by lazy(
        { ServiceFactory.instructionFactory() as InstructionService }
    )

    // AI
    val aiImpl: AIServiceImpl by lazy(
        { ServiceFactory.aiServiceFactory() as AIServiceImpl }
    )

    /** 以接口方式暴露 AI 服务（与 [aiImpl] 同一实例）。 */
    val ai: AIService
        get() = aiImpl

    // 按键定制
    val sideKeyboard: SideKeyboardService by lazy(
        { ServiceFactory.sideKeyboardFactory() as SideKeyboardService }
    )

    // 深度定制功能
    val lowLatency: LowLatencyService by lazy(
        { ServiceFactory.lowLatencyFactory() as LowLatencyService }
    )
    val soundEffect: SoundEffectService by lazy(
        { ServiceFactory.soundEffectFactory() as SoundEffectService }
    )
    val spatialAudio: SpatialAudioService by lazy(
        { ServiceFactory.spatialAudioFactory() as SpatialAudioService }
    )
    val ota: OtaService by lazy(
        { ServiceFactory.otaFactory() as OtaService }
    )
    val cabTodoList: CabTodoListService by lazy(
        { ServiceFactory.cabTodoListFactory() as CabTodoListService }
    )
    val wallpaper: WallpaperService by lazy(
        { ServiceFactory.wallpaperFactory() as WallpaperService }
    )
    val findHeadphones: FindHeadphonesService by lazy(
        { ServiceFactory.findHeadphonesFactory() as FindHeadphonesService }
    )
    val drop: DropService by lazy(
        { ServiceFactory.dropFactory() as DropService }
    )
    val channelAdapter: ChannelAdapterService by lazy(
        { ServiceFactory.channelAdapterFactory() as ChannelAdapterService }
    )
    val cervical: CervicalService by lazy(
        { ServiceFactory.cervicalFactory() as CervicalService }
    )
    val customKey: CustomKeyService by lazy(
        { ServiceFactory.customKeyFactory() as CustomKeyService }
    )

}
