/*
 * Builds a playback control row showing elapsed and total time, a progress bar, and play,
 * seek-back, seek-forward, copy, refresh and content buttons. Every button click goes to a
 * FlashDetailsClickListener built with this view and a distinct action code from 0 to 5, so click
 * handling lives in that listener rather than here. Callers push playback state in through
 * updateProgress and resetLoading, and isDragging lets them hold off those updates. Detaching
 * stops the loading spinner's animation so nothing keeps running on a removed view.
 */
package com.galtavo.transaient.ui.flash_record.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.R.layout
import com.galtavo.transaient.databinding.LayoutElneZoDetailsItemBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R
import app.notes.flash.FlashDetailsClickListener
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.insets.rotationAnimator
import com.galtavo.transaient.ui.play.PlayCallback
import app.flash.operate.PlayerView2
import app.drawable.DrawableBuilder

class FlashDetailsItemView(context: Context, attributeSet: AttributeSet? = null) :
    DbLinerLayout(context, attributeSet), PlayerView2 {
    /**
     * While true, updateProgress ignores incoming positions and leaves the displayed progress as
     * it is.
     */
    var isDragging = false
    val binding: LayoutElneZoDetailsItemBinding
    var noteInfo: NoteInfo? = null
    var mPlayCallback: PlayCallback? = null
    var editCallback: (() -> Unit)? = null
    var refreshCallback: (() -> Unit)? = null

    companion object {
        const val defaultValue: Int = 0
    }

    init {
        binding = LayoutElneZoDetailsItemBinding.bind(
            View.inflate(context, layout.layout_elne_zo_details_item, this)
        )
        // mutate gives this copy its own state, so the disabled tint does not leak into the
        // untinted default drawable loaded from the same resource.
        val lastIcon = getDrawable(drawable.icon_replay_5_fill, null)?.mutate()
        lastIcon?.setTint(getColor(R.color.icon_quaternary_color, context))
        // The seek buttons start disabled and stay that way until updateProgress reports a
        // position that allows them.
        binding.layoutElneZoDetailsItemLast.setEnabled(false)
        binding.layoutElneZoDetailsItemLast.setImageDrawable(DrawableBuilder().apply {
            defaultDrawable = getDrawable(com.galtavo.transaient.R.drawable.icon_replay_5_fill, null)
            useStateList = true
            disabledDrawable = lastIcon
        }.build())
        binding.layoutElneZoDetailsItemNext.setEnabled(false)
        val nextIcon = getDrawable(drawable.icon_forward_5_fill, null)?.mutate()
        nextIcon?.setTint(getColor(R.color.icon_quaternary_color, context))
        binding.layoutElneZoDetailsItemNext.setImageDrawable(DrawableBuilder().apply {
            defaultDrawable = getDrawable(com.galtavo.transaient.R.drawable.icon_forward_5_fill, null)
            useStateList = true
            disabledDrawable = nextIcon
        }.build())
        // The selected state shows the pause icon and the unselected state shows the play icon;
        // updateProgress sets selected once positions arrive.
        binding.layoutElneZoDetailsItemPlay.setImageDrawable(DrawableBuilder().apply {
            useStateList = true
            selectedDrawable = getDrawable(com.galtavo.transaient.R.drawable.icon_pause_circle_filled, null)
            useStateList = true
            unselectedDrawable = getDrawable(com.galtavo.transaient.R.drawable.icon_play_arrow_filled, null)
        }.build())
        binding.layoutElneZoDetailsItemLast.setThrottledClickListener(
            200L,
            FlashDetailsClickListener(this, 0)
        )
        binding.layoutElneZoDetailsItemNext.setThrottledClickListener(
            200L,
            FlashDetailsClickListener(this, 1)
        )
        binding.layoutElneZoDetailsItemPlay.setThrottledClickListener(
            200L,
            FlashDetailsClickListener(this, 2)
        )
        binding.layoutElneZoDetailsItemNextCopy.setThrottledClickListener(
            200L,
            FlashDetailsClickListener(this, 3)
        )
        binding.layoutElneZoDetailsItemNextRefresh.setThrottledClickListener(
            200L,
            FlashDetailsClickListener(this, 4)
        )
        binding.layoutElneZoDetailsItemContent.setThrottledClickListener(
            200L,
            FlashDetailsClickListener(
                this,
                5
            )
        )

    }

    fun updateProgress(progress: Long, totalTime: Long) {
        // Negative positions are dropped, leaving the previous display in place.
        if (progress < 0) return
        if (isDragging) return
        binding.layoutElneZoDetailsItemProgress.text = formatMillisClock(progress)
        binding.layoutElneZoDetailsItemChiefOfStaff.text = formatMillisClock(totalTime)
        binding.layoutElneZoDetailsItemLastProgress.max = totalTime.toInt()
        binding.layoutElneZoDetailsItemLastProgress.progress = progress.toInt()
        // Back is allowed once 10000 units have elapsed, and forward only while more than 10000
        // remain. For example, a total of 60000 at progress 55000 enables back but disables
        // forward, since only 5000 remain.
        binding.layoutElneZoDetailsItemLast.isEnabled = progress >= 10000
        binding.layoutElneZoDetailsItemNext.isEnabled = totalTime - progress > 10000
        // Any accepted update marks play as selected, which switches it to the pause icon.
        binding.layoutElneZoDetailsItemPlay.isSelected = true
    }

    /**
     * Ends the loading state by swapping the spinner back for the play button.
     */
    fun resetLoading() {
        //更新播放界面
        binding.layoutElneZoDetailsItemLoading.hideView()
        binding.layoutElneZoDetailsItemPlay.showView()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the animator and clearing its listeners stops the spinner after detach.
        // Nulling the field and zeroing the rotation let a later attach start upright with no
        // leftover animator.
        binding.layoutElneZoDetailsItemLoading.rotationAnimator?.let {
            it.cancel()
            it.removeAllListeners()
        }
        binding.layoutElneZoDetailsItemLoading.rotationAnimator = null
        binding.layoutElneZoDetailsItemLoading.rotation = 0f

    }

}
