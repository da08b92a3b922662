/*
 * Shows WordBean items as wrapping, start-aligned chips and tracks which are selected. The view
 * owns the words list, hands it to a FlexboxAdapter in init, and every later change (setData,
 * toggleWord, selectAll, setEditMode) mutates the beans or the list in place and then notifies the
 * adapter. Selection counts and edit states go to the optional viewModel, so nothing is reported
 * while it is null. Taps go to toggleWord, long presses to a HotwordDialogLauncher, and itemHelper
 * is built with this view after the adapter is set.
 */
package com.galtavo.transaient.ui.words.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.word.WordBean
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.words.PersonalWordViewModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import app.hotword.HotwordDialogLauncher
import app.hotword.WordEditParams
import com.galtavo.transaient.ui.words.state.EditState

class FlexboxRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DbRecyclerView(context, attrs) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val words = ArrayList<WordBean>()

    private val adapter = FlexboxAdapter()

    val itemHelper: WordEditParams

    var viewModel: PersonalWordViewModel? = null

    /**
     * Builds a fresh list of the selected beans on every read, keeping list order; the beans
     * themselves are the same objects held in words.
     */
    val selectWordList: MutableList<WordBean>
        get() {
            val result = mutableListOf<WordBean>()
            words.forEach {
                if (it.isSelect) {
                    result.add(it)
                }
            }
            return result
        }

    init {
        // Rows fill left to right and wrap onto new lines when a chip no longer fits.
        FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
            .apply {
                justifyContent = JustifyContent.FLEX_START
            }.also {
                layoutManager = it
            }

        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // 4 pt on every side of each item, so neighbouring chips end up 8 pt apart and the
                // outer ones 4 pt from the list edge.
                val margin = 4f
                outRect.left = AdaptScreenUtils.pt2Px(margin)
                outRect.right = AdaptScreenUtils.pt2Px(margin)
                outRect.bottom = AdaptScreenUtils.pt2Px(margin)
                outRect.top = AdaptScreenUtils.pt2Px(margin)
            }
        })

        adapter.register(
            WordBean::class.java, FlexboxItemViewBinder(
                onSelectCallback = ::toggleWord,
                onLongClick = HotwordDialogLauncher(context, this)
            )
        )
        adapter.setItems(words)

        setAdapter(adapter)

        // Assigned last in init, after the adapter is set, because the val must be initialized
        // before the constructor finishes.
        itemHelper = WordEditParams(context, this)

    }

    /**
     * A tap in edit mode flips the word, then rebinds just that row with the "update" payload. The
     * count is rebuilt from the whole list, and select-all is reported when every word is selected
     * (an empty list too).
     */
    fun toggleWord(bean: WordBean, view: View, position: Int) {
        bean.isSelect = !bean.isSelect
        adapter.notifyItemChanged(position, "update")
        val selectCount = words.count { it.isSelect }
        viewModel?.setSelectCount(selectCount)
        if (selectCount == words.size) {
            viewModel?.updateEditState(EditState.EDIT_SELECT_ALL)
        } else {
            viewModel?.updateEditState(EditState.EDITABLE)
        }
    }

    /**
     * Only the count is reported, as words.size or 0; updateEditState is not called here. With an
     * empty list both branches report 0.
     */
    fun selectAll(selectAll: Boolean) {
        words.forEach {
            it.isSelect = selectAll
        }
        adapter.notifyDataSetChanged()

        if (selectAll) {
            //全选
            viewModel?.setSelectCount(words.size)
        } else {
            //全不选
            viewModel?.setSelectCount(0)
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<WordBean>) {
        // Refills the same list object that init passed to adapter.setItems instead of replacing
        // it, then rebinds every row.
        words.clear()
        words.addAll(data)
        adapter.notifyDataSetChanged()

        // An empty result reports HIDE and any other reports NORMAL; the new beans keep whatever
        // isSelect they arrive with and the count is not reset here.
        if (words.isEmpty()) {
            viewModel?.updateEditState(EditState.HIDE)
        } else {
            viewModel?.updateEditState(EditState.NORMAL)
        }

    }

    /**
     * Opening only sets the adapter flag and rebinds nothing; closing also clears every selection,
     * reports a count of 0 and rebinds all rows.
     */
    fun setEditMode(open: Boolean) {
        adapter.editMode = open
        if (!open) {
            //推出编辑状态，恢复所有按钮初始状态
            words.forEach {
                it.isSelect = false
            }
            viewModel?.setSelectCount(0)
            adapter.notifyDataSetChanged()
        }
    }

}
