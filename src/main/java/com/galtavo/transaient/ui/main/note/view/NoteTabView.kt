/*
 * Horizontal bar of three category tabs (all, quick note, call) that reports the chosen
 * NoteTabType through onSelectTabCallback after a 300 ms delay. Each tab gets a
 * NoteTabClickListener built with this view and its index. selectFirstTab and selectSecondTab set
 * the selected flags and pass the type to scheduleTabType, which ignores an unchanged type and
 * restarts the pending runnable. The runnable reads currentNoteTabType when it fires, so rapid
 * taps deliver only the last type, and detaching cancels any pending delivery.
 */
package com.galtavo.transaient.ui.main.note.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.insets.setThrottledClickListener
import app.note.action.NoteTabClickListener
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.transaient.databinding.NoteTabViewBinding

/**
 * 🎯 功能：笔记列表顶部Tab导航控件
 * 💡 实现思路：
 * 1. 管理全部、闪记、通话三类分类 Tab 的点击与选中状态。
 * 2. 切换 Tab 后延迟 300ms 分发选中结果。
 */
class NoteTabView : LinearLayout {
    @JvmField
    val binding = NoteTabViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * 0 after selectFirstTab and 1 after selectSecondTab; only selectSecondTab reads it.
     */
    @JvmField
    var currentTab = 0
    private var onSelectTabCallback: Function1<NoteTabType?, Unit?>? = null
    /**
     * Starts null even though the all tab starts visually selected, so the first selectFirstTab
     * still schedules a callback.
     */
    var currentNoteTabType: NoteTabType? = null

    // 延迟分发 Tab 切换的任务
    private lateinit var pendingSelectRunnable: Runnable

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        orientation = HORIZONTAL
        binding.noteTabAllTv.setSelected(true)
        binding.noteTabAllTv.setThrottledClickListener(
            200L,
            NoteTabClickListener(this, 0)
        )
        binding.noteTabElneZoTv.setThrottledClickListener(
            200L,
            NoteTabClickListener(this, 1)
        )
        binding.noteTabDialogueTv.setThrottledClickListener(
            200L,
            NoteTabClickListener(this, 2)
        )
        // Reads currentNoteTabType when it runs, not when it is posted.
        pendingSelectRunnable = Runnable { onSelectTabCallback?.invoke(currentNoteTabType) }
    }

    fun selectSecondTab() {
        // Repeat taps on the quick-note tab are ignored. selectFirstTab has no such guard and
        // relies on scheduleTabType to drop repeats.
        if (currentTab == 1) {
            return
        }
        currentTab = 1
        binding.noteTabAllTv.setSelected(false)
        binding.noteTabElneZoTv.setSelected(true)
        binding.noteTabDialogueTv.setSelected(false)

        scheduleTabType(NoteTabType.QuickNoteTabType)
    }

    fun selectFirstTab() {
        this.currentTab = 0
        binding.noteTabAllTv.setSelected(true)
        binding.noteTabElneZoTv.setSelected(false)
        binding.noteTabDialogueTv.setSelected(false)
        scheduleTabType(NoteTabType.ALLNoteTabType)
    }

    fun scheduleTabType(type: NoteTabType?) {
        // Example: current QuickNote, All tapped at 0 ms and Quick at 100 ms. The second call
        // reposts the runnable, so a single callback fires at 400 ms with QuickNote.
        if (currentNoteTabType == type) {
            return
        }
        this.currentNoteTabType = type
        removeCallbacks(pendingSelectRunnable)
        postDelayed(pendingSelectRunnable, 300)
    }

    fun getOnSelectTabCallback(): Function1<NoteTabType?, Unit?>? {
        return onSelectTabCallback
    }

    fun setOnSelectTabCallback(callback: Function1<NoteTabType?, Unit?>?) {
        this.onSelectTabCallback = callback
    }

    fun getMCurrentSelectNoteTabType(): NoteTabType? {
        return currentNoteTabType
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the callback from running after the view leaves the window.
        removeCallbacks(pendingSelectRunnable)
    }

    fun setCallTabVisible(isVisible: Boolean) {
        // Hiding doesn't change any selected flags; the switch to all happens only when the call
        // tab is the active type.
        binding.noteTabDialogueTv.setVisibility(if (isVisible) VISIBLE else GONE)
        // 如果当前是通话 Tab 且要隐藏，切换到全部标签
        if (!isVisible && currentNoteTabType == NoteTabType.VideoCallNoteTabType) {
            selectFirstTab()
        }
    }
}
