/*
 * Implements a two-argument function whose behaviour is chosen by the integer f, with g and h
 * holding the objects each branch needs. The untyped invoke casts its arguments and either acts
 * directly or forwards to the typed invoke(Boolean, String) or to a(LanguageBean, LanguageBean).
 * Those two methods switch on f again, so an instance only works when f, g and h were built to
 * match. A wrong type in g, h or the arguments fails with ClassCastException at the cast. Calls
 * return Unit, except the fallback item comparison, which returns a Boolean.
 */
package androidx.compose.runtime

import android.content.Context
import android.view.View
import b1.PostRunnable
import app.error.CoroutineExt
import app.soundeffect.RenameEqCoroutine
import app.insets.ToastUtil
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.base.util.TextUtil
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.word.WordBean
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.galtavo.transaient.ui.flash_record.home.dialog.EditElneZoDialog
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView
import com.galtavo.transaient.ui.language.OnlineContentFragment
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageDialog
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageOfflineFragment
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageOnlineFragment
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog
import com.galtavo.transaient.ui.words.view.FlexboxRecyclerView
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import com.zenderex.loading.dialog.LoadingHelper
import eh.Item
import eh.ItemImpl
import app.words.personal.HotWordUpdateCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.ble.notify.CoroutineErrorHandler
import app.ble.connect.CallbackTarget
import app.elnezo.home.ElneZoItemViewModel
import pe.LifecycleExt
import app.britetec.NoteActionHandler
import app.equalizer.SaveEqualizerWithCallbackCoroutine
import app.tip.IInteractionUiState
import app.note.action.RenameNoteCoroutine
import app.reflect.CommonExt
import app.headset.set.ErrorCallback
import xd.LoadingConfig

/**
 * Arity 2 matches Function2, so instances fit wherever a two-argument lambda is expected. f is
 * fixed for the instance's lifetime, and g and h are typed only by each branch's casts.
 */
