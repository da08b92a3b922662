/*
 * Loads language and scene lists for language selection. Most getters first look up a cache entry
 * keyed by a name plus `"_simple"` and fall back to an HTTP request on `ServiceHub.http.audio()`.
 * A missing result from `getOrNull` becomes an empty list, so callers never receive null. The
 * voice-name getters skip the cache.
 */
package app.language3

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.ServiceHub

class LanguageSceneRepository {

    /** Nothing is kept per selection; the scene lists are read again on each request. */
    fun selectedLanguage() {
    }

    /** Called on every source or target change; with nothing kept per selection, nothing is cleared. */
    fun reset() {
    }
   
    suspend fun getOfflineTranscriptionScene(): List<*> {

        // For example, a scene code of `X` gives the key `"X_simple"`.
        val key = SceneType.OfflineTranscription.code+"_simple"
        val cached = ServiceHub.getCacheInterface().getRequestLanguageScene(key)
        // A cached list is returned as it is; the network result is not written back to the cache
        // here.
        if (cached != null) return cached

        return ServiceHub.http.audio().requestLyzxAucSupperScene()
           .getOrNull() ?: emptyList<Any?>()
    }
    
    suspend fun getLanguageSceneByName(name: String): List<*> {

        val key = name+"_simple"
        val cached = ServiceHub.getCacheInterface().getRequestLanguageScene(key)
        if (cached != null) return cached
        
        return ServiceHub.http.audio().requestLangCommonSupper(name)
             .getOrNull() ?: emptyList<Any?>()
    }

    /**
     * Returns the groups, one pinyin index per group in the same order, and all groups' languages
     * flattened in order. For example, groups with 3 and 2 languages give 2 indexes and 5
     * languages.
     */
    suspend fun getSupperLanguageGroups(name: String): Triple<List<SupportLanguageBean>, List<String>, List<LanguageBean>> {

        // The cache is looked up by the plain name, with no `"_simple"` suffix.
        val data = ServiceHub.getCacheInterface().getRequestSupperLanguageScene(name)
            ?: ServiceHub.http.audio().requestSupperScene(name)
               .getOrNull() ?: emptyList()
        val pinyin = arrayListOf<String>()
        val languages = arrayListOf<LanguageBean>()
        // With no data, all three lists come back empty.
        if (data.isEmpty()) return Triple(emptyList(), pinyin, emptyList())
        for (p in data) {
            pinyin.add(p.pinyinIndex)
        }
        if (data.isNotEmpty()) {
            data.forEach {
                it.langs.forEach {
                    languages.add(it)
                }
            }
        }
        return Triple(data, pinyin, languages)
    }

    suspend fun getWelnoVelScene(): List<*> {
        val key = SceneType.WelnoVel.code+"_simple"
        val cached = ServiceHub.getCacheInterface().getRequestLanguageScene(key)
        if (cached != null) return cached

        return ServiceHub.http.audio().requestThfySupperScene()
                .getOrNull() ?: emptyList<Any?>()
    }

    /**
     * Always requested over HTTP, with no cache lookup.
     */
    suspend fun getVoiceNameLangs(): List<*> {
        return ServiceHub.http.audio().requestVoiceNameLangs().getOrNull() ?: emptyList<Any?>()
    }

    suspend fun getVoiceNameSpeakers(name: String): List<*> {
        return ServiceHub.http.audio().requestVoiceNameSpeakers(name).getOrNull() ?: emptyList<Any?>()
    }

    suspend fun getTscyScene(name: String): List<*> {

        // `name` only builds the cache key; the network request does not take it.
        val key = name+"_simple"
        val cached = ServiceHub.getCacheInterface().getRequestLanguageScene(key)
        if (cached != null) return cached
        
        return ServiceHub.http.audio().requestTscySupperScene()
                .getOrNull() ?: emptyList<Any?>()
    }

    suspend fun getPhoneticTranslationScene(): List<*> {
        val key = SceneType.PhoneticTranslation.code+"_simple"
        val cached = ServiceHub.getCacheInterface().getRequestLanguageScene(key)
        if (cached != null) return cached

        return ServiceHub.http.audio().requestYyfySupperScene()
            .getOrNull() ?: emptyList<Any?>()
    }
}
