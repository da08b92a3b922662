/*
 * A bottom-anchored chat list for the two-sided translation screen. It registers left and right
 * message binders and left and right live setting binders on a TranslateChatAdapter. Speech
 * results come in through handleSpeechResult, which runs syncNoteDetails. That method reads the
 * last note entry from StarrySky's note holder. While text is partial, it updates the live setting
 * row for the speaker's side in the footer. Once final, it appends a message row and may queue it
 * for speech. Footer rows sit after the items in adapter positions, and each sync first removes
 * the other side's setting row. showLanguageDialog saves a new language pair and pushes it into
 * the request, the rows and the bottom bar.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio2.AudioControl
import app.translate.chat.ChatRole
import app.translate.chat.TranslateChatLeftBinder
import app.translate.chat.TranslateChatLeftSettingBinder
import app.translate.chat.TranslateChatRightBinder
import app.translate.chat.TranslateChatRightSettingBinder
import com.blankj.utilcode.util.AdaptScreenUtils
import app.translate.chat.PausedState
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.dalsaria.dbadapter.adapter.Items
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.view.DbRecyclerView
import app.language.dialog.PhoneticLanguageDialogFactory
import app.state.ReadyState
import app.state.TimedState
import app.state.TypedState
import app.chat.translation.RandomChatScrollStateSetter
import app.chat.translation.RandomChatViewFieldGetter
import app.chat.translation.RandomTwoChatScrollTask
import app.insets.getActivity

class RandomTwoChatRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : DbRecyclerView(context, attrs) {
    /**
     * The one adapter this view shows; every method here edits its items and footer directly.
     */
    private val adapter: TranslateChatAdapter = TranslateChatAdapter()

    var bottomView: TwoLanguageBottomView? = null

    internal var player: AudioControl? = null
    init {
        // Both message binders get the same true flag.
        val autoPlay = true
        // Left binders are built with 0 and right binders with 1 as the second argument of their
        // helper, a pairing repeated for the setting binders below.
        adapter.register(
            TranslateChatLeftItem::class.java,
            TranslateChatLeftBinder(
                RandomChatViewFieldGetter(
                    this,
                    0
                ), autoPlay
            )
        )
        adapter.register(
            TranslateChatRightItem::class.java,
            TranslateChatRightBinder(
                RandomChatViewFieldGetter(
                    this,
                    1
                ), autoPlay
            )
        )

        adapter.register(
            TranslateChatLeftSettingItem::class.java,
            TranslateChatLeftSettingBinder(
                RandomChatScrollStateSetter(
                    this,
                    0
                )
            )
        )

        adapter.register(
            TranslateChatRightSettingItem::class.java,
            TranslateChatRightSettingBinder(
                RandomChatScrollStateSetter(
                    this,
                    1
                )
            )
        )

        setAdapter(adapter)

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Content stays anchored to the bottom, so a short list sits against the bottom edge and
        // new rows appear there.
        layoutManager.stackFromEnd = true
        setLayoutManager(layoutManager)

        // 消除item改变动画
        setItemAnimator(null)

        // 设置间隔线

        this.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the first position gets no top gap; every other row gets 20pt, converted to
                // pixels by AdaptScreenUtils.
                val itemPosition = parent.getChildAdapterPosition(view)
                if (itemPosition == 0) {
                    outRect.top = AdaptScreenUtils.pt2Px(0f).toInt()
                } else {
                    outRect.top = AdaptScreenUtils.pt2Px(20f).toInt()
                }

                // Example: with 7 rows, position 6 gets a 24pt bottom margin and positions 0 to 5
                // get none.
                if (itemPosition == adapter.getItemCount() - 1) {
                    outRect.bottom = AdaptScreenUtils.pt2Px(24f).toInt()
                } else {
                    outRect.bottom = AdaptScreenUtils.pt2Px(0f).toInt()
                }
            }

        })
    }

    /**
     * A TypedState forces a finished sync and resets the footer to two empty setting rows.
     * Otherwise the sync counts as finished only when partial is exactly false. A missing result
     * gives null, which is treated as unfinished.
     */
    fun handleSpeechResult(result: StreamSpeechResultBeanVm, state: TimedState) {
        if (state is TypedState) {
            syncNoteDetails(true)
            setFooter(0, "", "")
        } else {
            syncNoteDetails(result.mData.result?.partial == false)
        }
    }

    /**
     * Type 1 fills only the right setting row, type 2 only the left, and any other value leaves
     * both empty. The left row always comes first in the footer.
     */
    fun setFooter(type: Int, content: String, translateContent: String) {
        val items = adapter.footer
        items?.clear()
        val footer = Items()
        when (type) {
            1 -> {
                footer.add(TranslateChatLeftSettingItem("", ""))
                footer.add(TranslateChatRightSettingItem(content, translateContent))
            }
            2 -> {
                footer.add(TranslateChatLeftSettingItem(content, translateContent))
                footer.add(TranslateChatRightSettingItem("", ""))
            }
            else -> {
                footer.add(TranslateChatLeftSettingItem("", ""))
                footer.add(TranslateChatRightSettingItem("", ""))
            }
        }
        adapter.addFooter(footer)

        // A full refresh follows, because the whole footer was replaced; then a scroll task with 1
        // is queued.
        adapter.notifyDataSetChanged()
        post(RandomTwoChatScrollTask(this, 1))
    }

    /**
     * Only the last note entry is looked at, and it must have non-empty details. If an item with
     * the same non-empty id is already listed, the method stops. Every item is expected to be a
     * TranslateChatItem, since the cast throws otherwise.
     */
    fun syncNoteDetails(isFinish: Boolean) {
        // 获取笔记信息更新 item
        val noteInfoItemDetails =
            StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails
                ?: arrayListOf()
        if (noteInfoItemDetails.isEmpty()) return
        // 取最后一个
        val last = noteInfoItemDetails.lastOrNull() ?: return
        if (last.details.isNullOrEmpty()) return
        // 当前 item 没发生变化
        val currentNoteItemDetailsId = last.noteItemDetailsId
        // The return inside forEach leaves syncNoteDetails itself, so an already-inserted entry
        // causes no further change.
        adapter.items.forEach {
            val currentId = (it as TranslateChatItem).id
            if (!currentNoteItemDetailsId.isNullOrEmpty() && TextUtils.equals(
                    currentId,
                    currentNoteItemDetailsId
                )
            ) return
        }
        // 开始插入数据
        val isRight = last.isRightRole()
        if (isRight) {
            removeLeftSettingFooter()
            // 找到第一个 RightSettingItem, 如果不存在, 则需要在 footer 中插入 RightSettingItem
            val index = adapter.footer.items.indexOfFirst { it is TranslateChatRightSettingItem }
            if (index == -1) { // 插入
                // The first footer position equals the item count. Example: with 5 items, the new
                // setting row lands at position 5.
                val currentIndex = adapter.items.size
                // Finished with no right row yet: an empty setting row is added, then the message
                // is appended. The second insert at the same position 5 makes the message take 5
                // and pushes the setting row to 6.
                if (isFinish) {
                    adapter.footer.add(TranslateChatRightSettingItem("", ""))
                    adapter.notifyItemInserted(currentIndex)
                    val insert = TranslateChatRightItem(
                        last.details,
                        last.translation,
                        last.time
                    ).apply {
                        noteId = last.noteId
                        id = last.noteItemDetailsId
                        role = last.role
                    }
                    adapter.items = adapter.items.toMutableList().apply {
                        add(insert)
                    }
                    adapter.notifyItemInserted(currentIndex)
                    // A missing target language is passed on as an empty code.
                    var tl = last.targetLanguage?.langCode
                    if (tl == null) {
                        tl = ""
                    }
                    broadcastItem(insert, targetLanguage = tl)
                } else {
                    // Unfinished: the new setting row carries the partial text, with nulls turned
                    // into empty strings.
                    adapter.footer.add(
                        TranslateChatRightSettingItem(
                            last.details ?: "",
                            last.translation ?: ""
                        )
                    )
                    adapter.notifyItemInserted(currentIndex)
                }
            } else { // 修改
                // The right side edits the laid-out view at the last position rather than the
                // footer item. If that row is not currently laid out as a
                // TwoTranslateSettingRightView, cr is null and the text change is skipped.
                val r = layoutManager?.findViewByPosition(adapter.itemCount - 1)
                val cr = if (r is TwoTranslateSettingRightView) r else null
                if (isFinish) {
                    // Finished: the live row is cleared and given the target language before the
                    // message is appended.
                    cr?.setTranslateState("", "", last.targetLanguage, ReadyState())
                    val insert = TranslateChatRightItem(
                        last.details,
                        last.translation,
                        last.time
                    ).apply {
                        noteId = last.noteId
                        id = last.noteItemDetailsId
                        role = last.role
                    }
                    adapter.items = adapter.items.toMutableList().apply {
                        add(insert)
                    }
                    // The message is appended at the end of the items, which is position
                    // items.size - 1 after the append.
                    adapter.notifyItemInserted(adapter.items.size - 1)
                    val targetLanguage: LanguageBean? = last.targetLanguage
                    var tl = targetLanguage?.langCode
                    if (tl == null) {
                        tl = ""
                    }
                    broadcastItem(insert, targetLanguage = tl)
                } else {
                    var content = last.details
                    if (content == null) content = ""
                    var translateContent = last.translation
                    if (translateContent == null) translateContent = ""
                    // Partial text goes to the live row with the source language, whereas the
                    // finished path above passes the target language.
                    cr?.setTranslateState(content, translateContent, last.sourceLanguage, ReadyState())
                }
            }
        } else {
            removeRightSettingFooter()
            // 找到第一个 LeftSettingItem, 如果不存在, 则需要在 footer 中插入 LeftSettingItem
            val index = adapter.footer.items.indexOfFirst { it is TranslateChatLeftSettingItem }
            // Mirrors the right-side insert, using left item types.
            if (index == -1) { // 插入
                val currentIndex = adapter.items.size
                if (isFinish) {
                    adapter.footer.add(
                        TranslateChatLeftSettingItem("", "")
                    )
                    adapter.notifyItemInserted(currentIndex)
                    val insert = TranslateChatLeftItem(
                        last.details,
                        last.translation,
                        last.time
                    ).apply {
                        noteId = last.noteId
                        id = last.noteItemDetailsId
                        role = last.role
                    }
                    adapter.items = adapter.items.toMutableList().apply {
                        add(insert)
                    }
                    adapter.notifyItemInserted(currentIndex)
                    var tl = last.targetLanguage?.langCode
                    if (tl == null) {
                        tl = ""
                    }
                    broadcastItem(insert, targetLanguage = tl)
                } else {
                    adapter.footer.add(
                        TranslateChatLeftSettingItem(
                            last.details ?: "",
                            last.translation ?: ""
                        )
                    )
                    adapter.notifyItemInserted(currentIndex)
                }
            } else { // 修改
                // Unlike the right side, the left side edits the footer item and notifies the last
                // position. The right row was already removed, so the left setting row is expected
                // to be last.
                if (isFinish) {
                    (adapter.footer.items[index] as? TranslateChatLeftSettingItem?)?.let {
                        it.content = ""
                        it.translateContent = ""
                    }
                    adapter.notifyItemChanged(adapter.itemCount - 1)
                    val insert = TranslateChatLeftItem(
                        last.details,
                        last.translation,
                        last.time
                    ).apply {
                        noteId = last.noteId
                        id = last.noteItemDetailsId
                        role = last.role
                    }
                    adapter.items = adapter.items.toMutableList().apply {
                        add(insert)
                    }
                    adapter.notifyItemInserted(adapter.items.size - 1)
                    var tl = last.targetLanguage?.langCode
                    if (tl == null) {
                        tl = ""
                    }
                    broadcastItem(insert, targetLanguage = tl)
                } else {
                    (adapter.footer.items[index] as? TranslateChatLeftSettingItem?)?.let {
                        // Partial text replaces the stored text, with nulls turned into empty
                        // strings.
                        it.content = last.details ?: ""
                        it.translateContent = last.translation ?: ""
                    }
                    adapter.notifyItemChanged(adapter.itemCount - 1)
                }
            }
            // Only the left branch queues a scroll task, with 3.
            post(RandomTwoChatScrollTask(this, 3))
        }
    }
    /**
     * Runs only when auto-broadcast is on in the cache and the adapter's updateEvent is a
     * ChatRole, which is its initial value. The work is posted to run after the current pass. An
     * item without a translation is skipped.
     */
    private fun broadcastItem(records: TranslateChatItem, targetLanguage: String) {
        // 播音
        if (ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast())
            if (adapter.updateEvent is ChatRole) post {
                // The item waits for its speech, which is asked for in the given language.
                val translation = records.translation ?: return@post
                // The item is first marked paused with role 0 through the request, then its id,
                // text and language code are sent.
                adapter.request?.postChatEvent(PausedState(records, 0))
                StarrySky.sendYyhcMessage(records.id, translation, targetLanguage)
            }
    }
    /**
     * Example: with 5 items and the left row at footer index 0, position 5 is reported removed.
     */
    private fun removeLeftSettingFooter() {
        val leftIndex = adapter.footer.items.indexOfFirst { it is TranslateChatLeftSettingItem }
        if (leftIndex != -1) {
            adapter.footer.removeAt(leftIndex)
            adapter.notifyItemRemoved(adapter.items.size + leftIndex)
        }
    }

    private fun removeRightSettingFooter() {
        val rightIndex = adapter.footer.items.indexOfFirst { it is TranslateChatRightSettingItem }
        if (rightIndex != -1) {
            adapter.footer.removeAt(rightIndex)
            adapter.notifyItemRemoved(adapter.items.size + rightIndex)
        }
    }

    /**
     * The dialog opens with the cached pair preselected and is given the role as passed. The
     * callback's language and model arguments are cast to LanguageBean and
     * PhoneticTranslationModel.
     */
    fun showLanguageDialog(role: Int) {
        val from = ServiceHub.getCacheInterface().getFromLanguageTranslation()
        val to = ServiceHub.getCacheInterface().getToLanguageTranslation()
        val dialog = PhoneticLanguageDialogFactory.createPhoneticDialog(
            context,
            role, false,
            from, to
        ) { model, fromLanguage, toLanguage ->
            // The pair picked is saved, the running event ends, and the request, the two live
            // rows, the bottom bar's titles and the model follow it.
            ServiceHub.getCacheInterface().saveFromLanguageTranslation(fromLanguage as LanguageBean)
            ServiceHub.getCacheInterface().saveToLanguageTranslation(toLanguage as LanguageBean)
            StarrySky.sendEndEvent()
            adapter.request?.originLanguage = fromLanguage
            adapter.request?.targetLanguage = toLanguage
            // The last two positions are redrawn, which hold the two footer setting rows when both
            // are present.
            adapter.notifyItemChanged(adapter.itemCount - 2)
            adapter.notifyItemChanged(adapter.itemCount - 1)
            bottomView?.updateTitles()
            adapter.request?.setLanguageModel(model as PhoneticTranslationModel)
        }
        // The context must resolve to a FragmentActivity, or the cast throws.
        dialog.show(
            (getActivity(context) as FragmentActivity).supportFragmentManager,
            "PhoneticTranslationLanguageDialog"
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Posting defers the scroll task with 0 until after the current pass, once the view is
        // inflated.
        post(RandomTwoChatScrollTask(this, 0))
    }
    /**
     * The given list becomes the adapter's items, followed by a full refresh.
     */
    public fun setData(mRightItems: MutableList<TranslateChatItem>) {
        adapter.items = mRightItems as MutableList<Any>
        adapter.notifyDataSetChanged()
    }

    fun setPlayer(mPlayer: AudioControl) {
        this.player=mPlayer
    }

    companion object {
        /**
         * Equals the adapter's initial mode, under which updateEvent refreshes are not filtered by
         * role.
         */
        const val DEFAULT_MODE = 0
    }
}
