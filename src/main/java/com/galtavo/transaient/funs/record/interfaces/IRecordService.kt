package com.galtavo.transaient.funs.record.interfaces

import android.content.Intent
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel

/**
 * 录音服务接口
 * 定义了录音功能的核心方法
 */
interface IRecordService {
    // ==================== 状态查询 ====================
    /**
     * 当前编辑的笔记信息
     */
    fun getNoteVm(): NoteInfoVm?

    /**
     * 获取当前录音状态
     */
    fun getRecordState(): Int

    /**
     * 获取当前服务类型
     */
    fun getServiceType(): Int

    /**
     * 判断当前是否处于录音状态
     * @return true 表示正在录音
     */
    fun isRecording(): Boolean

    /**
     * 判断当前是否处于暂停状态
     * @return true 表示录音已暂停
     */
    fun isPause(): Boolean

    /**
     * 持久 WebSocket 凭据。
     */
    fun getPersistentWsCredentials(): Pair<String, String>?

    suspend fun ensurePersistentConnection(): Boolean

    // ==================== 初始化 ====================
    /**
     * 初始化星空参数
     * @param isRecord 是否启用录音模式
     * @param sceneText 场景文本描述
     * @param connectListener 星空参数连接状态回调监听器
     */
    fun initStarrySky(isRecord: Boolean, sceneText: String, connectListener: IStarryConnectListener)

    /**
     * 初始化录音服务
     * @param flag 业务标识
     * @param methodType 录音方法类型
     * @param data 传入的数据
     * @param connectListener 录音参数配置成功失败回调监听器
     */
    fun initRecord(flag: Int, methodType: Int, data: Intent?, connectListener: IStarryConnectListener)

    // ==================== 录音控制 ====================
    /**
     * 开始录音
     * @param content 笔记标题
     */
    fun startRecording(content: String?)

    /**
     * 停止录音
     */
    fun stopRecording()

    /**
     * 暂停录音
     * @return 是否成功暂停
     */
    fun pauseRecording(): Boolean

    /**
     * 继续录音
     * @return 是否成功继续
     */
    fun resumeRecording(): Boolean

    // ==================== 笔记管理 ====================
    /**
     * 创建新的录音条目
     */
    fun createNewItem()

    /**
     * 继续当前录音项
     * @param addContent 要追加的内容
     */
    fun continueRecording(addContent: String)

    // ==================== 字幕处理 ====================
    /**
     * 提交语音识别结果
     * @param ysxc_qzlx 语音识别请求类型
     * @param first 第一段文本
     * @param second 第二段文本
     */
    fun submitYyhc(ysxc_qzlx: String, first: String, second: String)

    /**
     * 提交 AI 语音识别结果
     * @param ysxc_qzlx 语音识别请求类型
     * @param content 文本内容
     * @param sentenceEnd 是否句子结束
     */
    fun submitAiYyhc(ysxc_qzlx: String, content: String, sentenceEnd: Boolean)

    /**
     * 提交 AI 文字识别结果
     * @param ysxc_qzlx 语音识别请求类型
     * @param content 文本内容
     * @param sentenceEnd 是否句子结束
     */
    fun submitAiWjYyhc(ysxc_qzlx: String, content: String, sentenceEnd: Boolean)

    /**
     * 提交 AI TTS 文本
     * @param content 要合成的文本内容
     * @param sentenceEnd 是否句子结束
     */
    fun submitAiCallTTS(content: String, sentenceEnd: Boolean)

    /**
     * 流结束发送EndFrame
     * @param sceneType 场景标识
     */
    fun sendEndEvent(sceneType: String)

    // ==================== 配置设置 ====================
    /**
     * 设置场景类型
     * @param sceneType 场景类型字符串
     */
    fun setSceneType(sceneType: String)

    /**
     * setSceneType takes a String, but this returns the typed SceneType or null, so callers must
     * handle null.
     */
    fun getSceneType(): SceneType?

    /**
     * 设置角色
     * @param role 角色类型
     */
    fun getRole(): Int

    fun setRole(role: Int)

    /**
     * 设置语言领域
     * @param domain 领域标识
     */
    fun setLanguageDomainBean(domain: String?)

    /**
     * 设置语言方言
     * @param dialect 方言标识
     */
    fun setLanguageDialectBean(dialect: String?)

    /**
     * 设置情绪识别
     * @param isOpen 是否开启
     */
    fun setOpenEmotion(isOpen: Boolean)

    /**
     * 设置文字转语音类型
     * @param type TTS类型
     */
    fun setTtsType(type: Boolean)

    /**
     * 设置人声分离
     * @param isOpen 是否开启
     */
    fun setVocalSeparation(isOpen: Boolean)

    /**
     * 设置语音功能模型
     * @param model 模型对象
     */
    fun setSpeechVoiceFunModel(model: SpeechVoiceFunModel)

    /**
     * 设置源语言
     * @param sourceLanguage 源语言对象
     */
    fun setOriginLanguage(sourceLanguage: LanguageBean)

    /**
     * 设置目标语言
     * @param targetLanguage 目标语言对象
     */
    fun setTargetLanguage(targetLanguage: LanguageBean)

    /**
     * These return the languages given to setOriginLanguage and setTargetLanguage. Both are
     * nullable, so callers must handle null.
     */
    fun getOriginLanguage(): LanguageBean?

    fun getTargetLanguage(): LanguageBean?

    // ==================== 事件监听 ====================
    /**
     * 添加星空状态监听器
     * @param listener 监听器回调
     */
    fun addStarrySkyListener(listener: IStarrySkyListener)

    // ==================== 设置 ====================
    /**
     * 切换录音方法
     * @param methodType 录音方法类型
     */
    fun switchRecordMethod(methodType: Int)

    /**
     * 重置数据
     * @param isResetCloseState 是否重置关闭状态
     */
    fun resetData(isResetCloseState: Boolean)
}
