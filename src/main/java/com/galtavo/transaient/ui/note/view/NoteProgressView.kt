/*
 * Wraps a SeekBar whose values the caller treats as milliseconds, and forwards its events to a
 * NoteProgressCallback as AtomicLong values. While the user drags, progressLocked makes
 * setProgress ignore outside updates, so the thumb stays under the finger. setProgressDrawable
 * swaps between playing and paused styles and keeps the current style in a view tag, so repeated
 * calls don't reload drawables.
 */
package com.galtavo.transaient.ui.note.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import java.util.concurrent.atomic.AtomicLong
import note.NoteProgressCallback

class NoteProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var progressCallback: NoteProgressCallback? = null

    fun getMINoteProgressCallback() = progressCallback

    fun setMINoteProgressCallback(block: NoteProgressCallback?) {
        progressCallback = block
    }

    val seekBar = SeekBar(context)

    //进度加锁
    private var progressLocked = false

    init {
        seekBar.max = 100
        seekBar.progress = DEFAULT_VALUE
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Fires for user and programmatic changes alike, since fromUser is not checked.
                progressCallback?.onProgressChanged(AtomicLong(progress.toLong()))
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                progressLocked = true
                progressCallback?.onStartTrackingTouch()
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                progressLocked = false
                progressCallback?.onStopTrackingTouch(AtomicLong(seekBar.progress.toLong()))
            }
        })
        addView(seekBar)
        setProgressDrawable(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            seekBar.maxHeight = AdaptScreenUtils.pt2Px(4f)
        }
        seekBar.splitTrack = false
        seekBar.thumbOffset = -AdaptScreenUtils.pt2Px(16f)
        seekBar.setPadding(0, 0, 0, 0)
        seekBar.thumb?.setBounds(0, 0, AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(16f))

        post { setProgressDrawable(false) }
    }

    val progress: Long
        get() = seekBar.progress.toLong()

    fun setProgress(progress: Long) {
        if (progressLocked) return
        seekBar.progress = progress.toInt()
    }

    val max: Long
        get() = seekBar.max.toLong()

    /**
     * The Long is cut to Int, as SeekBar stores ints.
     */
    fun setMax(current: Long) {
        seekBar.max = current.toInt()
    }

    /**
     * A disabled bar always gets the paused style and the tag false. An enabled bar switches only
     * when the tag differs from the wanted state, so calling with true twice loads the playing
     * drawables once, and the next call with false swaps back. A new bar has no tag, so its first
     * call always applies.
     */
    fun setProgressDrawable(isPlay: Boolean) {
        if (!seekBar.isEnabled) {
            seekBar.setTag(R.id.note_update_id, false)
            // 设置进度条的样式
            seekBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.seekbar_style_pause)
            seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.thumb_drawable_pause)
            return
        }
        if (isPlay) {
            if (seekBar.getTag(R.id.note_update_id) == true) return
            seekBar.setTag(R.id.note_update_id, true)
            // 设置进度条的样式
            seekBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.seekbar_style)
            seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.thumb_drawable)
        } else {
            if (seekBar.getTag(R.id.note_update_id) == false) return
            seekBar.setTag(R.id.note_update_id, false)
            // 设置进度条的样式
            seekBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.seekbar_style_pause)
            seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.thumb_drawable_pause)
        }
    }

}
