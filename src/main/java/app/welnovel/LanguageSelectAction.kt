/*
 * Provides one three-argument callback whose meaning is fixed by kind at construction. invoke
 * casts the untyped arguments and target to whatever that kind expects, so a mismatched pairing
 * fails with ClassCastException. Kinds 0, 1, 7 and 8 cache a from/to language pair and refresh the
 * owning screen. Kind 2 resends a chat request when online. Kinds 3 to 6 cache translation
 * languages and push them into a speech screen or list adapter. Any other kind toggles a word's
 * selection and recomputes the edit state.
 */
package app.welnovel

import android.view.View
import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.word.WordBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import com.galtavo.transaient.ui.call_translation.WelnoVelConfigActivity
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.chat.view.ChatRecyclerView
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneRecyclerView
import com.galtavo.transaient.ui.main_languageTranslation.two.view.RandomTwoChatRecyclerView
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoChatRecyclerView
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationConfigActivity
import com.galtavo.transaient.ui.words.view.FlexboxRecyclerView
import app.insets.showToast
import app.reflect.CompatUtils
import chat.note.RequestAgainEvent
import com.galtavo.transaient.ui.words.state.EditState
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel

// 合并的回调：按 kind 分派语言选择、重试请求与单词勾选。
class LanguageSelectAction(
    private val target: Any,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            // 通话翻译语言选择
            0, 1 -> onLanguageSelected(
                p1 as LanguageBean, p2 as LanguageBean?, p3 as SpeechVoiceFunModel
            )

            // 音视频翻译 / 同传配置语言选择
            7, 8 -> onLanguageSelected(
                p1 as LanguageBean, p2 as LanguageBean?, p3 as SpeechVoiceFunModel
            )

            // Retry request
            2 -> {
                // Both numbers may arrive as any Number type and are narrowed with toInt. The
                // event carries position, view type and item so the dispatcher can resend that
                // request.
                val position = (p1 as Number).toInt()
                val viewType = (p2 as Number).toInt()
                val bean = p3 as BaseChatVm
                // Offline, only a toast appears and the list is untouched. Online, loading is
                // shown whether or not a dispatcher exists.
                if (!NetworkUtils.isConnected()) {
                    showToast(CompatUtils.getStringRes(R.string.net_error))
                } else {
                    val recyclerView = target as ChatRecyclerView
                    val dispatcher = recyclerView.dispatchHolder.dispatcher
                    dispatcher?.input(RequestAgainEvent(position, viewType, bean))
                    recyclerView.showLoading(true)
                }
            }

            // 语音翻译语言选择
            3, 4, 5, 6 -> {
                // The argument order differs from the language kinds: the model comes first, and
                // neither language may be null.
                onPhoneticSelected(p1 as PhoneticTranslationModel, p2 as LanguageBean, p3 as LanguageBean)
            }

            // Select bean, view, position
            else -> {
                // Reached by every kind not listed above, including negative values.
                val bean = p1 as WordBean
                val view = p2 as View
                val position = (p3 as Number).toInt()
                bean.isSelect = !bean.isSelect
                val recyclerView = target as FlexboxRecyclerView
                // The "update" payload is handed to the adapter's payload-aware bind for this
                // single row.
                recyclerView.wordAdapter.notifyItemChanged(position, "update")
                val words = recyclerView.words
                val selectedList = ArrayList<WordBean>()
                for (wb in words) {
                    if (wb.isSelect) selectedList.add(wb)
                }
                // The count is rebuilt from the full list on each click rather than adjusted by
                // one. For example, 5 words with 4 selected gives 4 and EDITABLE, and selecting
                // the fifth gives 5 == 5 and EDIT_SELECT_ALL.
                val selectCount = selectedList.size
                recyclerView.viewModel?.setSelectCount(selectCount)
                if (selectCount == words.size) {
                    recyclerView.viewModel?.updateEditState(EditState.EDIT_SELECT_ALL)
                } else {
                    recyclerView.viewModel?.updateEditState(EditState.EDITABLE)
                }
            }
        }
    }

    private fun onLanguageSelected(
        fromLanguage: LanguageBean,
        toLanguage: LanguageBean?,
        model: SpeechVoiceFunModel
    ) {
        // A null target language makes every branch below a no-op, so nothing is cached or
        // refreshed.
        when (kind) {
            // WelnoVelActivity
            0 -> if (toLanguage != null) {
                // The cache is written before bindLanguageUiFromCache runs, so the screen reads
                // the new pair. StarrySky then gets the same pair for the live session.
                ServiceHub.getCacheInterface().saveFromLanguageWelnoVel(fromLanguage)
                ServiceHub.getCacheInterface().saveToLanguageWelnoVel(toLanguage)
                ServiceHub.getCacheInterface().saveSelectDefaultVoice(true)
                (target as WelnoVelActivity).bindLanguageUiFromCache()
                StarrySky.setOriginLanguageBean(fromLanguage)
                StarrySky.setTargetLanguageBean(toLanguage)
            }

            // WelnoVelConfigActivity
            1 -> if (toLanguage != null) {
                // Unlike kind 0, the config screen only saves and redraws, and StarrySky's
                // languages stay unchanged.
                val activity = target as WelnoVelConfigActivity
                ServiceHub.getCacheInterface().saveFromLanguageWelnoVel(fromLanguage)
                ServiceHub.getCacheInterface().saveToLanguageWelnoVel(toLanguage)
                ServiceHub.getCacheInterface().saveSelectDefaultVoice(true)
                val mode = WelnoVelConfigActivity.defaultMode
                activity.updateLanguages()
            }

            // AudioVideoTranslationActivity
            7 -> if (toLanguage != null) {
                // Uses the audio/video translation slots and leaves the default-voice flag as it
                // was.
                ServiceHub.getCacheInterface().saveFromLanguageAudioVideoTranslation(fromLanguage)
                ServiceHub.getCacheInterface().saveToLanguageAudioVideoTranslation(toLanguage)
                (target as AudioVideoTranslationActivity).bindLanguageUiFromCache()
                StarrySky.setOriginLanguageBean(fromLanguage)
                StarrySky.setTargetLanguageBean(toLanguage)
            }

            // VoiceTranslationConfigActivity
            else -> if (toLanguage != null) {
                // Only kind 8 reaches this branch.
                val activity = target as VoiceTranslationConfigActivity
                // Ordinal 0 stores simultaneous-interpretation languages and ordinal 1 stores
                // audio/video ones. Any other ordinal stores no languages but still sets the
                // default-voice flag and refreshes the labels.
                when (activity.selectedMode.ordinal) {
                    0 -> {
                        ServiceHub.getCacheInterface().saveFromLanguageSimultaneousInterpretation(fromLanguage)
                        ServiceHub.getCacheInterface().saveToLanguageSimultaneousInterpretation(toLanguage)
                    }

                    1 -> {
                        ServiceHub.getCacheInterface().saveFromLanguageAudioVideoTranslation(fromLanguage)
                        ServiceHub.getCacheInterface().saveToLanguageAudioVideoTranslation(toLanguage)
                    }
                }
                ServiceHub.getCacheInterface().saveSelectDefaultVoice(true)
                activity.refreshLanguageLabels()
            }
        }
    }

    private fun onPhoneticSelected(
        model: PhoneticTranslationModel,
        fromLanguage: LanguageBean,
        toLanguage: LanguageBean
    ) {
        when (kind) {
            // PhoneticTranslationActivity
            3 -> {
                // The requester takes the model before the languages are cached. The voice model
                // is then read back from the cache, so the requester and the player follow
                // whatever the cache holds.
                ServiceHub.getCacheInterface().saveSelectLanguageTranslation(true)
                val activity = target as PhoneticTranslationActivity
                val requester = activity.mRequester
                requester.updateModel(model)
                ServiceHub.getCacheInterface().saveFromLanguageTranslation(fromLanguage)
                ServiceHub.getCacheInterface().saveToLanguageTranslation(toLanguage)
                val fun1 = ServiceHub.getCacheInterface().getSpeechVoiceFunModel()
                activity.mRequester.speechVoiceFunModel = fun1
                // 播放器跟随当前语音模型切换
                activity.switchPlayerToMatchSpeechModel(fun1)
                activity.extracted()
            }

            // OneRecyclerView
            4 -> {
                // The list kinds end the current StarrySky session before updating the request,
                // which kind 3 does not do.
                ServiceHub.getCacheInterface().saveFromLanguageTranslation(fromLanguage)
                ServiceHub.getCacheInterface().saveToLanguageTranslation(toLanguage)
                StarrySky.sendEndEvent()
                val recyclerView = target as OneRecyclerView
                recyclerView.mAdapter.phoneticRequest?.setFromLanguage(fromLanguage)
                recyclerView.mAdapter.phoneticRequest?.setToLanguage(toLanguage)
                // Only the last two adapter items are redrawn, for example positions 4 and 5 when
                // there are 6 items.
                recyclerView.mAdapter.notifyItemChanged(recyclerView.mAdapter.itemCount - 2)
                recyclerView.mAdapter.notifyItemChanged(recyclerView.mAdapter.itemCount - 1)
                recyclerView.mAdapter.phoneticRequest?.updateModel(model)
                // The list's own listener receives the pair last, once the adapter's request
                // already holds it.
                recyclerView.mSelectLanguageListener.invoke(fromLanguage, toLanguage)
            }

            // RandomTwoChatRecyclerView
            5 -> {
                // Same steps as kind 4, except that titles refresh through an optional listener
                // before the model update.
                ServiceHub.getCacheInterface().saveFromLanguageTranslation(fromLanguage)
                ServiceHub.getCacheInterface().saveToLanguageTranslation(toLanguage)
                StarrySky.sendEndEvent()
                val recyclerView = target as RandomTwoChatRecyclerView
                recyclerView.chatAdapter.phoneticRequest?.setFromLanguage(fromLanguage)
                recyclerView.chatAdapter.phoneticRequest?.setToLanguage(toLanguage)
                recyclerView.chatAdapter.notifyItemChanged(recyclerView.chatAdapter.itemCount - 2)
                recyclerView.chatAdapter.notifyItemChanged(recyclerView.chatAdapter.itemCount - 1)
                recyclerView.selectLanguageListener?.updateTitles()
                recyclerView.chatAdapter.phoneticRequest?.updateModel(model)

            }

            // TwoChatRecyclerView
            else -> {
                // Reached by kind 6, and the same as kind 5 apart from the view type cast.
                ServiceHub.getCacheInterface().saveFromLanguageTranslation(fromLanguage)
                ServiceHub.getCacheInterface().saveToLanguageTranslation(toLanguage)
                StarrySky.sendEndEvent()
                val recyclerView = target as TwoChatRecyclerView
                recyclerView.chatAdapter.phoneticRequest?.setFromLanguage(fromLanguage)
                recyclerView.chatAdapter.phoneticRequest?.setToLanguage(toLanguage)
                recyclerView.chatAdapter.notifyItemChanged(recyclerView.chatAdapter.itemCount - 2)
                recyclerView.chatAdapter.notifyItemChanged(recyclerView.chatAdapter.itemCount - 1)
                recyclerView.selectLanguageListener?.updateTitles()
                recyclerView.chatAdapter.phoneticRequest?.updateModel(model)
            }
        }
    }
}
