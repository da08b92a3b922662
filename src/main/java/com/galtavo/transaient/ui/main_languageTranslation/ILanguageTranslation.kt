/*
 * Declares the callbacks an implementer receives for speech synthesis, completion, recorder state,
 * streamed translation results, socket status and saved files, plus note saving and the auto user
 * view toggle and query.
 */
package com.galtavo.transaient.ui.main_languageTranslation

import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.net.websockt.WallSocketStatus
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import java.io.File

interface ILanguageTranslation {
    fun onSpeechSynthesis(mSpeechSynthesis: StarrySkyState.SpeechSynthesis)
    fun onCompletion()
    fun onRecordStateChange(mState: RecorderState)
    fun onTranslateResult(mResult: StreamSpeechResultBeanVm)
    fun onEventState(mWallSocketStatus: WallSocketStatus)
    fun onFileSaveSuccess(mFile: File)
    /**
     * The default is an empty string, but the type still allows null, so implementations must
     * handle both.
     */
    fun saveNote(mNoteText: String? = "")
    fun showAndHideAutoRightUserView(mChecked: Boolean)
    fun onRefreshUi()
    fun isShowAutoRightUserView(): Boolean
}
