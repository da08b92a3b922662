/*
 * Routes one callback object to many screen handlers: the constructor fixes a target and an
 * integer type, and each invoke call casts the target and the argument to whatever that branch
 * expects. A mismatched cast throws ClassCastException, so the caller must pair the type number
 * with the right target and argument kind. Types 2 to 5 share the same handling when the network
 * is lost. Types 19, 20 and 28 use the argument as a StarrySkyConfiguration to fill in. The result
 * is Unit except in the fallback branch, which returns a new EarphoneListState.
 */
package app.errors

import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.AudioPlaybackSpeed
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.event.NetEvent
import com.galtavo.entity.note.ToDoSummarizeBean
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main.note.NoteListFragment
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoSideSingleButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoWayFragment
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageMoreDialog
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.VoiceBottomRecordControlView
import com.galtavo.transaient.ui.message.MessageActivity
import com.galtavo.transaient.ui.note.dialog.AudioPlaybackSpeedDialog
import com.galtavo.transaient.ui.note.dialog.ExportNoteDialog
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import com.galtavo.transaient.ui.note.phonetic_translation.PhoneticTranslationNoteDetailsFragment
import com.galtavo.transaient.ui.note.phonetic_translation.dialog.PhoneticTranslationMoreSettingsDialog
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView
import com.galtavo.transaient.ui.note.simultaneousInterpretation.SimultaneousInterpretationNoteDetailsFragment
import com.galtavo.transaient.ui.note.view.NotePlayView
import com.galtavo.transaient.ui.note.view.NoteTextView
import com.galtavo.transaient.ui.noteV2.dialog.AgencyTimeEditingDialog
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateDialog
import com.galtavo.transaient.ui.noteV2.dialog.OfflineCallRetranscribeDialog
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.headset.HeadsetDevice
import app.elnezo.details.ScheduleToastRunnable
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.showToast
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.lifecycle.LifecycleScopes
import app.loadstate.DialogErrorCallback
import app.note2.NoteDetailsState
import app.record.RecordState
import app.reflect.CompatUtils
import app.translation2.AvPageLambda
import app.translation2.TranslationModeItemView
import earphone.storage.state.EarphoneListState
import kotlin.jvm.internal.Lambda

/**
 * One-argument callback shared by several screens; [type] selects what is done with [target].
 */
