/*
 * Implements LanguageState by first reading a scene's language list from the cache exposed by
 * ServiceHub and, only when the cache returns null, requesting it over HTTP. A failed request,
 * where getOrNull gives null, falls back to an empty list, so callers never receive null. Grouped
 * support-language data then passes through triple, which derives the index list and the flattened
 * language list. The class holds no state, so its calls need no particular order.
 */
package com.galtavo.transaient.ui.language

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.ServiceHub

/**
 * LanguageState 的实现，优先读取缓存，缓存没有时请求接口
 */
class LanguageStateImpl : LanguageState {
    override fun selectedLanguage() {

    }

    override suspend fun requestSupportLanguage(scene: String): Triple<List<SupportLanguageBean>, List<Any?>, List<LanguageBean>> {
        // An empty cached list is returned as it is, not refetched; only a null from the cache
        // triggers the network request.
        val data = ServiceHub.getCacheInterface().getRequestSupperLanguageScene(scene) ?: ServiceHub.getHttp().audio().requestSupperScene(scene).getOrNull() ?: emptyList()
        return triple(data)
    }

    /** 拆分为：分组列表、拼音索引列表、全部语言列表 */
    private fun triple(it: List<SupportLanguageBean>): Triple<List<SupportLanguageBean>, List<Any?>, List<LanguageBean>> {
        // Typed Any so it can be returned where List<Any?> is expected; it holds each group's
        // pinyinIndex in group order.
        val indexList = mutableListOf<Any>()
        if (it.isEmpty()) {
            return Triple(emptyList(), indexList, emptyList())
        }
        // Example: a group A with langs [en, es] and a group F with [fr] give index
        // [A.pinyinIndex, F.pinyinIndex] and languages [en, es, fr].
        it.forEach { item ->
            indexList.add(item.pinyinIndex)
        }
        val langList = mutableListOf<LanguageBean>()
        val dataList = if (it.isNotEmpty()) {
            it.forEach { item ->
                item.langs.forEach { lang ->
                    langList.add(lang)
                }
            }
            langList
        } else {
            emptyList()
        }

        return Triple(it, indexList, dataList)
    }

    override suspend fun requestTimbreLanguage(): List<LanguageBean> {
        return ServiceHub.getHttp().audio().requestVoiceNameLangs().getOrNull() ?: emptyList()
    }

    override suspend fun requestTimbreSpeakers(voiceLangCode: String): List<LanguageBean> {
        return ServiceHub.getHttp().audio().requestVoiceNameSpeakers(voiceLangCode).getOrNull() ?: emptyList()
    }

    /** 录音文件机器听写支持的语言场景 */
    override suspend fun requestLyfyAucSupperScene(): List<LanguageBean> {
        // These single-list lookups use the scene code plus "_simple" as the cache key, whereas
        // requestSupportLanguage passes the bare scene string.
        return ServiceHub.getCacheInterface().getRequestLanguageScene(SceneType.OfflineTranscription.code + "_simple")
            ?: ServiceHub.getHttp().audio().requestLyzxAucSupperScene().getOrNull()
            ?: emptyList()
    }

    /** 离线听写通用语言场景包 */
    override suspend fun requestOfflineTranscriptionScene(scene: String): List<LanguageBean> {
        // Uses the same cache-then-network order with the caller's scene; an empty result cannot
        // tell an empty response apart from a failed request.
        return ServiceHub.getCacheInterface().getRequestLanguageScene(scene + "_simple")
            ?: ServiceHub.getHttp().audio().requestLangCommonSupper(scene).getOrNull()
            ?: emptyList()
    }

    override suspend fun requestTscySupperScene(): List<LanguageBean> {
        return ServiceHub.getCacheInterface().getRequestLanguageScene(SceneType.SimultaneousInterpretation.code + "_simple")
            ?: ServiceHub.getHttp().audio().requestTscySupperScene().getOrNull() ?: emptyList()
    }

    override suspend fun requestYyfySupperScene(): List<LanguageBean> {
        return ServiceHub.getCacheInterface().getRequestLanguageScene(SceneType.PhoneticTranslation.code + "_simple")
            ?: ServiceHub.getHttp().audio().requestYyfySupperScene().getOrNull() ?: emptyList()
    }
}
