/*
 * Implements one FlowCollector whose behavior depends on caseId, with target cast to the type each
 * case expects; a mismatched target or value throws ClassCastException. emit handles some values
 * itself: recognition state text, call-recording errors, provider id strings and a home refresh.
 * An EntryPointModeCatalog is routed to dispatchEvent, which updates the screen for caseId 3, 4 or
 * 7 and otherwise refreshes entry points with target as a Context.
 */
package unnamed

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionSnapshot
import com.galtavo.transaient.ui.main.home.HomeFragment
import com.galtavo.transaient.ui.main.note.NoteFragment
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationConfigActivity
import com.galtavo.transaient.ui.test.offline.TestOfflineActivity
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import com.db.dbtranslator.Recognizer
import com.db.dbtranslator.Translator
import app.reflect.CompatUtils
import entry.EntryPointModeCatalog
import expage.ExPageMessage
import home.HomeAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import launcher.EntryPointRefresher
import app.translation2.TranslationMode
import recognition.Idle
import recognition.InitFailed
import recognition.Initialized
import recognition.Initializing
import recognition.RecognitionEnded
import recognition.RecognitionState
import recognition.Recognizing
import recognition.Waiting
import uiaction.UiTextAction
import java.util.Arrays

/**
 * 多个 Flow 收集逻辑的合并实现，按 caseId 分发
 */
class StateCollector(private val target: Any, private val caseId: Int) : FlowCollector<Any?> {

    /**
     * Reached from emit for caseId 3, 4, 7 and any id outside 0–7; every other id lands in the
     * else branch, which needs target to be a Context.
     */
    fun dispatchEvent(event: EntryPointModeCatalog) {
        when (caseId) {
            3 -> {
                val noteFragment = target as NoteFragment
                noteFragment.binding.tabBar.setCallTabVisible(event.provider.isCallTabVisible())
                val visible = event.provider.isExtraEntryVisible()
                noteFragment.binding.entryLayout.visibility = if (visible) View.VISIBLE else View.GONE
            }
            4 -> {
                val voiceTranslationConfigActivity = target as VoiceTranslationConfigActivity
                // When AudioVideo is selected but unavailable, the screen falls back to
                // SimultaneousInterpretation and redraws; otherwise it only redraws the mode views
                // and language labels.
                if (voiceTranslationConfigActivity.selectedMode == TranslationMode.AudioVideo &&
                    !VoiceTranslationConfigActivity.isAudioVideoAvailable()) {
                    val fallbackMode = TranslationMode.SimultaneousInterpretation
                    if (voiceTranslationConfigActivity.selectedMode != fallbackMode) {
                        voiceTranslationConfigActivity.selectedMode = fallbackMode
                        voiceTranslationConfigActivity.updateModeViews()
                        voiceTranslationConfigActivity.refreshLanguageLabels()
                    }
                } else {
                    voiceTranslationConfigActivity.updateModeViews()
                    voiceTranslationConfigActivity.refreshLanguageLabels()
                }
            }
            7 -> {
                val transcriptionActivity = target as TranscriptionActivity
                transcriptionActivity.refreshModes()
            }
            else -> {
                EntryPointRefresher.refresh(target as Context)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (caseId) {
            0 -> {
                // A new AudioRecognitionFlowCollector is built around the manager for each value.
                AudioRecognitionFlowCollector(this.target as AudioRecognitionManager).emit(value)
            }
            1 -> {
                val homeFragment = this.target as HomeFragment
                // The emitted value is ignored; each emission just posts a HomeAction to the
                // content layout's message queue.
                homeFragment.binding.contentLayout.post(HomeAction(homeFragment, 1))
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val downstream = this.target as FlowCollector<String>
                val catalog = value as EntryPointModeCatalog
                // Flattens the catalog to the provider's class name and mode id (class a.B with
                // mode 2 becomes a.B|2) and forwards it downstream.
                downstream.emit(catalog.provider.javaClass.name + "|" + catalog.provider.modeId())
            }
            3 -> {
                dispatchEvent(value as EntryPointModeCatalog)
            }
            4 -> {
                dispatchEvent(value as EntryPointModeCatalog)
            }
            5 -> {
                val state = value as RecognitionState
                val testOfflineActivity = this.target as TestOfflineActivity
                // This when is an expression and must be exhaustive over RecognitionState, so a
                // new state needs a branch here. Waiting is matched by equality, not with is.
                val stateText = when (state) {
                    is Idle -> "状态: 空闲"
                    is Initializing -> "状态: 初始化中..."
                    is Initialized -> "状态: 初始化成功"
                    is InitFailed -> "状态: 初始化失败 - " + state.message
                    is Recognizing -> "状态: 识别中"
                    is RecognitionEnded -> "状态: 识别结束"
                    Waiting -> "状态：等待中"
                }
                // 在UI线程更新
                testOfflineActivity.runOnUiThread(UiTextAction(testOfflineActivity, stateText, 0))
            }
            6 -> {
                val snapshot = value as CallRecordingSessionSnapshot
                val stringResId = snapshot.entryErrorResId
                // Snapshots without an error resource are ignored.
                if (stringResId != null) {
                    val version = snapshot.entryErrorVersion
                    val onlineCallRecordingActivity = this.target as OnlineCallRecordingActivity
                    // Only a strictly newer version is handled: with 2 last handled, version 3
                    // shows the page and records 3, and a repeat of 3 is skipped.
                    if (version > onlineCallRecordingActivity.lastHandledEntryErrorVersion) {
                        // The version is recorded even if the activity is finishing or destroyed,
                        // so that error is not shown later.
                        onlineCallRecordingActivity.lastHandledEntryErrorVersion = snapshot.entryErrorVersion
                        if (!onlineCallRecordingActivity.isFinishing && !onlineCallRecordingActivity.isDestroyed) {
                            onlineCallRecordingActivity.entryBleReadyErrorShowing = true
                            val stringRes = CompatUtils.getStringRes(stringResId)
                            onlineCallRecordingActivity.showExPage(ExPageMessage(stringRes))
                        }
                    }
                }
            }
            7 -> {
                dispatchEvent(value as EntryPointModeCatalog)
            }
            else -> {
                // Any caseId above 7 or below 0 ends in dispatchEvent's Context refresh.
                dispatchEvent(value as EntryPointModeCatalog)
            }
        }
    }
}
