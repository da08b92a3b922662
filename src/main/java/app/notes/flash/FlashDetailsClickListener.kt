/*
 * Handles clicks on the controls of a flash-note details item, with the type given at construction
 * choosing the action: 0 and 1 seek back and forward by 10000 progress units, 2 pauses, resumes or
 * starts playback, 3 copies the note text, 4 spins the refresh icon and refreshes, and other types
 * edit. Playback goes through the view's mPlayCallback cast to ElneZoDetailsAdapter and its
 * player.
 */
package app.notes.flash

import android.text.TextUtils
import android.view.View
import app.audio2.PreparingState
import app.elnezo.details.DefaultRequestState
import app.insets.showToast
import app.insets.ViewExtensions.startRotation
import app.insets.startRotation
import app.insets.resetRotation
import app.reflect.CompatUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoDetailsBean
import com.galtavo.transaient.ui.flash_record.details.view.FlashDetailsItemView

class FlashDetailsClickListener(private val view: FlashDetailsItemView, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                view.isDragging = true
                // The step back is clamped at 0: at progress 4000 the target is -6000, so the
                // player seeks to 0.
                val progress = view.binding.layoutElneZoDetailsItemLastProgress.progress.toLong() - 10000
                (view.mPlayCallback as ElneZoDetailsAdapter?)?.player?.seekTo(if (progress < 0L) 0L else progress)
            }

            1 -> {
                val currentPos = view.binding.layoutElneZoDetailsItemLastProgress.progress
                val maxTime = view.binding.layoutElneZoDetailsItemLastProgress.max
                // Unlike the step back, a forward step is dropped rather than clamped: with max
                // 60000 and progress 55000, the target 65000 is not below max, so no seek happens
                // and isDragging is left unchanged.
                val progress = currentPos + 10000
                if (progress < maxTime) {
                    view.isDragging = true
                    val seek: Long = progress.toLong()
                    (view.mPlayCallback as ElneZoDetailsAdapter?)?.player?.seekTo(seek)
                }
            }

            2 -> {
                val path = view.noteInfo?.filePath
                // TextUtils.isEmpty is true for a null path too, so a missing noteInfo or filePath
                // logs and returns here.
                if (TextUtils.isEmpty(path)) {
                    Log.e("FlashDetailsItemView", "play data is empty")
                    return
                }
                // Checked before the cast below, since casting null to the non-null
                // ElneZoDetailsAdapter would throw.
                if (view.mPlayCallback == null) {
                    Log.e("FlashDetailsItemView", "play callback is null")
                    return
                }
                val adapter = view.mPlayCallback as ElneZoDetailsAdapter
                // Pause, resume or start the playback depending on the player's state
                if (adapter.player.isPlaying()) {
                    adapter.player.setPaused(true)
                } else if (adapter.player.player?.isPause == true) {
                    adapter.player.setPaused(false)
                } else if (adapter.player.state is PreparingState) {
                    // A player in PreparingState is started from position 0 instead of being sent
                    // a new request.
                    adapter.player.startPlayback(0)
                } else {
                    Log.e("FlashDetailsItemView", "isPrepare:path=$path ")
                    // Only the first ElneZoDetailsBean gets playState 1 and is redrawn. If
                    // the list has none, no request is sent.
                    val index = adapter.items.indexOfFirst { it is ElneZoDetailsBean }
                    if (index != -1) {
                        (adapter.items[index] as ElneZoDetailsBean).playState = 1
                        adapter.notifyItemChanged(index)
                        adapter.request?.let {
                            // path!! cannot fail here because the isEmpty check above returned on
                            // null. The label is set on the shared DefaultRequestState before
                            // INSTANCE is sent; if request is null, nothing is sent although
                            // playState was already changed.
                            DefaultRequestState.label = path!!
                            it.input(DefaultRequestState.INSTANCE)
                        }
                    }
                }
            }

            3 -> {
                // A missing details object or text becomes an empty string, which returns without
                // copying or a toast.
                val text = view.noteInfo?.flashNoteInfoItemDetails?.text ?: ""
                if (TextUtils.isEmpty(text)) {
                    return
                }
                ClipboardUtils.copyText(text)
                showToast(CompatUtils.getStringRes(R.string.copied_to_clipboard_4fb42e))
            }

            4 -> {
                // startRotation gets 500L, resetRotation is posted 1000 ms later on the same view,
                // and refreshCallback runs at once without waiting for either.
                startRotation(view.binding.layoutElneZoDetailsItemNextRefresh, 500L)
                view.binding.layoutElneZoDetailsItemNextRefresh.postDelayed({ view.binding.layoutElneZoDetailsItemNextRefresh.resetRotation() }, 1000L)
                view.refreshCallback?.invoke()
            }

            else -> {
                // Any type other than 0 to 4 invokes editCallback, if it is set.
                view.editCallback?.invoke()
            }
        }
    }
}
