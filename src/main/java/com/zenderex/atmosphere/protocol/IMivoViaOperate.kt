package com.zenderex.atmosphere.protocol

import com.galtavo.entity.ann.SceneType
import operate.AiVideoOperateConfiguration

/**
 * AI 通道操作
 */
interface IMivoViaOperate {

    /**
     * 是否正在录音
     */
    fun isRecording(): Boolean

    /**
     * 启动 AI 通道
     */
    fun startMivoViaOperate(code: Int, config: Boolean)

    /**
     * 停止 AI 通道
     */
    fun stopMivoViaOperate(config: Boolean)

    /**
     * 重置 AI 通道
     */
    fun resetMivoViaOperate()

    /**
     * 设置 AI 呼叫/录制时的对话场景
     */
    fun setAiCallScene(sceneType: SceneType)

    /**
     * 监控内容变化回调
     */
    fun setMonitorContentChangeListener(listener: ((AiVideoOperateConfiguration) -> Unit)?)
}
