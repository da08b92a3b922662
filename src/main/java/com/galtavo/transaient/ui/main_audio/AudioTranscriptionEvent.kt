/*
 * Sealed event hierarchy whose one case, RequestSupportLanguage, is a singleton holding mutable
 * language data.
 */
package com.galtavo.transaient.ui.main_audio

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean

/**
 * 关于音频转录的界面事件
 */
sealed class AudioTranscriptionEvent {

    object RequestSupportLanguage : AudioTranscriptionEvent() {
        var mCurrentLanguage: LanguageBean? = null  //当前选择的语言
        /**
         * Null until assigned, and shared by every user of the object.
         */
        var mSupportLanguageBeanLists: MutableList<SupportLanguageBean>? = null
    }
}
