/*
 * Observes the two-side translation fragment's LiveData streams, with sourceId choosing how each
 * value is read. With 0, a model change asks the activity to switch mode, unless the cached model
 * is left-and-right earphones and CommonUtil.isChineseToEnglish holds for the language pair. With
 * 1, chat list update events go to the adapter. With 2, recording states update the control view,
 * the StarrySky role and languages, and the footer setting views, and a toast warns when a
 * non-typed state is followed within 300 ms. Any other sourceId handles note save events.
 */
package app.translation

import android.text.TextUtils
import androidx.lifecycle.Observer
import app.insets.showToast
import app.phonetic.ModeSwitchListener
import app.note.NewNoteSaveEvent
import app.note.NoteSaveEvent
import app.reflect.CompatUtils
import com.galtavo.transaient.utils.CommonUtil
import app.translate.chat.ChatListUpdateEvent
import app.state.IdleState
import app.state.ReadyState
import app.state.TimedState
import app.state.TypedState
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBean
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoSideSingleButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingLeftView
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingRightView

/** 双面板双端翻译 Fragment 的 LiveData 观察者策略。 */
class TwoSideLiveDataObserver(private val owner: TwoSideSingleButtonFragment, private val sourceId: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (sourceId) {
            0 -> {
                val model = value as PhoneticTranslationModel
                with(owner) {
                    // Returning here skips the switch entirely; otherwise the safe cast means only
                    // an activity implementing ModeSwitchListener is asked to switch.
                    if (ServiceHub.cacheInterface.getLanguageTranslationModel() == PhoneticTranslationModel.LeftAndRightEarphones && CommonUtil.isChineseToEnglish(mRequester.originLanguage, mRequester.targetLanguage)) {
                        return
                    }
                    (requireActivity() as? ModeSwitchListener)?.switchHomonymous()
                }
            }
            1 -> {
                val event = value as ChatListUpdateEvent
                val adapterItems = owner.binding.recyclerView.getAdapter()
                (adapterItems as TranslateChatAdapter).updateEvent = event
            }
            2 -> {
                val state = value as TimedState
                with(owner) {
                    // Idle sets role 1 with origin to target; Ready sets role 2 with the two
                    // languages swapped, and the control view is still shown as idle. Other states
                    // only reach the control view through the typed branch.
                    if (state is IdleState) {
                        binding.recordControlView.updateState(state)
                        StarrySky.setRole(1)
                        StarrySky.setOriginLanguageBean(mRequester.originLanguage)
                        StarrySky.setTargetLanguageBean(mRequester.targetLanguage)
                    } else if (state is ReadyState) {
                        binding.recordControlView.updateState(IdleState())
                        StarrySky.setRole(2)
                        StarrySky.setOriginLanguageBean(mRequester.targetLanguage)
                        StarrySky.setTargetLanguageBean(mRequester.originLanguage)
                    } else if (state is TypedState) {
                        // 显示翻译中
                        binding.recordControlView.updateState(state)
                        binding.recyclerView.handleSpeechResult(StreamSpeechResultBeanVm(StreamSpeechResultBean()), TypedState(0))
                    }
                    val it = binding.recyclerView
                    val chatAdapter = it.adapter as TranslateChatAdapter
                    // previousState is read before the new state is stored, so the timing check
                    // compares against the prior state's timestamp. For example, a state arriving
                    // 200 ms after a non-typed state gives 200 < 300, so the toast shows and the
                    // footer is left untouched, although the new state has already been stored.
                    val previousState = chatAdapter.state
                    chatAdapter.state = state
                    // 如果上一个状态不是 TypedState，并且距上一个状态的时间小于 300ms
                    if (previousState !is TypedState && System.currentTimeMillis() - previousState.timestamp < 300) {
                        // 格式化提示消息，表示最小录音时间不能短于 300 毫秒
                        val minTranslationTimeTip = java.lang.String.format(
                            CompatUtils.getStringRes(R.string.the_minimum_recording_time_cannot_be_less_than_s),
                            300,
                        )

                        // 显示 Toast 提示用户
                        showToast(minTranslationTimeTip)

                    } else {
                        // 检查当前状态是否是空闲状态 (IdleState) 或者是就绪状态 (ReadyState)
                        if (state is IdleState || state is ReadyState) {
                            // 遍历页脚的项目
                            var i = 0
                            // Footer views come after all normal items, so footer index i maps to
                            // layout position i plus the item count. findViewByPosition returns
                            // null for positions not laid out, and the safe casts turn views of
                            // other types into null, so those are skipped.
                            for (item in chatAdapter.getFooter().getItems()) {
                                // 检查当前项目是否是 TranslateChatLeftSettingItem 类型
                                if (item is TranslateChatLeftSettingItem) {
                                    // 获取对应的翻译设置视图
                                    val viewHolder =
                                        it.getLayoutManager()
                                            ?.findViewByPosition(i + chatAdapter.getItems().size)

                                    // 将视图转换为 TwoTranslateSettingLeftView
                                    val viewHolderLeft = viewHolder as? TwoTranslateSettingLeftView

                                    // 如果成功获取并转换的视图不为空，则更新其状态
                                    viewHolderLeft?.updateState(
                                        "", "", ServiceHub.cacheInterface.getFromLanguageTranslation(), IdleState()
                                    )
                                } else if (item is TranslateChatRightSettingItem) {
                                    // 获取对应的右侧翻译设置视图
                                    val viewHolder =
                                        it.getLayoutManager()
                                            ?.findViewByPosition(i + chatAdapter.getItems().size)

                                    // 将视图转换为 TwoTranslateSettingRightView
                                    val viewHolderRight = viewHolder as? TwoTranslateSettingRightView

                                    // 如果成功获取并转换的视图不为空，则更新其状态
                                    viewHolderRight?.setTranslateState(
                                        "", "", ServiceHub.cacheInterface.getToLanguageTranslation(), ReadyState()
                                    )
                                }
                                // i advances for every footer item, including those of neither
                                // setting type, which keeps the computed positions aligned.
                                i++
                            }
                        } else if (state is ReadyState) {
                            chatAdapter.footer.clear()
                            it.scrollToPosition(chatAdapter.itemCount - 1)
                            chatAdapter.getFooter().add(TranslateChatRightSettingItem("", ""))
                        }
                    }
                }
            }
            else -> {
                // The cast throws if the value is not a NoteSaveEvent; save events other than
                // NewNoteSaveEvent are ignored.
                val saveEvent = value as NoteSaveEvent
                with(owner) {
                    if (saveEvent is NewNoteSaveEvent) {
                        // The note view model is stored for every new note save, whether or not
                        // the activity then finishes.
                        mRequester.pendingNoteVm = saveEvent.noteInfoVm
                        // An empty title finishes the host activity (TextUtils.isEmpty also treats
                        // null as empty), but not once the fragment is detached. Exceptions from
                        // requireActivity or finish are caught and printed.
                        if (TextUtils.isEmpty(saveEvent.title) && !isDetached) {
                            try {
                                requireActivity().finish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }
}
