/*
 * Drives the audio row of the details list. The adapter owns one AudioPlayer, registers itself as
 * the player's listener, and mirrors each playback callback onto the FlashDetailsItemView that
 * findDetailsItemView locates. The RecyclerView reference is captured on attach and cleared on
 * detach, and detaching also stops and releases the player. Every callback looks up the row first.
 * When the row is not laid out, or the list is detached, the UI update is skipped, although
 * prepare still starts playback. completion reuses onResume, and currentPosition reuses
 * onProgress.
 */
package com.galtavo.transaient.ui.flash_record.details.adapter

import androidx.recyclerview.widget.RecyclerView
import app.audio2.AudioPlayer
import app.audio2.PlayerListener
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoDetailsBean
import com.galtavo.transaient.ui.flash_record.details.view.FlashDetailsItemView
import com.galtavo.transaient.ui.toDo.ToDoListRequest
import app.elnezo.details.EditNormal
import app.elnezo.details.EditState
import com.galtavo.transaient.ui.play.PlayCallback
import app.flash.operate.PlayerView2
import app.insets.TimeSizeFormatKt.formatMillisClock

class ElneZoDetailsAdapter : MultiStateAdapter(), PlayerListener, PlayCallback {

    var recyclerView: RecyclerView? = null

    /**
     * It is created with false and initialised in init. player and controller return this same
     * instance.
     */
    val playbackTimer = AudioPlayer(false)
    val player get() = playbackTimer
    val controller get() = playbackTimer
    var viewState: EditState = EditNormal(null)

    var toDoRequest: ToDoListRequest? = null
    var request: ElneZoDetailsRequest? = null

    fun findDetailsItemView(): PlayerView2? {
        // Finds the first ElneZoDetailsBean item. findViewByPosition returns null when that
        // row is not laid out, so player callbacks then change nothing in the UI.
        val index = items.indexOfFirst { it is ElneZoDetailsBean }

        if (index != -1) {
            val itemView = recyclerView?.layoutManager?.findViewByPosition(index)
            if (itemView != null && itemView is FlashDetailsItemView) {
                return itemView as PlayerView2
            }
        }
        return null
    }

    /**
     * Clears isDragging on the row when the player buffers.
     */
    override fun onBuffer() {
        (findDetailsItemView() as FlashDetailsItemView?)?.isDragging = false
    }

    /**
     * A playback error resets the row's loading state and shows the play control as not selected.
     */
    override fun error() {
        val playerView = findDetailsItemView() as FlashDetailsItemView? ?: return

        playerView.resetLoading()
        playerView.binding.layoutElneZoDetailsItemPlay.isSelected = false
    }


    /**
     * Progress reaches the row only while it is laid out. Positions reported while it is scrolled
     * off screen are dropped.
     */
    override fun onProgress(currentDuration: Long, totalDuration: Long) {
        val playView = findDetailsItemView() ?: return

        (playView as FlashDetailsItemView).updateProgress(currentDuration, totalDuration)
    }

    /**
     * This runs at construction, so the listener is set before any row is bound. The player's
     * callbacks then land in the overrides in this class.
     */
    init {
        playbackTimer.init()
        playbackTimer.setListener(this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The player is stopped before it is released. Once recyclerView is null, any late callback
     * finds no row and changes nothing.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
        playbackTimer.stop()
        playbackTimer.release()
    }




    override fun pause() {
        val playerView = findDetailsItemView() as FlashDetailsItemView? ?: return

        playerView.binding.layoutElneZoDetailsItemPlay.isSelected = false
    }

    /**
     * Example: a 90000 ms clip sets the total label to formatMillisClock(90000), the progress bar
     * max to 90000 and its progress to 0. Playback starts from 0 even when the row is not visible.
     */
    override fun prepare() {
        val playerView = findDetailsItemView() as FlashDetailsItemView?

        if (playerView != null) {
            val duration: Long = playbackTimer.duration
            playerView.resetLoading()
            playerView.isDragging = false
            playerView.binding.layoutElneZoDetailsItemPlay.isSelected = false
            playerView.binding.layoutElneZoDetailsItemProgress.text = formatMillisClock(0)
            playerView.binding.layoutElneZoDetailsItemChiefOfStaff.text = formatMillisClock(duration)
            // max and progress use the same units as playbackTimer.duration.
            playerView.binding.layoutElneZoDetailsItemLastProgress.max = duration.toInt()
            playerView.binding.layoutElneZoDetailsItemLastProgress.progress = 0
        }
        playbackTimer.startPlayback(0)
    }

    /**
     * Marks the play control selected and resets the elapsed label. The total label and the bar
     * keep what prepare set.
     */
    override fun start() {
        val playerView = findDetailsItemView() as FlashDetailsItemView? ?: return

        playerView.resetLoading()
        playerView.isDragging = false
        playerView.binding.layoutElneZoDetailsItemPlay.isSelected = true
        playerView.binding.layoutElneZoDetailsItemProgress.text = formatMillisClock(0)
    }

    /**
     * Completion reuses onResume, so the end of playback shows full progress and then resets the
     * controls.
     */
    override fun completion() = onResume()

    override fun currentPosition(currentPosition: Long, totalDuration: Long) = onProgress(currentPosition, totalDuration)

    override fun onSeekComplete() {}

    /**
     * This clears playButton, whereas pause and error clear layoutElneZoDetailsItemPlay.
     */
    override fun stop() {
        (findDetailsItemView() as FlashDetailsItemView?)?.binding?.playButton?.isSelected = false
    }

    /**
     * The first call fills progress to the full duration, for example 90000 of 90000. The block
     * then resets the bar and the elapsed label to 0, deselects play, and disables next and last.
     * The row is looked up twice, and the block returns early if the row is gone.
     */
    override fun onResume() {
        (findDetailsItemView() as FlashDetailsItemView?)?.updateProgress(playbackTimer.duration, playbackTimer.duration)
        with(findDetailsItemView() as FlashDetailsItemView? ?: return) {
            binding.layoutElneZoDetailsItemPlay.isSelected = false
            binding.layoutElneZoDetailsItemNext.isEnabled = false
            binding.layoutElneZoDetailsItemLast.isEnabled = false
            binding.layoutElneZoDetailsItemLastProgress.progress = 0
            binding.layoutElneZoDetailsItemProgress.text = formatMillisClock(0)
        }
    }
}
