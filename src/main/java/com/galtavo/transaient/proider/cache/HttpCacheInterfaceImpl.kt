/*
 * Caches server responses as Gson JSON in a CacheAccessor: AI teacher scenes, language lists per
 * scene and current language, and the audio WebSocket config. Each save writes the JSON, then the
 * current time in seconds under the same key plus "time". Each get accepts the entry only within
 * 7200 s of that stamp. A miss returns an empty list for scenes and null for the others.
 */
package com.galtavo.transaient.proider.cache

import com.galtavo.entity.audio.AudioWsConfig
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.google.gson.reflect.TypeToken
import com.zenderex.mmkv.CacheAccessor

class HttpCacheInterfaceImpl(val cacheAccessor: CacheAccessor) : HttpCacheInterface {
    /**
     *
     * 拼接缓存key：前缀 + 场景 + 当前语言
     */
    private fun requestLanguageSceneCacheKey(scene: String) =
        "saveRequestLanguageScene_${scene}_${ProviderApplicationInfo.currentLanguage}"

    /**
     * Uses a different prefix from the language-scene key, so the two lists for one scene never
     * overwrite each other. After currentLanguage changes, older entries are simply not looked up.
     */
    private fun requestSupperLanguageSceneCacheKey(scene: String) =
        "saveRequestSupperScene_${scene}_${ProviderApplicationInfo.currentLanguage}"

    override fun getAiTeacherScene(): List<AiTeacherAgentSceneBean> {
        val cache = cacheAccessor.getString("ai_teacher_scene")
        // The string is read before the check, but an entry older than 7200 s fails the check and
        // its value is removed, so it is never parsed. A key with no timestamp counts as fresh.
        return if (cacheAccessor.getKeyValidityPeriod("ai_teacher_scene", 7200L) && !cache.isNullOrEmpty()) {
            GsonHelper.gson.fromJson<List<AiTeacherAgentSceneBean>>(cache, object : TypeToken<List<AiTeacherAgentSceneBean>>() {}.type)
        } else emptyList()
    }

    override fun getRequestLanguageScene(scene: String): List<LanguageBean>? {
        val key = requestLanguageSceneCacheKey(scene)
        val cache = cacheAccessor.getString(key)
        return if (cacheAccessor.getKeyValidityPeriod(key, 7200L) && !cache.isNullOrEmpty()) {
            GsonHelper.gson.fromJson<List<LanguageBean>>(cache, object : TypeToken<List<LanguageBean>>() {}.type)
        } else null
    }

    override fun getRequestSupperLanguageScene(scene: String): List<SupportLanguageBean>? {
        val key = requestSupperLanguageSceneCacheKey(scene)
        val cache = cacheAccessor.getString(key)
        return if (cacheAccessor.getKeyValidityPeriod(key, 7200L) && !cache.isNullOrEmpty()) {
            GsonHelper.gson.fromJson<List<SupportLanguageBean>>(cache, object : TypeToken<List<SupportLanguageBean>>() {}.type)
        } else null
    }

    override fun getRequestWsConfig(): AudioWsConfig? {
        val key = "saveRequestWsConfig"
        val cache = cacheAccessor.getString(key)
        return if (cacheAccessor.getKeyValidityPeriod(key, 7200L) && !cache.isNullOrEmpty()) {
            // This is parsed by class rather than TypeToken because the config is a single object,
            // not a generic list.
            GsonHelper.gson.fromJson<AudioWsConfig?>(cache, AudioWsConfig::class.java)
        } else null
    }

    override fun saveAiTeacherScene(data: List<AiTeacherAgentSceneBean>) {
        cacheAccessor.apply {
            putString("ai_teacher_scene", GsonHelper.gson.toJson(data))
            // This key is written out literally and must stay equal to "ai_teacher_scene" +
            // "time", which is what getKeyValidityPeriod reads.
            putLong("ai_teacher_scenetime", System.currentTimeMillis() / 1000)
        }
    }

    override fun saveRequestLanguageScene(scene: String, data: List<LanguageBean>) {
        val key = requestLanguageSceneCacheKey(scene)
        cacheAccessor.apply {
            putString(key, GsonHelper.gson.toJson(data))
            // The timestamp is in seconds, to match the arithmetic in getKeyValidityPeriod.
            putLong("${key}time", System.currentTimeMillis() / 1000)
        }
    }

    override fun saveRequestSupperLanguageScene(scene: String, data: List<SupportLanguageBean>) {
        val key = requestSupperLanguageSceneCacheKey(scene)
        cacheAccessor.apply {
            putString(key, GsonHelper.gson.toJson(data))
            putLong("${key}time", System.currentTimeMillis() / 1000)
        }
    }

    override fun saveRequestWsConfig(data: AudioWsConfig) {
        val key = "saveRequestWsConfig"
        cacheAccessor.apply {
            putString(key, GsonHelper.gson.toJson(data))
            putLong("${key}time", System.currentTimeMillis() / 1000)
        }
    }
}
