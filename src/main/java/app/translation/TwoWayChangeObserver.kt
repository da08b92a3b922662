/*
 * Reacts to observed values for the two-way translation screen, with the constructor's kind
 * choosing how each value is read. Kind 0 takes a translation model, kind 1 a chat list event,
 * kind 2 a recording state, and any other kind a note save event. For kind 2, the state is pushed
 * to the record control and adapter. The last two rows, expected to be the setting rows, are
 * refreshed. The adapter's previous state then decides whether the newest note detail becomes a
 * left (role 1) or right (role 2) chat bubble. Each instance must be registered only for values of
 * the type its kind expects, or the casts throw.
 */
package app.translation

import android.text.TextUtils
import androidx.lifecycle.Observer
import app.insets.ViewExtensions
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.string.R
import com.galtavo.transaient.databinding.FragmentHomonymousBinding
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBean
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoWayFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingLeftView
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingRightView
import com.galtavo.transaient.utils.CommonUtil
import app.phonetic.DispatchRunnable
import app.phonetic.ModeSwitchListener
import app.translate.chat.ChatListUpdateEvent
import app.translate.chat.ChatRole
import app.state.IdleState
import app.state.ReadyState
import app.state.TimedState
import app.state.TypedState
import app.chat.translation.TwoChatScrollTask
import app.note.NewNoteSaveEvent
import app.note.NoteSaveEvent
import app.reflect.CompatUtils

class TwoWayChangeObserver(private val fragment: TwoWayFragment, private val kind:Int) : Observer<Any?> {

