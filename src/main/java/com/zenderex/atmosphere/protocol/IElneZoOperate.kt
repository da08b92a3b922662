/*
 * Pairs listener and RecordStatusCallback registration with start, stop, reset and incoming-call
 * interrupt operations; IAppInterface inherits it, and its fallback implements every member as a
 * no-op.
 */
package com.zenderex.atmosphere.protocol

/**
 * 闪记状态回调订阅与闪记操作
 */
interface IElneZoOperate {

    fun addElneZoListener(listener: IElneZoListener)

    fun removeElneZoListener(listener: IElneZoListener)

    fun addElneZoStatusCallback(callback: RecordStatusCallback)

    fun removeElneZoStatusCallback(callback: RecordStatusCallback)

    /**
     * 来电时中断闪记
     */
    fun interruptElneZoForIncomingPhoneCall()

    /**
     * 启动闪记
     */
    fun startFlashVideoOperate(code: Int, config: Boolean)

    /**
     * 停止闪记
     */
    fun stopFlashVideoOperate(config: Boolean)

    /**
     * 重置闪记
     */
    fun resetFlashVideoOperate(config: Boolean)
}
