/*
 * Holds the language, dialect and field selections shared by the tab fragments, loaded from the
 * cache when the view model is created.
 */
package com.galtavo.transaient.ui.main_audio.dialog.page

import androidx.lifecycle.ViewModel
import com.galtavo.entity.audio.DialectBean
import com.galtavo.entity.audio.FieldBean
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.MultilingualModel
import com.galtavo.transaient.ServiceHub

class AudioTranscriptionMultilingualVm : ViewModel() {

    var selectedField: FieldBean? = null
    private var multilingualModel: MultilingualModel = MultilingualModel.Language
    /**
     * init always assigns this, so it can be read right after construction.
     */
    lateinit var language: LanguageBean
    var dialect: DialectBean? = null

    init {
        multilingualModel = ServiceHub.getCacheInterface().getMultilingualModel()
        language = ServiceHub.getCacheInterface().getSetAudioTranscription()
        dialect = ServiceHub.getCacheInterface().getSetAudioDialect()
        val field = ServiceHub.getCacheInterface().getSetAudioField()
        setField(field)
    }

    /**
     * A null field falls back to the cache's default field rather than clearing the selection.
     */
    fun setField(field: FieldBean?) {
        if (field == null) {
            // fall back to the cached default field
            selectedField = ServiceHub.getCacheInterface().getDefaultSetAudioField()
        } else {
            selectedField = field
        }
    }
}
