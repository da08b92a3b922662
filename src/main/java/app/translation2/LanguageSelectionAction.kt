package app.translation2

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel

/**
 * The voice language dialog's pick on the voice translation page; side 0 is the source picker and
 * 1 the target picker: either hands back the whole pair and its recognition model.
 */
class LanguagePickResult(
    private val activity: VoiceTranslationActivity,
    private val side: Int
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(from: Any?, to: Any?, model: Any?) {
        invoke(from as LanguageBean, to as LanguageBean?, model as SpeechVoiceFunModel)
    }

    fun invoke(languageBean: LanguageBean, languageBean2: LanguageBean?, speechVoiceFunModel: SpeechVoiceFunModel) {
        //获取到用户选择的语言组合
        activity.mAudioTranscriptionRequester.speechModelLiveData.setValue(speechVoiceFunModel)
        //存储用户选择的语言
        ServiceHub.getCacheInterface().saveFromLanguageSimultaneousInterpretation(languageBean)
        // The non-null assertion throws NullPointerException when no target language is given, but
        // only after the speech model and source language have already been stored.
        ServiceHub.getCacheInterface().saveToLanguageSimultaneousInterpretation(languageBean2!!)
        //立即更改语种
        StarrySky.sendEndEvent()
        activity.setSourceLanguage(languageBean)
        activity.setTargetLanguage(languageBean2)
    }
}
