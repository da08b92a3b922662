/*
 * Reacts to LiveData values on the one-side translation screen, with one instance per stream
 * chosen by its action code. Each branch casts the incoming value to the type it expects, so an
 * instance wired to the wrong stream throws a ClassCastException. Chat updates and new items are
 * mirrored to both the top and the bottom list. A change in recording state sets StarrySky's role
 * and language pair before both lists are told about the new state.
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
import com.galtavo.transaient.databinding.FragmentFaceToFaceOneSideRandomTranslateBinding
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class OneSideObserver(
    private val fragment: OneSideSingleButtonFragment,
    private val action: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (action) {
            0 -> { // 保存事件
                // Only NewNoteSaveEvent is acted on, and other NoteSaveEvent types fall through to
                // the return.
                val event = value as NoteSaveEvent
                if (event is NewNoteSaveEvent) {
                    this.fragment.mRequester.pendingNoteVm = event.noteInfoVm
                    // TextUtils.isEmpty is true for a null title as well as an empty one. The
                    // pending note is stored first, so it is kept even when the activity finishes.
                    // requireActivity throws when the fragment is detached, and that exception is
                    // caught and printed.
                    if (TextUtils.isEmpty(event.title)) {
                        try {
                            this.fragment.requireActivity().finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return
            }
            1 -> { // 切换单向模式
                val model = value as PhoneticTranslationModel
                // The early return happens only when the cached model is LeftAndRightEarphones and
                // CommonUtil reports a Chinese-to-English pair. In every other case the activity
                // is asked to switch to one-way mode.
                if (ServiceHub.getCacheInterface().getLanguageTranslationModel() ==
                    PhoneticTranslationModel.LeftAndRightEarphones) {
                    val requester = this.fragment.mRequester
                    if (CommonUtil.isChineseToEnglish(requester.originLanguage, requester.targetLanguage)) {
                        return
                    }
                }
                val targetContext = this.fragment.requireActivity() as? ModeSwitchListener
                targetContext?.switchOneWay()
                return
            }
            2 -> { // 更新聊天列表
                // The event may be null and is passed on unchanged. Each list's adapter must be a
                // non-null TranslateChatAdapter, or the cast throws.
                val e = value as ChatListUpdateEvent?
                val binding3 = this.fragment.binding as FragmentFaceToFaceOneSideRandomTranslateBinding
                val adapter = binding3.topRecyclerView.getAdapter()
                val translateChatAdapter = adapter as TranslateChatAdapter
                translateChatAdapter.updateEvent = e
                val bottomList = binding3.bottomRecyclerView
                val adapter2 = bottomList.getAdapter()
                val translateChatAdapter2 = adapter2 as TranslateChatAdapter
                translateChatAdapter2.updateEvent = e
                return
            }
            3 -> { // 添加项
                val insertAction = value as InsertChatItemAction
                val binding4 = this.fragment.binding as FragmentFaceToFaceOneSideRandomTranslateBinding
                val topList = binding4.topRecyclerView
                val item = insertAction.item
                // The same item object is appended to both lists.
                topList.appendItem(item)
                binding4.bottomRecyclerView.appendItem(item)
                return
            }
            else -> { // 录音状态
                val state = value as TimedState
                val binding5 = this.fragment.binding as FragmentFaceToFaceOneSideRandomTranslateBinding
                // Idle sets role 2 and swaps the languages, so the target becomes the origin.
                // Ready sets role 1 with the languages in order. Any other TimedState that is not
                // a TypedState leaves the role, the languages and the animation unchanged.
                if (state is IdleState) {
                    StarrySky.setRole(2)
                    StarrySky.setOriginLanguageBean(this.fragment.mRequester.targetLanguage)
                    StarrySky.setTargetLanguageBean(this.fragment.mRequester.originLanguage)
                    binding5.layoutLanguageBottomFrameBottomV.startRecordingAnimation()
                } else if (state is ReadyState) {
                    StarrySky.setRole(1)
                    StarrySky.setOriginLanguageBean(this.fragment.mRequester.originLanguage)
                    StarrySky.setTargetLanguageBean(this.fragment.mRequester.targetLanguage)
                    binding5.layoutLanguageBottomFrameBottomV.startRecordingAnimation()
                } else if (state is TypedState) {
                    binding5.layoutLanguageBottomFrameBottomV.stopRecordingAnimation()
                }
                ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()
                // Both lists are notified for every state, including states that none of the
                // branches above match.
                binding5.topRecyclerView.onRecordingStateChanged(state, null)
                binding5.bottomRecyclerView.onRecordingStateChanged(state, null)
                return
            }
        }
    }
}
