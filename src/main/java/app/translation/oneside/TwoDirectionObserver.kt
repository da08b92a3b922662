/*
 * Routes updates from lifecycle observers to the two-direction translation screen, with
 * sourceIndex choosing the expected value: 0 note save events, 1 translation models, 2 chat list
 * updates, 3 inserted chat items, and anything else recording states. Each case casts the value to
 * that type, so an instance must only observe a matching source. Chat changes go to both the top
 * and bottom lists, and recording states set StarrySky's languages and the bars' animations.
 */
package app.translation.oneside

import android.text.TextUtils
import androidx.lifecycle.Observer
import app.note.NewNoteSaveEvent
import app.note.NoteSaveEvent
import app.phonetic.InsertChatItemAction
import app.phonetic.ModeSwitchListener
import com.galtavo.transaient.utils.CommonUtil
import app.state.IdleState
import app.state.ReadyState
import app.state.TimedState
import app.state.TypedState
import app.translate.chat.ChatListUpdateEvent
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentTwoDirectionTwoButtonBinding
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

// sourceIndex selects which of the fragment's observed values this instance handles.
class TwoDirectionObserver(
    @JvmField val fragment: TwoDirectionTwoButtonFragment,
    @JvmField val sourceIndex: Int,
) : Observer<Any> {

    override fun onChanged(data: Any) {
        when (sourceIndex) {
            0 -> {
                val updatedNoteInfoVm = data as NoteSaveEvent

                // Only new-note events are handled, and their note becomes the requester's pending
                // note; other NoteSaveEvent subtypes are ignored.
                if (updatedNoteInfoVm is NewNoteSaveEvent) {
                    fragment.requester.let { requesterVmVar ->
                        requesterVmVar.pendingNoteVm = updatedNoteInfoVm.noteInfoVm
                    }

                    // An empty or null title closes the activity, the same rule saveNote applies
                    // when no note exists; if finish fails, the stack trace is printed.
                    if (TextUtils.isEmpty(updatedNoteInfoVm.title)) try {
                        fragment.requireActivity()
                            .finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            1 -> {
                val data = data as PhoneticTranslationModel
                fragment.updateEarphoneViews(data)

                // This check reads the cached model, not the emitted one. The activity switches to
                // one-way mode only when the origin and target pair passes
                // CommonUtil.isChineseToEnglish and the activity implements ModeSwitchListener.
                if (ServiceHub.getCacheInterface().getLanguageTranslationModel() == PhoneticTranslationModel.`LeftAndRightEarphones`) {
                    fragment.requester.let {
                        if (CommonUtil.isChineseToEnglish(it.originLanguage, it.targetLanguage)){
                            val activity = fragment.requireActivity()
                            if (activity is ModeSwitchListener){
                                activity.switchOneWay()
                            }
                        }
                    }
                }
            }
            2 -> {
                val updateEvent = data as ChatListUpdateEvent
                // The same event object is given to both adapters, so both lists hold identical
                // update state.
                val binding =
                    fragment.binding as FragmentTwoDirectionTwoButtonBinding?
                (binding!!.topRecyclerView.adapter as TranslateChatAdapter).updateEvent =
                    updateEvent
                (binding.bottomRecyclerView.adapter as TranslateChatAdapter).updateEvent =
                    updateEvent
            }
            3 -> {
                val insertChatItemAction = data as InsertChatItemAction
                val binding =
                    fragment.binding as FragmentTwoDirectionTwoButtonBinding?
                val item = insertChatItemAction.item
                // The item is appended to both lists so the top and bottom views stay in step.
                binding!!.topRecyclerView.appendItem(item)
                binding.bottomRecyclerView.appendItem(item)
            }
            else -> {
                // Any index above 3 lands here and must deliver a TimedState; any other type fails
                // the cast.
                val state = data as TimedState
                val binding = fragment.binding as FragmentTwoDirectionTwoButtonBinding?
                if (state is IdleState) {
                    // In IdleState, StarrySky gets role 1 with the languages going origin to
                    // target, and only the top bar animates.
                    StarrySky.setRole(1)
                    StarrySky.setOriginLanguageBean(fragment.requester.originLanguage)
                    StarrySky.setTargetLanguageBean(fragment.requester.targetLanguage)
                    binding!!.layoutLanguageBottomFrameTopV.startRecordingAnimation()
                    binding.layoutLanguageBottomFrameBottomV.stopRecordingAnimation()
                } else if (state is ReadyState) {
                    // In ReadyState, role 2 reverses the languages: with origin English and target
                    // French, StarrySky now takes French and targets English, and only the bottom
                    // bar animates.
                    StarrySky.setRole(2)
                    StarrySky.setOriginLanguageBean(fragment.requester.targetLanguage)
                    StarrySky.setTargetLanguageBean(fragment.requester.originLanguage)
                    binding!!.layoutLanguageBottomFrameTopV.stopRecordingAnimation()
                    binding.layoutLanguageBottomFrameBottomV.startRecordingAnimation()
                } else if (state is TypedState) {
                    // TypedState stops both animations; any other TimedState leaves the animations
                    // and StarrySky's settings untouched.
                    binding!!.layoutLanguageBottomFrameTopV.stopRecordingAnimation()
                    binding.layoutLanguageBottomFrameBottomV.stopRecordingAnimation()
                }

                // The auto-broadcast setting is read once here, and both callbacks below use that
                // value.
                val autoBroadcast = ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()
                // Each list receives the new state, and the callback broadcasts the chat item the
                // list hands back only when auto-broadcast is on.
                binding!!.topRecyclerView.onRecordStateChanged(state) {
                    if (autoBroadcast) {
                        val itemValue = it
                        val fragment3 = fragment
                        fragment3.requester.broadcastChatItem(itemValue,null)
                    }
                }
                binding.bottomRecyclerView.onRecordStateChanged(state) {
                    if (autoBroadcast) {
                        val itemValue = it
                        val fragment3 = fragment
                        fragment3.requester.broadcastChatItem(itemValue,null)
                    }
                }
            }
        }
    }
}
