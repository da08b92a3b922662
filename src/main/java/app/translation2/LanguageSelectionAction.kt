package app.translation2

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity
import pd.SpeechVoiceFunModel

class LanguageSelectionAction1(
    private val activity: VoiceTranslationActivity
) : Function3<LanguageBean, LanguageBean?, SpeechVoiceFunModel, Unit> {

    override// kotlin.jvm.functions.Function3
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