    override fun onChanged(v: Any?) {
        when(kind){
            //翻译模式变更
            0->{
                // Unchecked cast, so kind 0 requires a source that emits PhoneticTranslationModel.
                val model: PhoneticTranslationModel = v as PhoneticTranslationModel
                val binding: FragmentHomonymousBinding = fragment.binding as FragmentHomonymousBinding
                binding.recordControlView.updateModel(model)

                // The host activity is asked to switch only when the cached model is
                // left-and-right earphones and the pair is Chinese to English. The safe cast skips
                // the switch if the activity is not a ModeSwitchListener.
                if (ServiceHub.getCacheInterface().getLanguageTranslationModel() == PhoneticTranslationModel.LeftAndRightEarphones) {
                    if (CommonUtil.isChineseToEnglish(fragment.mRequester.originLanguage, fragment.mRequester.targetLanguage)) {
                        val awareMode = fragment.requireActivity() as? ModeSwitchListener
                        awareMode?.switchHomonymous()
                    }
                }
            }
            //聊天列表更新
            1->{
                // Nullable cast, so a null event is passed on and stored in the adapter as is.
                val e: ChatListUpdateEvent? = v as ChatListUpdateEvent?
                val mA = (fragment.binding as FragmentHomonymousBinding).recyclerView.adapter as TranslateChatAdapter

                mA.updateEvent = e
            }
            //录音状态变更
            2->{
                val state: TimedState = v as TimedState
                // Idle records role 1 with origin and target as configured, and Ready records role
                // 2 with the pair swapped. For example, origin Chinese and target English under
                // Ready become origin English and target Chinese.
                if (state is IdleState) {
                    StarrySky.setRole(1);
                    StarrySky.setOriginLanguageBean(fragment.mRequester.originLanguage);
                    StarrySky.setTargetLanguageBean(fragment.mRequester.targetLanguage);
                } else if (state is ReadyState) {
                    StarrySky.setRole(2);
                    StarrySky.setOriginLanguageBean(fragment.mRequester.targetLanguage);
                    StarrySky.setTargetLanguageBean(fragment.mRequester.originLanguage);
                } else if (state is TypedState) {
                    (fragment.binding as FragmentHomonymousBinding).recyclerView.updateSpeechResult(
                        StreamSpeechResultBeanVm(StreamSpeechResultBean()),
                        TypedState(0)
                    );
                }
                val fragmentHomonymousBinding = fragment.binding as FragmentHomonymousBinding
                fragmentHomonymousBinding.recordControlView.updateState(state)
                val recyclerView = fragmentHomonymousBinding.recyclerView
                val adapter: TranslateChatAdapter = recyclerView.adapter as TranslateChatAdapter
                // The previous state is read before being overwritten, because the code below uses
                // it to tell which turn has just ended.
                val baseError: TimedState = adapter.state
                adapter.state = state
                // Entering Idle or Ready stops any playback and posts a chat event to the
                // adapter's request.
                if (state is IdleState || state is ReadyState) {
                    adapter.request?.stopPlayback()
                    adapter.request?.postChatEvent(ChatRole)
                }

                //刷新最后两个设置项视图
                var rightItemView: TwoTranslateSettingRightView? = null
                // The holder is null when the row is not bound, for example when it is scrolled
                // off screen. With 5 items this looks at position 4 for the right setting row and
                // position 3 for the left one.
                val vh = recyclerView.findViewHolderForAdapterPosition(adapter.itemCount - 1)
                if (vh != null && vh.itemView is TwoTranslateSettingRightView) {
                    rightItemView = vh.itemView as TwoTranslateSettingRightView?
                }

                var rightUpdated = false
                if (rightItemView != null) {
                    val rightSettingItem =
                        adapter.items.getOrNull(
                            adapter.itemCount - 1
                        ) as? TranslateChatRightSettingItem
                    if (rightSettingItem != null) {
                        // Updating the bound view directly avoids rebinding the row, using the
                        // adapter state just set.
                        rightItemView.setTranslateState(
                            rightSettingItem.content,
                            rightSettingItem.translateContent,
                            (recyclerView.adapter as TranslateChatAdapter).request?.targetLanguage,
                            (recyclerView.adapter as TranslateChatAdapter).state
                        )
                        rightUpdated = true
                    }
                }
                // Fallback when the row is not bound, is another view type, or its item is not a
                // right setting item.
                if (!rightUpdated) adapter.notifyItemChanged(adapter.itemCount - 1)

                var leftItemView: TwoTranslateSettingLeftView? = null
                val vh2 = recyclerView.findViewHolderForAdapterPosition(adapter.itemCount - 2)
                if (vh2 != null && vh2.itemView is TwoTranslateSettingLeftView) {
                    leftItemView = vh2.itemView as TwoTranslateSettingLeftView?
                }
                var leftUpdated = false
                if (leftItemView != null) {
                    val leftSettingItem =
                        adapter.items.getOrNull(
                            adapter.itemCount - 2
                        ) as? TranslateChatLeftSettingItem
                    if (leftSettingItem != null) {
                        leftItemView.updateState(
                            leftSettingItem.content,
                            leftSettingItem.translateContent,
                            (recyclerView.adapter as TranslateChatAdapter).request?.originLanguage,
                            (recyclerView.adapter as TranslateChatAdapter).state
                        )
                        leftUpdated = true
                    }
                }
                // Same fallback for the left setting row, two positions from the end.
                if (!leftUpdated) adapter.notifyItemChanged(adapter.itemCount - 2)

                // A turn shorter than 300 ms shows a toast and returns before any bubble is added.
                // For example, a previous state stamped at 1000 and a current time of 1200 give
                // 200 < 300. The same 300 fills the message's format argument.
                if (baseError !is TypedState) {
                    if (System.currentTimeMillis() - baseError.timestamp < 300L) {
                        ViewExtensions.showToast(
                            String.format(
                                CompatUtils.getStringRes(R.string.the_minimum_recording_time_cannot_be_less_than_s),
                                300
                            )
                        );
                        return
                    }
                }

                // Leaving Idle ends a role 1 turn, so the last saved note detail is shown as a
                // left bubble.
                if (baseError is IdleState) {
                    val vm: NoteInfoVm? = StarrySky.getNoteVm()
                    if (vm != null) {
                        // No details saved yet means nothing to show.
                        if (vm.noteInfo.noteInfoItemDetails != null && vm.noteInfo.noteInfoItemDetails.isEmpty()) {
                            return;
                        }
                        val lastDetails: String? = vm.noteInfo.noteInfoItemDetails.lastOrNull()?.details
                        // Returns when the last detail's text is null or empty, so no empty bubble
                        // is added.
                        if (lastDetails == null || lastDetails.length == 0) {
                            return;
                        }
                        // Read before appending, so it equals the index the new item will take.
                        val position: Int = adapter.getItemCount();
                        val yyfyDetails =
                            vm.noteInfo.noteInfoItemDetails.last()
                        if (TextUtils.isEmpty(yyfyDetails.details)) {
                            return;
                        }
                        // A null translation becomes an empty string, so the bubble can hold
                        // source text with no translation yet.
                        val _details: String = yyfyDetails.details ?: ""
                        val translateDetails: String = yyfyDetails.translation ?: ""

                        var item: TranslateChatItem = TranslateChatLeftItem(
                            _details,
                            translateDetails,
                            yyfyDetails.time
                        )
                        item.noteId = vm.noteInfo.getNoteId()
                        item.id = yyfyDetails.noteItemDetailsId
                        item.role = 1
                        // The items are copied, extended and assigned back rather than changed in
                        // place, then the single insertion is announced at the new index.
                        val list =
                            adapter.items.toMutableList()
                        list.add(item)
                        adapter.items = list;
                        adapter.notifyItemInserted(position);

                        // Posted so the scroll runs after the RecyclerView has handled the
                        // insertion.
                        recyclerView.post(
                            TwoChatScrollTask(
                                recyclerView, position,
                                0
                            )
                        )

                        // With auto-broadcast enabled, a DispatchRunnable for role 1 and the new
                        // item is posted after the scroll task.
                        if (ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()) {
                            val dispatchRunnable = DispatchRunnable(
                                1,
                                recyclerView,
                                item
                            )
                            recyclerView.post(dispatchRunnable)
                        }
                    }
                } else if (baseError is ReadyState) {
                    val vm: NoteInfoVm? = StarrySky.getNoteVm()
                    if (vm != null) {
                        if (vm.noteInfo.noteInfoItemDetails != null && vm.noteInfo.noteInfoItemDetails.isEmpty()) {
                            return;
                        }
                        val position: Int = adapter.getItemCount();
                        val yyfyDetails =
                            vm.noteInfo.noteInfoItemDetails.last()
                        if (TextUtils.isEmpty(yyfyDetails.details)) {
                            return;
                        }

                        val _details: String =
                            yyfyDetails.details ?: ""
                        val translateDetails: String =
                            yyfyDetails.translation ?: ""
                        var item: TranslateChatItem = TranslateChatRightItem(
                            _details,
                            translateDetails,
                            yyfyDetails.time
                        )
                        item.noteId = vm.noteInfo.getNoteId()
                        item.id = yyfyDetails.noteItemDetailsId
                        item.role = 2
                        val list =
                            adapter.items.toMutableList()
                        list.add(item)
                        adapter.items = list
                        adapter.notifyItemInserted(position);

                        recyclerView.post(
                            TwoChatScrollTask(
                                recyclerView, position,
                                1
                            )
                        )

                        if (ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()) {
                            val dispatchRunnable = DispatchRunnable(
                                2,
                                recyclerView,
                                item
                            )
                            recyclerView.post(dispatchRunnable)
                        }
                    }
                }

            }
            //保存笔记
            else->{
                // Unchecked cast, so this branch requires NoteSaveEvent values; subclasses other
                // than NewNoteSaveEvent are ignored.
                val e: NoteSaveEvent = v as NoteSaveEvent
                if (e is NewNoteSaveEvent) {
                    // The event's note view model is kept on the requester as the pending note.
                    fragment.mRequester.pendingNoteVm = e.noteInfoVm

                    // An empty title closes the screen, matching how SaveNoteCoroutine finishes
                    // the activity when it has no text; requireActivity can still throw, so the
                    // failure is only printed.
                    if (TextUtils.isEmpty(e.title) && !fragment.isDetached) {
                        try {
                            fragment.requireActivity().finish();
                        } catch (ex: Exception) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
