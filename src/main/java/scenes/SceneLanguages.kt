package scenes

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub

/** The languages that the server last gave for the scene [sceneCode], null when none is cached. */
fun languageByCode(sceneCode: String): List<LanguageBean>? =
    ServiceHub.cacheInterface.getRequestLanguageScene(sceneCode)

/**
 * [saved] as the scene's list holds it now (same langCode), so a stored choice picks up the
 * server's current names and voices; [saved] itself when the list lacks it or is not cached.
 */
fun withFallback(languages: List<LanguageBean>?, saved: LanguageBean): LanguageBean =
    languages?.firstOrNull { it.langCode == saved.langCode } ?: saved
