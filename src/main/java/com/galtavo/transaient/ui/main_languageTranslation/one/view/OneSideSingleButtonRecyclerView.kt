/*
 * Shows a two-sided translation chat. Each TranslateChatItem is drawn as a right or left bubble
 * depending on whether its role matches the adapter's mode, and a settings footer at the bottom
 * opens the language dialog. Speech results and recording state changes come in from outside.
 * handleSpeechResult sets the mode, with 2 for real-time and 1 otherwise, reads the last note
 * detail from StarrySky's note data, updates the footer text and, once a result is final, appends
 * a new item. sendTranslationMessage uses the adapter's updateEvent to refuse new playback while a
 * PlayingState or PausedState is set.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import f8.LeftBubbleBinder
import f8.RightBubbleBinder
import f8.RightSettingBinder
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R as StringR
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import app.reflect.CompatUtils
import app.insets.showToast
import app.translate.chat.ChatRole
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import app.state.IdleState
import app.state.ReadyState
import app.state.TimedState
import app.state.TypedState

class OneSideSingleButtonRecyclerView(context: Context, attrs: AttributeSet?) : OneRecyclerView(context, attrs) {


    companion object {
        const val DEFAULT_POSITION = 0
    }

    init {
        val rightBinder = TranslateChatRightSettingItem::class.java
        // The linker returns 0, which picks RightBubbleBinder, when the item's role equals the
        // adapter mode, and 1, which picks LeftBubbleBinder, otherwise. For example, in mode 2 a
        // role-2 item goes on the right. Both bubble callbacks route the item to
        // sendTranslationMessage.
        mAdapter.register(TranslateChatItem::class.java)
            .to(RightBubbleBinder { item -> sendTranslationMessage(item) } as ItemViewBinder<TranslateChatItem, *>,
                LeftBubbleBinder { item -> sendTranslationMessage(item) } as ItemViewBinder<TranslateChatItem, *>)
            .withLinker { _, item -> if (item.role == mAdapter.mode) 0 else 1 }
        // The footer settings item opens the language dialog with isForce true; the context must
        // be a FragmentActivity for the cast to succeed.
        mAdapter.register(rightBinder,
            RightSettingBinder { index ->
                showPhoneticLanguageDialog((context as FragmentActivity).supportFragmentManager, index, true)
            })
        setAdapter(mAdapter)
        val layoutManager = LinearLayoutManager(context)
        // Stacking from the end keeps a short list anchored at the bottom, next to the footer.
        layoutManager.setStackFromEnd(true)
        // With no item animator, the frequent notifyItemChanged calls from state changes redraw
        // without change animations.
        itemAnimator = null

        setLayoutManager(layoutManager)

        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
            ) {
                // The first position gets no top gap and every other position gets 20pt; only the
                // last adapter position gets a 20pt bottom gap. With 3 items, position 0 has top
                // 0, positions 1 and 2 have top 20, and position 2 has bottom 20.
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                if (childAdapterPosition == 0) {
                    outRect.top = AdaptScreenUtils.pt2Px(0f)
                } else {
                    outRect.top = AdaptScreenUtils.pt2Px(20f)
                }
                if (childAdapterPosition == mAdapter.itemCount - 1) {
                    outRect.bottom = AdaptScreenUtils.pt2Px(20f)
                } else {
                    outRect.bottom = AdaptScreenUtils.pt2Px(0f)
                }
            }
        })
    }

    fun handleSpeechResult(
        result: StreamSpeechResultBeanVm,
        realTimeMode: Boolean,
        state: TimedState?,
    ) {
        if (realTimeMode) {
            mAdapter.mode = 2
        } else {
            mAdapter.mode = 1
        }
        // A TypedState only resets the footer to empty text; nothing from the result is used.
        if (state is TypedState) {
            setFooterItem("", "")
            return
        }
        // A result counts as final only when partial is exactly false; a null result also leaves
        // this false.
        val addTalkDetail2Database: Boolean = result.mData.result?.partial == false
        var list: List<NoteInfoItemDetails?>? =
            StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails
        // A missing list is treated as empty, and the method returns without changes.
        if (list == null) list = ArrayList<NoteInfoItemDetails?>()
        if (list.isEmpty()) {
            return
        }
        val last = list.last()
        if (last == null || last.details.isNullOrEmpty()) {
            return
        }
        val noteItemDetailsId = last.noteItemDetailsId
        // If an item with the last detail's id is already listed, that detail was handled before,
        // so the method stops. An empty id never matches.
        for ((i: Int, t: Any?) in mAdapter.items.withIndex()) {
            val v = t as TranslateChatItem
            if (!TextUtils.isEmpty(noteItemDetailsId) && TextUtils.equals(v.id, noteItemDetailsId)) {
                return
            }
        }
        // Only the first TranslateChatRightSettingItem in the footer is acted on, and the method
        // returns right after it. The footer must be non-null for the !! to pass.
        for ((i: Int, t: Any) in mAdapter.footer!!.items.withIndex()) {
            val v = t
            if (v is TranslateChatRightSettingItem) {
                if (i != -1) {
                    /**
                     * 更新Footer
                     */
                    val details = if (!addTalkDetail2Database) {
                        // For a partial result the footer shows the spoken side. In real-time mode
                        // that is details for right-role items and translation for others; outside
                        // real-time the choice flips. A final result shows empty text.
                        if (realTimeMode) {
                            if (last.isRightRole()) {
                                last.details ?: ""
                            } else {
                                last.translation ?: ""
                            }
                        } else {
                            if (last.isRightRole()) {
                                last.translation ?: ""
                            } else {
                                last.details ?: ""
                            }
                        }
                    } else {
                        ""
                    }
                    // The footer view is looked up at the last adapter position; if it is not laid
                    // out or is not an OneSoundRecordingView, the text update is skipped.
                    val view =
                        getLayoutManager()?.findViewByPosition(mAdapter.itemCount - 1) as? OneSoundRecordingView
                    view?.showContent(details, null)
                    if (addTalkDetail2Database) {
                        // The source is details when isRightRole equals realTimeMode and
                        // translation otherwise. For example, a right-role item outside real-time
                        // takes translation.
                        val sourceText = if (last.isRightRole() && realTimeMode) {
                            last.details ?: ""
                        } else if (last.isRightRole()) {
                            last.translation ?: ""
                        } else if (realTimeMode) {
                            last.translation ?: ""
                        } else {
                            last.details ?: ""
                        }
                        val translationText = last.translation

                        val item = TranslateChatItem(sourceText, translationText, last.time)
                        item.noteId = last.noteId
                        item.id = last.noteItemDetailsId
                        item.role = last.role
                        // A new list is built and set, then only the appended position is
                        // notified.
                        val list: MutableList<Any?> = mAdapter.items.toMutableList()
                        list.add(item)
                        mAdapter.setItems(list)
                        mAdapter.notifyItemInserted(mAdapter.items.size - 1)
                        // An item whose role differs from the current mode is sent for playback at
                        // once, for example a role-2 item in mode 1.
                        if (mAdapter.mode != item.role) {
                            sendTranslationMessage(item)
                        }
                    }
                }
                return
            }
        }
        return
    }

    /**
     * Replaces any footer content with a single settings item and redraws the whole list.
     */
    fun setFooterItem(content: String, translation: String) {
        val footerItems = mAdapter.footer
        footerItems?.clear()
        mAdapter.addFooter(TranslateChatRightSettingItem(content, translation))
        mAdapter.notifyDataSetChanged()
    }

    fun appendItem(item: TranslateChatItem) {
        // itemCount is read before adding, so it serves as the insertion index. The scroll is
        // posted so it runs after the insertion has been laid out.
        val position = mAdapter.itemCount
        val items = mAdapter.items
        val newItems: MutableList<Any?> = items.toMutableList()
        newItems.add(item)
        mAdapter.setItems(newItems)
        mAdapter.notifyItemInserted(position)
        post(Runnable { scrollToPosition(mAdapter.itemCount - 1) })
    }

    fun onRecordingStateChanged(
        it: TimedState,
        bluetoothOffEvent: Function1<*, *>?,
    ) {
        val oldState = mAdapter.state
        mAdapter.state = it
        // Mode 1 pairs with IdleState and mode 2 with ReadyState. On the matching state the chat
        // event is posted, the player is stopped and the last item is redrawn.
        if (it is IdleState) {
            if (mAdapter.mode == 1) {
                mAdapter.request?.postChatEvent(ChatRole)
                mPlayer?.stopAsync()
            }
        }
        if (it is ReadyState) {
            if (mAdapter.mode == 2) {
                mAdapter.request?.postChatEvent(ChatRole)
                mPlayer?.stopAsync()
            }
        }
        if (it is ReadyState) {
            if (mAdapter.mode == 2) {
                mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
            }
        }
        if (it is IdleState) {
            if (mAdapter.mode == 1) {
                mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
            }
        }
        // A TypedState redraws the last item only when its type equals the current mode.
        if (it is TypedState) {
            val activeState = it
            if (activeState.type == mAdapter.mode) {
                mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
            }
        }
        // When the previous state was the matching one, its age is measured from its timestamp.
        // Under 300 ms shows the minimum-duration toast with 300 formatted in; for example, a
        // ReadyState stamped 120 ms earlier in mode 2 triggers it.
        if ((oldState is ReadyState && mAdapter.mode == 2)
            || (oldState is IdleState && mAdapter.mode == 1)
        ) {
            val recordDuration = System.currentTimeMillis() - oldState!!.timestamp
            if (recordDuration < 300) {
                showToast(String.format(CompatUtils.getStringRes(StringR.string.the_minimum_recording_time_cannot_be_less_than_s),
                    300))
            }
        }
    }

    fun sendTranslationMessage(v: TranslateChatItem) {
        val event = mAdapter.updateEvent
        // Returns while another item is playing or paused, so a second request is dropped.
        if (event is PlayingState) {
            return
        }
        if (event is PausedState) {
            return
        }
        val adapter = getAdapter() as TranslateChatAdapter
        // PlayingState is set before the text and language are resolved, and it is put back to the
        // earlier event below if nothing is sent.
        adapter.updateEvent = PlayingState(v, 0)
        // An item on the current mode's side plays its content; the other side plays its
        // translation.
        val text = if (adapter.mode == v.role) {
            v.content
        } else {
            v.translation
        }
        // In mode 2, role 1 uses the origin language and other roles the target. In mode 1, role 2
        // uses the target and other roles the origin. Any other mode uses the target.
        val languageCode = when (adapter.mode) {
            2 -> {
                if (v.role == 1) {
                    adapter.request?.originLanguage?.langCode
                } else {
                    adapter.request?.targetLanguage?.langCode
                }
            }

            1 -> {
                if (v.role == 2) {
                    adapter.request?.targetLanguage?.langCode
                } else {
                    adapter.request?.originLanguage?.langCode
                }
            }

            else -> {
                adapter.request?.targetLanguage?.langCode
            }
        }
        // An empty text or null language code sends nothing, and the previous event is restored.
        if (!TextUtils.isEmpty(text) && languageCode != null) {
            val adapter = getAdapter() as TranslateChatAdapter
            // The PausedState with the current mode is posted before the text, id and language
            // code are sent through StarrySky.
            adapter.request?.postChatEvent(PausedState(v, adapter.mode))
            StarrySky.sendYyhcMessage(v.id, text!!, languageCode!!)
        } else {
            adapter.updateEvent = event
        }
    }

    /**
     * Replaces all items and redraws the whole list, footer included.
     */
    fun setItemData(data: List<TranslateChatItem>) {
        mAdapter.setItems(data)
        mAdapter.notifyDataSetChanged()
    }
}
