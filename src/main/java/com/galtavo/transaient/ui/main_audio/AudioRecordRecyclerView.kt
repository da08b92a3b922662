/*
 * A vertical list of NoteInfoItemDetails rows shown through a MultiStateAdapter, with each row
 * bound by AudioRecordItemBinder. items is handed to the adapter, and later changes to it are
 * followed by notify calls on the UI thread. onStarryState merges streaming recognition results. A
 * known row id updates that row in place. A new id sets the previous row's endTime, writes its
 * stored text, clears its temporary text, and then appends the new row. Emotion results are
 * processed in coroutines on serviceScope.
 */
package com.galtavo.transaient.ui.main_audio

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.view.DbRecyclerView
import app.audio.transcription.AudioRecordItemBinder
import app.audio.transcription.AudioRecordUpdateRunnable
import app.audio.transcription.EmotionHighlightCoroutine
import app.audio.transcription.EmotionSwitchHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import unnamed.StringHelper

class AudioRecordRecyclerView(context: Context, attrs: AttributeSet?) :
    DbRecyclerView(context, attrs) {

    val recordAdapter: MultiStateAdapter
    val items: ArrayList<NoteInfoItemDetails>

    var currentDetails: NoteInfoItemDetails? = null

    init {
        recordAdapter = MultiStateAdapter()
        items = ArrayList()
        // Orientation 1 is vertical, with layout not reversed.
        val layoutManager = LinearLayoutManager(context, 1, false)
        this.layoutManager = layoutManager
        recordAdapter.register(NoteInfoItemDetails::class.java,
            AudioRecordItemBinder(EmotionSwitchHandler(this)))
        recordAdapter.setItems(items)
        setAdapter(recordAdapter)
        recordAdapter.notifyDataSetChanged()
    }

    /** One emotion result is applied at a time. */
    val scope = Mutex()

    /**
     * Runs on the main dispatcher. SupervisorJob keeps one failed emotion coroutine from
     * cancelling the others.
     */
    private val serviceScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + CoroutineName("StarrySkyServiceBinder"))

    /**
     * An empty id never matches and returns -1. On the first row with the same id, that row's
     * details text is overwritten before its index is returned. For example, ids [a, b] and an
     * incoming b return 1 and update row b.
     */
    fun indexOfDetails(details: NoteInfoItemDetails): Int {
        if (details.noteItemDetailsId.isEmpty()) {
            return -1
        }
        for ((index, item) in items.withIndex()) {
            if (item.noteItemDetailsId == details.noteItemDetailsId) {
                item.details = details.details
                return index
            }
        }
        return -1
    }

    fun onStarryState(state: StarrySkyState) {
        when (state) {
            is StarrySkyState.AsrLyzxResult -> {
                // Only the newest entry in the note's list is merged. A missing view model, note
                // or list ends processing.
                val details = StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails?.lastOrNull()
                if (details == null) return
                val index = indexOfDetails(details)
                if (index >= 0) {
                    val oldDetails = items[index]
                    oldDetails.details = details.details
                    oldDetails.speaker = details.speaker
                    // A final sentence clears the temporary text. A partial result stores the
                    // streamed content there.
                    if (state.isSentence) {
                        oldDetails.tempDetails = ""
                    } else {
                        oldDetails.tempDetails = state.data.content
                    }
                    oldDetails.emotionContent = details.emotionContent
                    items[index] = oldDetails
                    ThreadUtils.runOnUiThread(AudioRecordUpdateRunnable(this, oldDetails, 0))
                } else {
                    // A new result with an empty id is dropped rather than appended.
                    if (details.noteItemDetailsId.isEmpty()) return
                    if (!state.isSentence) {
                        details.tempDetails = state.data.content
                    }
                    if (items.isNotEmpty()) {
                        (StringHelper.getFromEnd(items, 1) as NoteInfoItemDetails).endTime = details.startTime
                    }
                    if (items.size > 0) {
                        // Finalize the previous sentence with its stored text
                        val lastDetails = StringHelper.getFromEnd(items, 1) as NoteInfoItemDetails
                        StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails?.forEach { newDetails ->
                            if (newDetails.noteItemDetailsId == lastDetails.noteItemDetailsId) {
                                lastDetails.details = newDetails.details
                                lastDetails.tempDetails = ""
                                ThreadUtils.runOnUiThread(AudioRecordUpdateRunnable(this, lastDetails, 1))
                                return@forEach
                            }
                        }
                    }
                    // The row is appended after the previous row is updated, and the insert is
                    // signalled at the new last index.
                    items.add(details)
                    ThreadUtils.runOnUiThread { recordAdapter.notifyItemInserted(items.size - 1) }
                }
            }

            is StarrySkyState.AsrEmotionResult -> {
                serviceScope.launch { EmotionHighlightCoroutine(this@AudioRecordRecyclerView, state).highlight() }
            }

            else -> {}
        }
    }

    var callBack: ((Boolean, String) -> Unit)? = null

    /**
     * Rows with an on-screen view are rebound directly through bindItem. Other positions are
     * notified as changed. The cast assumes every child is an AudioRecordItemView. Any exception
     * is printed and ends the pass.
     */
    fun refreshVisibleItems() {
        try {
            items.forEachIndexed { index, item ->
                val child = layoutManager?.findViewByPosition(index)
                if (child != null) {
                    (child as AudioRecordItemView).bindItem(item)
                } else {
                    recordAdapter.notifyItemChanged(index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
