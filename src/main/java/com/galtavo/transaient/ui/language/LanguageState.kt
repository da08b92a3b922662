/*
 * Declares the calls that fetch language lists for each scene, the grouped support-language data
 * split three ways, and the voice languages and speakers; every fetch is a suspend function
 * returning lists.
 */
package com.galtavo.transaient.ui.language

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean

interface LanguageState {
    /** 同声翻译支持的语言组 */
    suspend fun requestTscySupperScene(): List<LanguageBean>

    /** 语音翻译支持的语言组 */
    suspend fun requestYyfySupperScene(): List<LanguageBean>

    /** 录音文件机器听写支持的语言组 */
    suspend fun requestLyfyAucSupperScene(): List<LanguageBean>

    /** 离线听写通用语言场景包 */
    suspend fun requestOfflineTranscriptionScene(scene: String): List<LanguageBean>

    /**
     * Takes no input and returns nothing; the only shown implementation has an empty body.
     */
    fun selectedLanguage()

    /** 请求支持的语言列表 @param scene SceneType.code */
    suspend fun requestSupportLanguage(scene: String): Triple<List<SupportLanguageBean>, List<Any?>, List<LanguageBean>>

    /** 请求音色支持的语言 */
    suspend fun requestTimbreLanguage(): List<LanguageBean>

    /** 请求发音人 接口 */
    suspend fun requestTimbreSpeakers(voiceLangCode: String): List<LanguageBean>
}
