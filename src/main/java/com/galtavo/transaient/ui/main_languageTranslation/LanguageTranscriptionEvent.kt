/*
 * Defines the events for transcription language requests.
 */
package com.galtavo.transaient.ui.main_languageTranslation

import com.galtavo.entity.audio.LanguageBean

sealed class LanguageTranscriptionEvent{
    /**
     * Being an object, it holds one shared pair of fields, so each request overwrites the previous
     * languages.
     */
    object RequestSupportLanguage :LanguageTranscriptionEvent(){
        var mFromLanguage: LanguageBean? = null;
        var mToLanguage: LanguageBean? = null;
    };
}
