/*
 * Declares paired save and read calls for recording settings: the silent check, the
 * noise-reduction scheme, mic use during online calls and the VAD switch.
 */
package com.galtavo.transaient.proider.cache

interface RecordCacheInterface {
    /***
     * 静默检测
     */
    fun saveSilentCheck(value: Boolean)

    /***获取静默检测
     *
     */
    fun getSilentCheck() :Boolean
    /** 保存降噪方案*/
    fun saveNoiseReductionMethods(noiseReductionMethods: Int)

    /***
     * 获取降噪方案
     */
    fun obtainNoiseReductionMethods():Int

    /** 保存在线通话录音mic*/
    fun saveOnlineCallRecordingMicEnabled(enabled: Boolean)

    /***
     * 获取是否开启
     */
    fun getOnlineCallRecordingMicEnabled():Boolean

    /***
     * VAD 开关 默认：false
     */
    fun saveVADSwitch(value: Boolean)
    fun getVADSwitch():Boolean
}
