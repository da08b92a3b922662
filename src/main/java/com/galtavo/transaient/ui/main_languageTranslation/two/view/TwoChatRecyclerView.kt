/*
 * Shows a two-speaker translation chat as a list. The adapter holds the finished chat items plus a
 * footer of two language rows, left and right, which serve both as live text slots and as language
 * pickers. Streaming results go through updateSpeechResult, which picks a row by the timed state,
 * writes the text into that footer item and then either redraws the bound row view directly or
 * asks the adapter to rebind it, removing the other row. setFooterSettings rebuilds both rows. A
 * tap on either row opens the language dialog, whose choice is pushed into the adapter's request,
 * the last two rows and the bottom bar looked up after inflation.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio2.AudioControl
import app.translate.chat.TranslateChatLeftBinder
import app.translate.chat.TranslateChatLeftSettingBinder
import app.translate.chat.TranslateChatRightBinder
import app.translate.chat.TranslateChatRightSettingBinder
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.Items
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.view.DbRecyclerView
import app.language.dialog.PhoneticLanguageDialogFactory
import app.insets.getActivity
import app.state.IdleState
import app.state.ReadyState
import app.state.TimedState

class TwoChatRecyclerView(context: Context, attrs: AttributeSet?) : DbRecyclerView(context, attrs) {
    /**
     * Adapter positions of footer rows are computed in this class as items.size plus the index in
     * footer.items, so the footer is treated as coming straight after the chat items.
     */
    private val adapter = TranslateChatAdapter()
    private var bottomView: TwoLanguageBottomView? = null
    private var player: AudioControl? = null

    fun setPlayer(mPlayer: AudioControl) {
        this.player = mPlayer
    }

    init {
        // Both chat binders receive false here, so bound messages do not start playing on their
        // own.
        val autoPlay = false
        // The lambda reads player each time it runs, so a player passed to setPlayer after
        // construction still reaches the binders.
        adapter.register(TranslateChatLeftItem::class.java, TranslateChatLeftBinder({ player }, autoPlay))
        adapter.register(TranslateChatRightItem::class.java, TranslateChatRightBinder({ player }, autoPlay))
        // The left row opens the dialog in mode 0 and the right row in mode 1.
        adapter.register(TranslateChatLeftSettingItem::class.java, TranslateChatLeftSettingBinder { showLanguageDialog(0) })
        adapter.register(TranslateChatRightSettingItem::class.java, TranslateChatRightSettingBinder { showLanguageDialog(1) })
        setAdapter(adapter)
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Only the first row gets no top gap, so the 20pt spacing falls between rows
                // rather than above the list.
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    // 顶部内边距
                    outRect.top = AdaptScreenUtils.pt2Px(0f)
                } else {
                    outRect.top = AdaptScreenUtils.pt2Px(20f)
                }

                // itemCount includes the footer rows, so the 24pt bottom space goes under the last
                // footer row; with 5 chat items and 2 footer rows that is position 6.
                if (position == adapter.itemCount - 1) {
                    // 最后一项添加底部内边距
                    outRect.bottom = AdaptScreenUtils.pt2Px(24f)
                } else {
                    outRect.bottom = AdaptScreenUtils.pt2Px(0f)
                }
            }
        }

        // 创建并设置布局管理器
        val layoutManager = LinearLayoutManager(context)
        // Rows fill from the bottom, so a short conversation sits just above the bottom bar.
        layoutManager.stackFromEnd = true
        setLayoutManager(layoutManager)

        // With no animator, the in-place rebinds and removals made by updateSpeechResult change
        // without animation.
        setItemAnimator(null)
        addItemDecoration(itemDecoration)
    }

    /**
     * IdleState feeds the left row and ReadyState feeds the right row. Each of these branches
     * returns early, so the reset to two empty rows at the end runs only for any other state.
     */
    fun updateSpeechResult(result: StreamSpeechResultBeanVm, state: TimedState) {
        if (state is IdleState) {
            val index = adapter.footer.items.indexOfFirst { it is TranslateChatLeftSettingItem }
            (adapter.footer.items.getOrNull(index) as? TranslateChatLeftSettingItem)?.apply {
                this.content = result.yyfyContentResult ?: ""
                this.translateContent = result.yyfyTranResult ?: ""
            }
            // Worked example: with 5 chat items and the left row at footer index 0, its adapter
            // position is 5.
            val itemCount = adapter.items.size + index
            // This is null when that row is not currently bound. apply returns its receiver, so
            // notifyItemChanged runs only when no bound left row view is found, and the adapter
            // then rebinds the row from the item updated just above.
            val findViewHolderForAdapterPosition = findViewHolderForAdapterPosition(itemCount)
            (findViewHolderForAdapterPosition?.itemView as? TwoTranslateSettingLeftView)?.apply {
                showContent(
                    result.yyfyContentResult ?: "",
                    result.yyfyTranResult ?: "",
                    null
                )
            } ?: adapter.notifyItemChanged(itemCount)

            // With 5 items and the right row at footer index 1, notifyItemRemoved gets position 6.
            // Once the row is removed, later calls get -1 here and skip it; only setFooterSettings
            // brings it back.
            val index1 = adapter.footer.items.indexOfFirst { it is TranslateChatRightSettingItem }
            if (index1 != -1) {
                adapter.footer.removeAt(index1)
                adapter.notifyItemRemoved(adapter.items.size + index1)
            }
            return
        } else if (state is ReadyState) {
            // Mirrors the idle branch for the right row, using
            // TwoTranslateSettingRightView.showTranslation.
            val index = adapter.footer.items.indexOfFirst { it is TranslateChatRightSettingItem }
            (adapter.footer.items.getOrNull(index) as? TranslateChatRightSettingItem)?.apply {
                this.content = result.yyfyContentResult ?: ""
                this.translateContent = result.yyfyTranResult ?: ""
            }
            val itemCount = adapter.items.size + index
            val findViewHolderForAdapterPosition = findViewHolderForAdapterPosition(itemCount)
            (findViewHolderForAdapterPosition?.itemView as? TwoTranslateSettingRightView)?.apply {
                showTranslation(
                        result.yyfyContentResult ?: "",
                        result.yyfyTranResult ?: "",
                        null
                )
            }?: adapter.notifyItemChanged(itemCount)
            // Removing the left row shifts the right row down by one position in the adapter.
            val index1 = adapter.footer.items.indexOfFirst { it is TranslateChatLeftSettingItem }
            if (index1 != -1) {
                adapter.footer.removeAt(index1)
                adapter.notifyItemRemoved(adapter.items.size + index1)
            }
            return
        }
        setFooterSettings(0, "", "")
    }

    /**
     * Always builds two rows with the left one first. Mode 1 fills the right row, mode 2 fills the
     * left row, and any other mode leaves both empty.
     */
    fun setFooterSettings(mode: Int, content: String, translateContent: String) {
        // The old rows are cleared before the new list is added, so repeated calls do not pile up
        // rows.
        adapter.footer?.clear()
        val footer = Items()
        when (mode) {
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
        // A full refresh is used because the footer may grow from one row back to two.
        adapter.notifyDataSetChanged()
    }

    fun showLanguageDialog(mode: Int) {
        // The stored pair is read here so that the dialog opens on the current choice.
        val fromLanguage = ServiceHub.getCacheInterface().getFromLanguageTranslation()
        val toLanguage = ServiceHub.getCacheInterface().getToLanguageTranslation()

        val fragment: DialogFragment = PhoneticLanguageDialogFactory.createPhoneticDialog(
                context,
                mode,
                false,
                fromLanguage,
                toLanguage) { model, from, to ->
            // The pair picked is saved, the running event ends, and the request, the two language
            // rows, the bottom bar's titles and the model follow it.
            ServiceHub.getCacheInterface().saveFromLanguageTranslation(from as LanguageBean)
            ServiceHub.getCacheInterface().saveToLanguageTranslation(to as LanguageBean)
            StarrySky.sendEndEvent()
            adapter.request?.originLanguage = from
            adapter.request?.targetLanguage = to
            adapter.notifyItemChanged(adapter.itemCount - 2)
            adapter.notifyItemChanged(adapter.itemCount - 1)
            bottomView?.updateTitles()
            adapter.request?.setLanguageModel(model as PhoneticTranslationModel)
        }
        val activity: Activity? = getActivity(context)
        // The host activity is treated as a FragmentActivity in order to reach its
        // supportFragmentManager.
        fragment.show((activity as FragmentActivity).supportFragmentManager, "PhoneticTranslationLanguageDialog")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // post defers the lookup until after inflation has finished. Until then bottomView is
        // null, and the dialog callback skips updateTitles.
        post { bottomView = getActivity(context)?.findViewById(R.id.recordControlView) }
    }

    fun setData(mRightItems: MutableList<TranslateChatItem>) {
        // The whole list is replaced, so every row is refreshed.
        adapter.setItems(mRightItems)
        adapter.notifyDataSetChanged()
    }

    companion object{
        const val DEFAULT_MODE=0
    }
}
