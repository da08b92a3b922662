/*
 * Event hierarchy with a single case that carries nullable, mutable source and target language
 * lists and chosen languages.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean

sealed class VoiceTranslationEvent {
    /**
     * Singleton: values set here persist across every use of the event.
     */
    object RequestSupportLanguage : VoiceTranslationEvent() {
        var mFromLanguageBeanLists: List<SupportLanguageBean>? = null
        var mFromLanguage: LanguageBean? = null
        var mToLanguageBeanLists: List<SupportLanguageBean>? = null
        var mToLanguage: LanguageBean? = null
    }
}
