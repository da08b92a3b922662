package com.galtavo.transaient.proider.cache

import com.galtavo.entity.audio.AudioWsConfig
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.entity.chat.AiTeacherAgentSceneBean

/**
 * The scene-keyed getters return nullable lists that callers must handle, while getAiTeacherScene
 * returns a non-null list.
 */
interface HttpCacheInterface {
    fun getRequestLanguageScene(scene: String): MutableList<LanguageBean>?
    fun saveRequestLanguageScene(action: String,value : MutableList<LanguageBean>)
    fun getRequestSupperLanguageScene(scene: String): MutableList<SupportLanguageBean>?
    fun saveRequestSupperLanguageScene(action: String,value : MutableList<SupportLanguageBean>)
    fun saveRequestWsConfig(audioWsConfig: AudioWsConfig)
    fun getRequestWsConfig(): AudioWsConfig?

    fun saveAiTeacherScene(value: List<AiTeacherAgentSceneBean>)
    fun getAiTeacherScene():MutableList<AiTeacherAgentSceneBean>
}
