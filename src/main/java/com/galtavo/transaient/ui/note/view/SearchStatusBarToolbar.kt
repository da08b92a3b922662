/*
 * Drives an in-note search bar made of a keyword field, back and forward arrows, a "current/total"
 * counter and a clear button. Typing schedules pendingHide, which runs searchNow half a second
 * after the last change; the keyboard's search action runs it at once. searchNow hands a non-empty
 * trimmed keyword to searchListener. The caller answers with setSearchNum, which stores the
 * results, keeps currentIndex within range, refreshes the counter and arrows through setContent,
 * and reports the selected match to backOrForwardListener. selectPrevious and selectNext move
 * currentIndex and report the same way, and clearSearch resets it all.
 */
package com.galtavo.transaient.ui.note.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.AdaptScreenUtils.pt2Px
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutSearchStatusBarToolbarBinding
import app.drawable.DrawableBuilder
import app.note.ui.SearchFindContentData
import app.note.ui.SearchToolbarClickListener
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import app.insets.hideView
import app.insets.ViewExtensions.hideView
import app.insets.ViewExtensions.showView
import app.insets.setThrottledClickListener
import app.insets.showView
import kotlin.math.max
import kotlin.math.min

class SearchStatusBarToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Binding to the inflated layout. The companion functions reach the views through the toolbar
     * instance they are given.
     */
    @JvmField
    val binding: LayoutSearchStatusBarToolbarBinding
    var searchListener: ((String) -> Unit)?=null
    var closeListener: (() -> Unit)?=null
    /**
     * Called with the selected match and the full result list. The match is null when there is
     * none.
     */
    var backOrForwardListener: ((SearchFindContentData?, List<SearchFindContentData>) -> Unit)?=null
    /**
     * The last list passed to setSearchNum; selectPrevious and selectNext index into it.
     */
    var searchResults: List<SearchFindContentData>
    /**
     * Runs searchNow. It is posted with a delay while typing and run directly for the search
     * action, so each keystroke can cancel the posted run.
     */
    val pendingHide: Runnable
    /**
     * Zero-based position of the shown match in searchResults; the counter displays currentIndex +
     * 1.
     */
    private var currentIndex = 0


    /**
     * This and the next two properties are second names for the listener fields above; reading or
     * setting either name touches the same field.
     */
    var onSearchListener: ((String) -> Unit)?
        get() = searchListener
        set(value) {
            searchListener = value
        }

    var onCloseListener: (() -> Unit)?
        get() = closeListener
        set(value) {
            closeListener = value
        }

    var onBackOrForwardListener: ((SearchFindContentData?, List<SearchFindContentData>) -> Unit)?
        get() = backOrForwardListener
        set(value) {
            backOrForwardListener = value
        }

    init {
        searchResults = emptyList()
        pendingHide = Runnable { searchNow() }
        binding =
            LayoutSearchStatusBarToolbarBinding.bind(
                inflate(context, R.layout.layout_search_status_bar_toolbar, this)
            )
        // The search action runs the search at once, then hides the keyboard.
        binding.searchStatusEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pendingHide.run()
                KeyboardUtils.hideSoftInput(binding.searchStatusEdit)
            }
            // Returning true only for the search action marks that action as handled; other
            // actions fall through to default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // Typing searches once the text has rested for half a second.
        binding.searchStatusEdit.doAfterTextChanged {
            // Removing the pending run first restarts the 500 ms wait on each change. Typing
            // "note" quickly therefore searches once for "note" rather than once per prefix.
            removeCallbacks(pendingHide)
            postDelayed(pendingHide, 500L)
        }
        // Focused: a 12pt rounded box with a 1pt primary-colour stroke; unfocused: the plain style.
        binding.searchStatusEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.searchStatusEditContent.background = DrawableBuilder()
                    .setCornerRadius(pt2Px(12f).toFloat())
                    .setStrokeColor(getColor(com.zenderex.atmosphere.skin.R.color.colorprimary, context))
                    .setStrokeWidth(pt2Px(1f).toFloat())
                    .setFillColor(getColor(com.zenderex.atmosphere.skin.R.color.colorbgcontainer, context))
                    .build()
            } else {
                applyBackgroundStyle()
            }
        }
        // Each button gets its own SearchToolbarClickListener built with a distinct code: 0 back,
        // 1 forward, 2 cancel and 3 close. Clicks on each button are throttled to one per 200 ms.
        binding.searchStatusBack.setThrottledClickListener(
            200L,
            SearchToolbarClickListener(this, 0)
        )
        binding.searchStatusForward
            .setThrottledClickListener(
                200L,
                SearchToolbarClickListener(this, 1)
            )
        val backView = binding.searchStatusBack
        // The stateful drawable pairs a normal arrow with a second, disabled arrow, so the
        // setEnabled calls in setContent and clearSearch also change the icon.
        val backBuilder = DrawableBuilder()
        val backNormalDrawable = getDrawable(R.drawable.icon_arrow_left, null)
        backBuilder.stateful = true
        backBuilder.normalDrawable = backNormalDrawable
        val backDisabledDrawable = getDrawable(R.drawable.icon_arrow_left2, null)
        backBuilder.stateful = true
        backBuilder.disabledDrawable = backDisabledDrawable
        backView.setImageDrawable(backBuilder.build())
        val forwardView = binding.searchStatusForward
        val forwardBuilder = DrawableBuilder()
        val forwardNormalDrawable = getDrawable(R.drawable.icon_arrow_right, null)
        forwardBuilder.stateful = true
        forwardBuilder.normalDrawable = forwardNormalDrawable
        val forwardDisabledDrawable = getDrawable(R.drawable.icon_arrow_right2, null)
        forwardBuilder.stateful = true
        forwardBuilder.disabledDrawable = forwardDisabledDrawable
        forwardView.setImageDrawable(forwardBuilder.build())
        binding.searchStatusCancel
            .setThrottledClickListener(
                200L,
                SearchToolbarClickListener(this, 2)
            )
        binding.searchClose
            .setThrottledClickListener(
                200L,
                SearchToolbarClickListener(this, 3)
            )
        // Starts in the unfocused style with no results: both arrows are disabled and the counter
        // is emptied.
        applyBackgroundStyle()
        clearSearch()
    }

    /**
     * An empty keyword clears the search and tells the back/forward listener there is no match;
     * another shows the clear button and hands the keyword to the search listener.
     */
    private fun searchNow() {
        val keyword = binding.searchStatusEdit.text.toString().trim()
        // The keyword is trimmed first, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(keyword)) {
            clearSearch()
            backOrForwardListener?.invoke(null, emptyList())
        } else {
            showView(binding.searchClose)
            searchListener?.invoke(keyword)
        }
    }

    fun applyBackgroundStyle() {
        binding.searchStatusEditContent
            .setBackground(
                DrawableBuilder()
                    .setCornerRadius(pt2Px(12f).toFloat())
                    .setStrokeColor(getColor(com.zenderex.atmosphere.skin.R.color.colorbgcomponentstroke, context))
                    .setStrokeWidth(pt2Px(1f).toFloat())
                    .setFillColor(getColor(com.zenderex.atmosphere.skin.R.color.colorgraywhite, context))
                    .build()
            )
    }

    /**
     * Resets the index and results, disables both arrows, and clears and hides the counter and the
     * clear button. The keyword field's text is left as it is.
     */
    fun clearSearch() {
        currentIndex = 0
        searchResults = emptyList()
        binding.searchStatusBack
            .setEnabled(false)
        binding.searchStatusForward
            .setEnabled(false)
        binding.searchStatusBack
            .setEnabled(false)
        binding.searchStatusForward
            .setEnabled(false)
        binding.searchStatusNum
            .setSelected(false)
        hideView(binding.searchStatusNum)
        binding.searchStatusNum
            .setText("")
        hideView(binding.searchClose)
    }


    /**
     * The parameter i is the number of results. With 0, both arrows are disabled and the counter
     * text is left to the caller. Otherwise the back arrow is enabled unless at the first match,
     * and forward is enabled unless at the last. For 3 results: index 1 shows "2/3" with both
     * arrows on, index 2 shows "3/3" with only back on. A single result shows "1/1" with both
     * arrows off.
     */
    private fun setContent(i: Int) {
        showView(binding.searchStatusNum)
        if (i == 0) {
            binding.searchStatusBack
                .setEnabled(false)
            binding.searchStatusForward
                .setEnabled(false)
            binding.searchStatusNum
                .setSelected(false)
            return
        } else {
            binding.searchStatusNum
                .setSelected(true)
            binding.searchStatusNum
                .setText("" + (currentIndex + 1) + "/" + i)
            if (currentIndex == 0) {
                binding.searchStatusBack
                    .setEnabled(false)
                if (i == 1) {
                    binding.searchStatusForward
                        .setEnabled(false)
                } else {
                    binding.searchStatusForward
                        .setEnabled(true)
                }
            } else if (currentIndex == i - 1) {
                binding.searchStatusBack
                    .setEnabled(true)
                binding.searchStatusForward
                    .setEnabled(false)
            } else {
                binding.searchStatusBack
                    .setEnabled(true)
                binding.searchStatusForward.setEnabled(true)
            }
            binding.searchStatusNum.setSelected(true)
        }
    }

    fun setSearchNum(total: List<SearchFindContentData>) {
        searchResults = total
        // A new list keeps the old position if it is still in range; otherwise it goes back to 0.
        // Index 4 with 3 new results becomes 0 and shows "1/3".
        if (currentIndex >= total.size) {
            currentIndex = 0
        }
        val emptyResults = total.isEmpty()
        if (emptyResults) {
            binding.searchStatusNum
                .setText("0/0")
        } else {
            binding.searchStatusNum.setText("" + (currentIndex + 1) + "/" + total.size)
        }
        setContent(total.size)
        // getOrNull gives null for an empty list, so the listener then gets (null, empty list).
        backOrForwardListener?.invoke(total.getOrNull(currentIndex),total)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the pending run stops a delayed search from firing after the view has left the
        // window.
        removeCallbacks(pendingHide)
    }

    /**
     * Each time the view is made visible, the keyword is cleared, focused and given the keyboard.
     * Clearing the text also triggers the change callback. Half a second later that runs searchNow
     * with an empty keyword, which calls clearSearch and reports (null, empty list).
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            binding.searchStatusEdit.setText("")
            binding.searchStatusEdit.requestFocus()
            KeyboardUtils.showSoftInput(
                binding.searchStatusEdit
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0


        /**
         * Decrements, then clamps at 0: index 2 becomes 1, and index 0 stays 0. It then reports
         * the match at the new index, refreshes the arrows and hides the keyboard. It expects
         * searchResults to be non-empty, since get(0) on an empty list throws.
         */
        @JvmStatic
        fun selectPrevious(toolbar: SearchStatusBarToolbar) {
            toolbar.currentIndex =
                max(--toolbar.currentIndex, 0)
            val i = toolbar.currentIndex
            toolbar.backOrForwardListener?.invoke(toolbar.searchResults.get(i),toolbar.searchResults)
            toolbar.setContent(toolbar.searchResults.size)
            KeyboardUtils.hideSoftInput(
                toolbar.binding.searchStatusEdit,
            )
        }

        /**
         * Increments, then clamps at size - 1: with 3 results, index 1 becomes 2 and index 2 stays
         * 2. Like selectPrevious, it expects non-empty results.
         */
        @JvmStatic
        fun selectNext(toolbar: SearchStatusBarToolbar) {
            toolbar.currentIndex =
                min(++toolbar.currentIndex, toolbar.searchResults.size - 1)
            val i = toolbar.currentIndex
            toolbar.backOrForwardListener?.invoke(toolbar.searchResults.get(i),toolbar.searchResults)
            toolbar.setContent(toolbar.searchResults.size)
            KeyboardUtils.hideSoftInput(
                toolbar.binding.searchStatusEdit,
            )
        }
    }
}