@Suppress("UNCHECKED_CAST")
class l_2(
    @JvmField val f: Int, @JvmField val g: Any?, @JvmField val h: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Branches 2, 3, 7, 8, 12 and 13 go to the typed invoke overload, and 5, 6, 10 and 11 go to a.
     * Any f outside 1 to 14 reaches the item comparison.
     */
    override fun invoke(param1: Any?, param2: Any?): Any? {
        when (f) {
            1 -> {
                // The first argument becomes the index handed to PostRunnable; the second must
                // still be a Number, or the cast throws.
                val index = (param1 as Number).toInt()
                (param2 as Number).toLong()
                // ThreadUtils.runOnUiThread moves the work to the main thread, so g and h are
                // driven from there whichever thread calls this.
                ThreadUtils.runOnUiThread(
                    PostRunnable(
                        index,
                        2,
                        g as Function2<*, *, *>,
                        h as CallbackTarget
                    )
                )
            }

            2 -> invoke(param1 as Boolean, param2 as String)
            3 -> invoke(param1 as Boolean, param2 as String)
            4 -> {
                val item = param1 as ElneZoItemViewModel
                val view = param2 as View
                val context = g as Context
                val recyclerView = h as ElneZoRecyclerView
                // Both NoteActionHandler instances share the context and recycler view and differ
                // only in their last argument, 0 or 1.
                EditElneZoDialog(
                    context,
                    item,
                    view,
                    NoteActionHandler(context, recyclerView, 0),
                    NoteActionHandler(context, recyclerView, 1)
                ).show()
            }

            9 -> {
                val check1 = param1 as Boolean
                val cancel = param2 as () -> Unit
                val isCheck = g as Ref.BooleanRef
                // The BooleanRef is shared with whoever created this function, so the flipped
                // state persists between calls, and param1 does not affect it. Example: element
                // false becomes true, the switch is selected and resultCallback receives true.
                isCheck.element = !isCheck.element // toggle
                val dialog = h as AudioTranscriptionSetDialog
                dialog.binding.switchButton.isSelected = isCheck.element
                // When resultCallback is null, the switch still updates but nothing is notified.
                dialog.resultCallback?.invoke(isCheck.element)
            }

            7 -> invoke(param1 as Boolean, param2 as String)
            8 -> invoke(param1 as Boolean, param2 as String)

            12 -> {
                invoke(param1 as Boolean, param2 as String)
            }

            13 -> {
                invoke(param1 as Boolean, param2 as String)
            }

            5 -> {
                a(param1 as LanguageBean, param2 as LanguageBean)
            }

            6 -> {
                a(param1 as LanguageBean, param2 as LanguageBean)
            }

            10 -> {
                a(param1 as LanguageBean, param2 as LanguageBean)
            }

            11 -> {
                a(param1 as LanguageBean, param2 as LanguageBean)
            }

            14 -> {
                param1 as Unit
                // Stores the element at the current IntRef position and then advances it, so
                // successive calls fill the array in order. Starting from 0, the first element
                // lands in slot 0 and the ref becomes 1. The array needs room for every element,
                // or the write throws.
                val element = param2 as CoroutineContext.Element
                (g as Array<CoroutineContext>)[(h as Ref.IntRef).element++] = element
            }

            else -> {
                val request = param1 as Item
                val equivalent = param2 as Item
                // The request must equal g and the equivalent must equal h, so a swapped pair can
                // return false.
                return request == g as ItemImpl && equivalent == h as ItemImpl
            }
        }
        return Unit
    }

    /**
     * Selects by f again. Of the values forwarded here, 13 has no branch of its own and lands in
     * the final else.
     */
    fun invoke(param1: Boolean, param2: String) {
        when (f) {
            // rename the equalizer entry
            2 -> if (param1) {
                val result = param2
                // The limit counts UTF-8 bytes, not characters: 40 ASCII letters pass, while 14
                // three-byte characters make 42 bytes and are rejected with a toast.
                val bytes = result.toByteArray(Charsets.UTF_8)
                if (bytes.size > 40) {
                    ToastUtil.showToast(CommonExt.getStringRes(R.string.name_is_too_long_please_reenter_75bec3))
                    return
                }
                val editResult = g as EqualizerActivity
                val byteBuffer = editResult.earphoneInfo
                // With no earphoneInfo the rename is skipped, yet the save coroutine still starts.
                byteBuffer?.changeName(result)
                // The save runs in the activity's lifecycle scope and receives h, the same Boolean
                // callback that the false path calls directly.
                CoroutineExt.launchSafely(
                    LifecycleExt.lifecycleScope(editResult),
                    CoroutineErrorHandler(24),
                    SaveEqualizerWithCallbackCoroutine(editResult, h as (Boolean) -> Unit, null)
                )
            } else {
                h as (Boolean) -> Unit
                h(false)
            }

            // Empty text, an unchanged name and an over-long name each return before anything
            // changes, so no loading dialog appears for them.
            3 -> {
                val result = param2
                if (result.isEmpty()) {
                    return
                }
                val earphoneInfo = g as EarphoneEQEntityInfoVm
                if (result == earphoneInfo.name()) {
                    return
                }
                val bytes = result.toByteArray(Charsets.UTF_8)
                if (bytes.size > 40) {
                    ToastUtil.showToast(CommonExt.getStringRes(R.string.name_is_too_long_please_reenter_75bec3))
                    return
                }
                // The new name is written to the view model before the loading dialog is shown and
                // the rename coroutine is launched.
                earphoneInfo.changeName(result)
                val activity = h as SoundEffectActivity
                val loadingDialog = LoadingHelper.create(activity, LoadingConfig.DEFAULT)
                (loadingDialog.dialog as BaseLoadingDialog).setMessage(CommonExt.getStringRes(R.string.settings_9e31c3))
                loadingDialog.show()
                CoroutineExt.launchSafely(
                    LifecycleExt.lifecycleScope(activity),
                    ErrorCallback(9),
                    RenameEqCoroutine(earphoneInfo, activity, null)
                )
            }

            // param1 is ignored; empty text or the current note name return before any loading
            // dialog is shown.
            7 -> {
                val result = param2
                if (result.isEmpty()) {
                    return
                }
                val noteInfo = g as NoteInfo
                if (result == noteInfo.noteName) {
                    return
                }
                val loadingDialog = LoadingHelper.create(h as Context, LoadingConfig.DEFAULT)
                loadingDialog.show()
                // The name is set before the coroutine launches, so the in-memory note already
                // carries the new name while the rename runs.
                noteInfo.noteName = result
                // This runs in ServiceHub's shared scope rather than a lifecycle scope; the
                // context h is used only for the loading dialog.
                CoroutineExt.launchSafely(
                    com.galtavo.transaient.ServiceHub.coroutineScope,
                    ErrorCallback(23),
                    RenameNoteCoroutine(noteInfo, result, null)
                )
            }

            // true dismisses the used-up dialog, if one is set, and retries through extracted;
            // false runs h instead.
            8 -> if (param1) {
                val activity = g as AudioTranscriptionActivity
                activity.mDialogUserRightUsedUp?.dismiss()
                activity.extracted("retry")
            } else {
                h as () -> Unit
                h()
            }

            12 -> {
                if (param1) {
                    val callback = g as () -> Unit
                    callback()
                } else {
                    // The ObjectRef lets the dialog be assigned after this function is built; if
                    // it is still null, nothing is shown.
                    val dialog = h as Ref.ObjectRef<DialogVipUserRightUserUp?>
                    dialog.element?.show()
                }
            }

            else -> {
                // Only a true flag with non-empty text proceeds, and a missing view model also
                // ends the call quietly.
                if (!param1 || TextUtil.isEmpty(param2)) {
                    return
                }
                val recyclerView = g as FlexboxRecyclerView
                val viewModel = recyclerView.viewModel ?: return
                val wordBean = h as WordBean
                val scope = CommonExt.viewModelScope(viewModel)
                // CoroutineExt.launch takes no error handler here, unlike the launchSafely calls
                // above.
                CoroutineExt.launch(scope, HotWordUpdateCoroutine(param2, wordBean, viewModel, null))
            }
        }
    }

    /**
     * Picks the language-mode branch by f: 5 and 10 switch to online, while 6 and any other value,
     * including 11, switch to offline. Each branch ends by passing both languages to the dialog's
     * mode callback, if set.
     */
    fun a(lang1: LanguageBean, lang2: LanguageBean) {
        when (f) {
            5 -> {
                // Read before the dialog is changed, so the tip appears only on a real switch: a
                // stored Offline makes this false and shows the online tip.
                var dialogIsUsedOnline =
                    com.galtavo.transaient.ServiceHub.cacheInterface.speechVoiceFunModel == ISpeechVoiceFunModel.Online
                val dialog = g as PhoneticTranslationLanguageDialog
                dialog.speechVoiceFunModel = ISpeechVoiceFunModel.Online
                com.galtavo.transaient.ServiceHub.cacheInterface.saveSpeechVoiceFunModel(dialog.speechVoiceFunModel2)
                if (!dialogIsUsedOnline) {
                    val activity = h as PhoneticTranslationLanguageOnlineFragment
                    (activity.requireActivity() as IInteractionUiState).showSuccessTip(
                        activity.requireActivity().window.decorView,
                        CommonExt.getStringRes(R.string.switching_to_online_translation_service)
                    )
                }
                dialog.mode?.invoke(lang1, lang2)
            }

            6 -> {
                var dialogIsUsedOffline =
                    com.galtavo.transaient.ServiceHub.cacheInterface.speechVoiceFunModel == ISpeechVoiceFunModel.Offline
                val dialog = g as PhoneticTranslationLanguageDialog
                dialog.speechVoiceFunModel = ISpeechVoiceFunModel.Offline
                com.galtavo.transaient.ServiceHub.cacheInterface.saveSpeechVoiceFunModel(dialog.speechVoiceFunModel2)
                Log.e("speechVoiceFunModel", "speechVoiceFunModel=${com.galtavo.transaient.ServiceHub.cacheInterface.speechVoiceFunModel}")
                if (!dialogIsUsedOffline) {
                    val activity = h as PhoneticTranslationLanguageOfflineFragment
                    (activity.requireActivity() as IInteractionUiState).showSuccessTip(
                        activity.requireActivity().window.decorView,
                        CommonExt.getStringRes(R.string.offline_translation_service_has_been_switched)
                    )
                }
                dialog.mode?.invoke(lang1, lang2)
            }

            10 -> {
                val dialog = g as VoiceLanguageDialog
                // Read before speechVoiceFunModel is assigned. Saving and the tip happen only when
                // isCall is true; otherwise only the mode callback runs. Example: currentModel
                // Offline with isCall true saves and shows the online tip.
                var dialogUsedModel = dialog.currentModel
                dialog.speechVoiceFunModel = ISpeechVoiceFunModel.Online
                if (dialog.isCall) {
                    com.galtavo.transaient.ServiceHub.cacheInterface.saveSpeechVoiceFunModel(dialog.currentModel)
                    if (dialogUsedModel == ISpeechVoiceFunModel.Offline) {
                        val activity = h as OnlineContentFragment
                        (activity.requireActivity() as IInteractionUiState).showSuccessTip(
                            activity.requireActivity().window.decorView,
                            CommonExt.getStringRes(R.string.switching_to_online_translation_service)
                        )
                    }
                }
                dialog.mode?.invoke(lang1, lang2)
            }

            else -> {
                val dialog = g as VoiceLanguageDialog
                // This mirrors the online branch: the tip appears only when the earlier model was
                // Online and isCall is true.
                var dialogUsedModel = dialog.currentModel
                dialog.speechVoiceFunModel = ISpeechVoiceFunModel.Offline
                if (dialog.isCall) {
                    com.galtavo.transaient.ServiceHub.cacheInterface.saveSpeechVoiceFunModel(dialog.currentModel)
                    if (dialogUsedModel == ISpeechVoiceFunModel.Online) {
                        val activity = h as OfflineContentFragment
                        (activity.requireActivity() as IInteractionUiState).showSuccessTip(
                            activity.requireActivity().window.decorView,
                            CommonExt.getStringRes(R.string.offline_translation_service_has_been_switched)
                        )
                    }
                }
                dialog.mode?.invoke(lang1, lang2)
            }
        }
    }

}
