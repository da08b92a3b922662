/*
 * Declares string-keyed cache entries for language lists and supported-language lists, plus a
 * single websocket config and a list of teacher scenes.
 */
package com.galtavo.transaient.proider.cache

import com.galtavo.entity.audio.AudioWsConfig
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.entity.chat.AiTeacherAgentSceneBean

interface HttpCacheInterface {
    /**
     * Nullable, so a scene with nothing saved is visible to callers. The matching saver names its
     * key parameter action.
     */
    fun getRequestLanguageScene(scene: String): List<LanguageBean>?
    fun saveRequestLanguageScene(action: String,value : List<LanguageBean>)
    fun getRequestSupperLanguageScene(scene: String): List<SupportLanguageBean>?
    fun saveRequestSupperLanguageScene(action: String,value : List<SupportLanguageBean>)
    fun saveRequestWsConfig(audioWsConfig: AudioWsConfig)
    fun getRequestWsConfig(): AudioWsConfig?

    fun saveAiTeacherScene(value: List<AiTeacherAgentSceneBean>)
    /**
     * Non-null, unlike the other getters here.
     */
    fun getAiTeacherScene():List<AiTeacherAgentSceneBean>
}