class DispatchLambda(
    val target: Any?,
    val type: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * The argument's meaning depends on type: a NetEvent, a view, a Boolean, a configuration, a
     * string or a state. Any type not listed, such as 7 or a negative number, falls to the final
     * else branch.
     */
    override fun invoke(it: Any?): Any? {
        when (type) {
            0 -> {
                (target as NoteListFragment).apply {
                    // Loading is shown first, so the fragment shows it even when no request
                    // follows.
                    LifecycleScopes.showLoading(this)
                    // If tabTypeProvider is null or returns null, no request is sent, but the
                    // loading state shown above stays.
                    tabTypeProvider?.invoke()?.let {
                        // The tab type from the provider is wrapped with the fixed values "2" and
                        // "" and pushed as new input to noteListRequest.
                        noteListRequest.input(NoteTabSection(it, "2", ""))
                    }
                }
            }
            1 -> {
                (target as AudioTranscriptionSetDialog).dismiss()
            }
            2 -> {
                (target as OneSideSingleButtonFragment).apply {
                    (it as NetEvent).let { event ->
                        if (!event.isConnect) {
                            // Only a disconnect event acts; connect events are ignored. Recording
                            // is stopped before the toast, and then the requester's recordState is
                            // reset.
                            StarrySky.stopRecording()
                            showToast(CompatUtils.getStringRes(R.string.net_error))
                            // Observers of recordState receive RecordState(0), the same value that
                            // types 3, 4 and 5 set.
                            mRequester.recordState.value = RecordState(0)
                        }
                    }
                }
            }
            3 -> {
                (target as TwoDirectionTwoButtonFragment).apply {
                    (it as NetEvent).let { event ->
                        if (!event.isConnect) {
                            // Same disconnect handling as type 2, for this fragment type.
                            StarrySky.stopRecording()
                            showToast(CompatUtils.getStringRes(R.string.net_error))
                            mRequester.recordState.value = RecordState(0)
                        }
                    }
                }
            }
            4 -> {
                (target as TwoSideSingleButtonFragment).apply {
                    (it as NetEvent).let { event ->
                        if (!event.isConnect) {
                            // Same disconnect handling as type 2, for this fragment type.
                            StarrySky.stopRecording()
                            showToast(CompatUtils.getStringRes(R.string.net_error))
                            mRequester.recordState.value = RecordState(0)
                        }
                    }
                }
            }
            5 -> {
                (target as TwoWayFragment).apply {
                    (it as NetEvent).let { event ->
                        if (!event.isConnect) {
                            // Same disconnect handling as type 2, for this fragment type.
                            StarrySky.stopRecording()
                            showToast(CompatUtils.getStringRes(R.string.net_error))
                            mRequester.recordState.value = RecordState(0)
                        }
                    }
                }
            }
            6 -> {
                (target as OfflineLanguageMoreDialog).dismiss()
            }
            8 -> {
                (target as TranslationModeItemView).apply {
                    (it as DbImageView).let { imageView ->
                        iv_icon = imageView

                        // The image is stored as iv_icon before it is sized, so the field holds
                        // the same view that gets the layout params.
                        imageView.apply {
                            // Both sides are 24 pt converted to pixels by AdaptScreenUtils, so the
                            // icon stays square on every screen, with the shared
                            // centerGravityParamsAlt params.
                            setLinearLayoutParams(
                                this,
                                AdaptScreenUtils.pt2Px(24f),
                                AdaptScreenUtils.pt2Px(24f),
                                AvPageLambda.centerGravityParamsAlt
                            )
                        }
                    }
                }
            }
            9 -> {
                (target as MoreSettingsDialog).dismiss()
            }
            10 -> {
                (target as VoiceLanguageDialog).apply {
                    (it as NetEvent).let { event ->
                        Log.i("netnetnetnet", event.isConnect.toString())
                        // The hint is refreshed for both connect and disconnect events; the state
                        // is only logged.
                        refreshNetworkHint()
                    }
                }
            }
            11 -> {
                (target as VoiceBottomRecordControlView).apply {
                    // The argument must be an IRecordMethod; it is handed straight to the view.
                    updateRecordMethod(it as IRecordMethod)
                }
            }
            12 -> {
                (target as MessageActivity).apply {
                    // As with type 0, loading is shown on the activity before loadData starts.
                    LifecycleScopes.showLoading(this)
                    loadData()
                }
            }
            13 -> {
                (target as AudioPlaybackSpeedDialog).dismiss()
            }
            14 -> {
                (target as ExportNoteDialog).dismiss()
            }
            15 -> {
                (target as ExportNoteV2Dialog).dismiss()
            }
            16 -> {
                (target as PhoneticTranslationNoteDetailsFragment).apply {
                    // A String argument is used as the error message. A null argument falls back
                    // to the localized parsing-error text, and any other type fails the String?
                    // cast.
                    request.showExPage(DialogErrorCallback(it as String? ?: CompatUtils.getStringRes(R.string.data_parsing_exception_7ca463)))
                }
            }
            17 -> {
                (target as PhoneticTranslationMoreSettingsDialog).dismiss()
            }
            18 -> {
                // true moves the selection forward by one and false moves it back by one. Prefix
                // ++ and -- store the new selectedPosition before it is passed, so a position of 3
                // with true passes and keeps 4.
                if (it as Boolean) {
                    (target as OfflineNoteOriginDetailAdapter).apply {
                        applyTemporaryDetails(++selectedPosition)
                    }
                } else {
                    (target as OfflineNoteOriginDetailAdapter).apply {
                        applyTemporaryDetails(--selectedPosition)
                    }
                }
            }
            19 -> {
                (it as StarrySkyConfiguration).apply {
                    // Types 19, 20 and 28 all turn off initSoundRecording on the configuration
                    // they receive and set its listener; they differ only in where the listener
                    // comes from.
                    initSoundRecording = false
                    listener = target as OfflineNoteOriginDetailRecyclerView
                }
            }
            20 -> {
                (it as StarrySkyConfiguration).apply {
                    initSoundRecording = false
                    // Unlike type 19, the listener here is a
                    // PhoneticTranslationDetailsRecyclerView target.
                    listener = target as PhoneticTranslationDetailsRecyclerView
                }
            }
            21 -> {
                (target as SimultaneousInterpretationNoteDetailsFragment).apply {
                    (it as NoteDetailsState?).also { state ->
                        with(binding) {
                            titleView.apply {
                                // The state must not be null here, because the !! throws
                                // NullPointerException on a null argument.
                                noteDetailsState = state!!
                            }
                        }
                    }
                }
            }
            22 -> {
                (target as NotePlayView).apply {
                    (it as AudioPlaybackSpeed).also { audioPlaybackSpeed ->
                        binding.apply {
                            tvPlaybackSpeed.run {
                                // The label shows the speed's name but is hidden for Normal, so it
                                // only shows when the speed differs from Normal.
                                text = audioPlaybackSpeed.name
                                if (audioPlaybackSpeed is AudioPlaybackSpeed.Normal) {
                                    hideView(this)
                                } else {
                                    showView(this)
                                }
                            }
                            // The player gets the speed's size value only after the label is
                            // updated, and the optional callback is told last.
                            getAudioPlay().setSpeed(audioPlaybackSpeed.size)
                            mAudioPlaybackSpeedCallback?.invoke(audioPlaybackSpeed)
                        }
                    }
                }
            }
            23 -> {
                (target as NoteTextView).apply {
                    if (it as Boolean) {
                        // true enables editing on editState and false disables it.
                        editState.enable()
                    } else {
                        editState.disable()
                    }
                }
            }
            24 -> {
                (target as AgencyTimeEditingDialog).dismiss()
            }
            25 -> {
                (target as AiSummarizeTemplateDialog).dismiss()
            }
            26 -> {
                (target as OfflineCallRetranscribeDialog).dismiss()
            }
            27 -> {
                // Only true schedules the toast; false does nothing.
                if (it as Boolean) {
                    (target as ToDoSummarizeBean).let { it ->
                        val time = if ((it.time.toLongOrNull() ?: 0L) != 0L) {
                            // A stored time is read as seconds and turned into milliseconds, so
                            // "90" becomes 90000. An empty, non-numeric or zero time uses the
                            // current time instead.
                            it.time.toLong() * 1000
                        } else {
                            System.currentTimeMillis()
                        }
                        // The runnable gets the bean, the computed time and the value 1, and runs
                        // on the UI thread after 500 ms.
                        ThreadUtils.runOnUiThreadDelayed(ScheduleToastRunnable(it, time, 1), 500)
                    }
                }
            }
            28 -> {
                (it as StarrySkyConfiguration).apply {
                    initSoundRecording = false
                    // Unlike types 19 and 20, the listener is not the target itself but the
                    // listener field held by the TorneRexCallbackView.
                    listener = (target as TorneRexCallbackView).listener
                }
            }
            else -> {
                // The incoming state is replaced by a fresh one for the headset.
                it as EarphoneListState
                // This is the only branch that returns something other than Unit. The cast on the
                // line above only checks the argument's type, and its value is then discarded.
                return EarphoneListState.of(target as HeadsetDevice, eg.v_2.a)
            }
        }
        // Every listed branch ends here, so its callers get Unit.
        return Unit
    }
}
