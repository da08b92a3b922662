/*
 * A two-argument callback that stores a newly chosen language in the cache as the offline
 * translation source language. It then hands the same LanguageBean to StarrySky as its origin
 * language.
 */
package app.offline2

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky

class SaveLanguageAction private constructor() : Function2<Any, Any?, Unit> {
    override fun invoke(p0: Any, p1: Any?) {
        val lang = p0 as LanguageBean
        val source = p1 as LanguageBean?
        val cache = ServiceHub.getCacheInterface()
        // The cache is written before StarrySky is updated, so the stored choice changes even if
        // the later call throws.
        cache.saveFromLanguageOfflineTranslation(lang)
        StarrySky.setOriginLanguageBean(lang)
    }

    companion object {
        val INSTANCE = SaveLanguageAction()
    }
}
