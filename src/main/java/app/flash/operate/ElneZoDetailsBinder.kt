/*
 * Binds one note-details row of a list. The row view gets the adapter's note, text, formatted
 * time, duration and progress. Its play button, loading spinner and seek buttons are set from
 * either the bean's loading flag or the adapter's playback timer. onCreateViewHolder builds the
 * view once and wires its refresh and edit hooks back to this binder through OwnerCallbackAction.
 * Every bind then reads the adapter's request and fills the view's binding, so the binder must be
 * attached to an ElneZoDetailsAdapter, because each bind casts getAdapter() to that type.
 */
package app.flash.operate

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.audio2.PreparingState
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.TimeSizeFormatKt.fullDateTimeFormat
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.insets.rotationAnimator
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.databinding.LayoutElneZoDetailsItemBinding
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoDetailsBean
import com.galtavo.transaient.ui.flash_record.details.view.FlashDetailsItemView

class ElneZoDetailsBinder : ItemViewBinder<ElneZoDetailsBean, BaseViewHolder>() {
    /**
     * Read when the item view fires its refresh hook, not when the view is built, so it can be
     * assigned after rows exist; if it is still null at that moment, OwnerCallbackAction throws.
     */
    var refreshCallback: (() -> Unit)? = null
    /**
     * Looked up the same way as refreshCallback, through index 1 of OwnerCallbackAction.
     */
    var editCallback: (() -> Unit)? = null
    override fun onBindViewHolder(holder: BaseViewHolder, item: ElneZoDetailsBean) {
        val request: ElneZoDetailsRequest? = (this.getAdapter() as ElneZoDetailsAdapter).request
        val noteInfo: NoteInfo? = request?.noteInfo
        val view = holder.itemView as FlashDetailsItemView
        // Set on every bind, so a recycled view always reports playback to the adapter that
        // currently owns it.
        view.mPlayCallback = getAdapter() as ElneZoDetailsAdapter
        // With no request or no note, only the play callback is updated.
        if (noteInfo != null) {
            val detailsView = holder.itemView as FlashDetailsItemView
            detailsView.noteInfo = noteInfo

            val binding: LayoutElneZoDetailsItemBinding = detailsView.binding
            // The !! throws a NullPointerException when the note has no item details.
            binding.contentText.setText(noteInfo.flashNoteInfoItemDetails!!.text)

            var longT: Long = 0L
            var timeStr = ""
            // A creation time of zero is treated as unset, and the update time is shown instead.
            if (noteInfo.getCreateTimeMillis() == 0L) {
                timeStr =
                    formatDateWith(
                        noteInfo.getUpdateTimeMillis(),
                        fullDateTimeFormat
                    )
            } else {
                timeStr =
                    formatDateWith(
                        noteInfo.getCreateTimeMillis(),
                        fullDateTimeFormat
                    )
            }
            binding.timeText.setText(timeStr)

            if (item.isLoading) {
                showView(binding.loadingView)
                hideView(binding.playButton)
                // Any animator from an earlier bind of this recycled view is cancelled and
                // stripped of listeners first, so two animators never turn the same spinner.
                val animator = binding.loadingView.rotationAnimator
                if (animator != null) {
                    animator.cancel()
                    animator.removeAllListeners()
                }
                val animator1 =
                    ObjectAnimator.ofFloat(binding.loadingView, "rotation", 0.0f, 360.0f)
                animator1.setDuration(1000L)
                // ValueAnimator.INFINITE gives one full turn per second until cancelled.
                animator1.setRepeatCount(ValueAnimator.INFINITE)
                animator1.setInterpolator(LinearInterpolator())
                animator1.start()
                binding.loadingView.rotationAnimator = animator1
                // The note's stored length is parsed from a string; a null or non-numeric value
                // gives 0, which also disables seeking below.
                longT = noteInfo.getLongTime()?.toLongOrNull() ?: 0L
                binding.progressBar.setProgress(0)
            } else {
                detailsView.resetLoading()
                val playCallback = detailsView.mPlayCallback
                // Playback values come from the adapter's timer only while its state is
                // PreparingState; in any other state the row shows the note's stored length with
                // zero progress.
                if (playCallback != null &&
                    (playCallback as ElneZoDetailsAdapter).playbackTimer.state is PreparingState
                ) {
                    // Selected when the timer is playing or still preparing.
                    val selected =
                        (if ((detailsView.mPlayCallback!! as ElneZoDetailsAdapter).playbackTimer
                                .isPlaying()
                        ) true else (detailsView.mPlayCallback!! as ElneZoDetailsAdapter)
                            .playbackTimer.state is PreparingState)
                    binding.playButton.setSelected(selected)
                    // A missing adapter, timer or player makes both duration and position fall
                    // back to 0.
                    val duration =
                        (detailsView.mPlayCallback as ElneZoDetailsAdapter?)
                            ?.playbackTimer?.duration ?: 0L
                    val position =
                        (detailsView.mPlayCallback as ElneZoDetailsAdapter?)
                            ?.playbackTimer?.player?.getCurrentPosition() ?: 0L
                    binding.progressBar.setMax(duration.toInt())
                    binding.progressBar.setProgress(position.toInt())
                    // The timer's duration replaces the note's stored length, so the label, the
                    // seek buttons and the progress maximum below all use it.
                    longT = duration
                } else {
                    binding.playButton.setSelected(false)
                    longT = noteInfo.getLongTime()?.toLongOrNull() ?: 0L
                    binding.progressBar.setProgress(0)
                }
            }
            binding.durationText.setText(formatMillisClock(longT))
            // Recordings shorter than ten seconds cannot be skipped through
            if (longT < 10000L) {
                // Both states are set here, so a recycled row does not keep the state a previous
                // bind left.
                binding.seekBackButton.setEnabled(false)
                binding.seekForwardButton.setEnabled(false)
            } else {
                binding.seekBackButton.setEnabled(true)
                binding.seekForwardButton.setEnabled(true)
            }
            // Set after both branches, so the bar's maximum always equals the shown duration; for
            // example longT 8500 gives a maximum of 8500 with seeking disabled, and 12000 gives
            // 12000 with seeking enabled.
            binding.progressBar.setMax(longT.toInt())
        }
    }

    public override fun onBindViewHolder(
        holder: BaseViewHolder, item: ElneZoDetailsBean, payloads: MutableList<Any>
    ) {
        // The payload overload adds nothing and passes every call to the base class.
        super.onBindViewHolder(holder, item, payloads)
    }

    public override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        // The view is built in code rather than inflated, so the inflater parameter is not used.
        val contentView = FlashDetailsItemView(parent.getContext(), null as AttributeSet?)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        contentView.setLayoutParams(ViewGroup.MarginLayoutParams(-1, -2))
        // Index 0 routes to refreshCallback, and index 1 to editCallback.
        contentView.refreshCallback = OwnerCallbackAction(this, 0)
        contentView.editCallback = OwnerCallbackAction(this, 1)
        return BaseViewHolder(contentView)
    }
}
