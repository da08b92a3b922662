/*
 * Applies one emotion recognition result to the transcription list while holding the recycler
 * view's lock, so results are processed one at a time. For every item whose time span covers the
 * result, it writes the result sentence into the item. It then moves the single highlighted item,
 * currentDetails, forward to that item and reports the item's emotion through the view's callback.
 * Visible rows are redrawn directly, while off-screen rows are refreshed through
 * notifyItemChanged. The state must be an AsrEmotionResult; otherwise the cast throws and the
 * catch only prints it.
 */
package app.audio.transcription

import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.ui.main_audio.AudioRecordItemView
import com.galtavo.transaient.ui.main_audio.AudioRecordRecyclerView
import kotlinx.coroutines.sync.withLock

class EmotionHighlightCoroutine(val audioRecyclerView: AudioRecordRecyclerView, val starrySkyState:StarrySkyState) {

	suspend fun highlight() {
		audioRecyclerView.scope.withLock {
			try {
				audioRecyclerView.items.forEachIndexed { i, it ->
					val detailsSl = it as NoteInfoItemDetails
					// 跳过不在情绪结果时间范围内的条目
					if (detailsSl.startTime > 1L.coerceAtLeast((starrySkyState as StarrySkyState.AsrEmotionResult).st.bg.toInt().div(1000L)) || detailsSl.endTime < starrySkyState.st.ed.toInt().div(1000)) return@forEachIndexed

					// Items get here when startTime ≤ max(1, bg/1000) and endTime ≥ ed/1000, with
					// bg and ed in milliseconds. For bg 5000 and ed 8000, an item spanning 3 to 9
					// seconds qualifies, but one starting at 6 seconds does not.
					detailsSl.emotionContent = starrySkyState.st.sentence
					val recyclerViewAdapter = audioRecyclerView.recordAdapter
					val layoutManager = audioRecyclerView.layoutManager

					val childAt = layoutManager?.findViewByPosition(i)
					if (childAt != null) {
						(childAt as AudioRecordItemView).bindItem(detailsSl)
					} else {
						recyclerViewAdapter.notifyItemChanged(i)
					}

					// Only an item starting later than the current highlight takes it over, so the
					// highlight never moves back to an earlier sentence.
					if (audioRecyclerView.currentDetails != null && detailsSl.startTime <= audioRecyclerView.currentDetails!!.startTime) return@forEachIndexed
					// 取消上一个条目的情绪显示
					audioRecyclerView.currentDetails?.let {
						val idx = audioRecyclerView.indexOfDetails(it)
						if (idx != -1) {
							(audioRecyclerView.items[idx] as NoteInfoItemDetails).let {
								it.showEmotion = false
								val layoutManager = audioRecyclerView.layoutManager
								val childAt = layoutManager?.findViewByPosition(idx)
								if (childAt != null) {
									(childAt as AudioRecordItemView).updateEmotionIcon(audioRecyclerView.currentDetails!!)
								} else {
									recyclerViewAdapter.notifyItemChanged(idx)
								}
							}
						}
					}
					detailsSl.showEmotion = true
					// The old item is cleared before the new one is marked, leaving at most one
					// item flagged by this path.
					audioRecyclerView.currentDetails = detailsSl

					audioRecyclerView.callBack?.invoke(true, detailsSl.emotionContent ?: "")

					val mLayoutManager = audioRecyclerView.layoutManager
					val currentChild = mLayoutManager?.findViewByPosition(i)
					if (currentChild != null) {
						(currentChild as AudioRecordItemView).updateEmotionIcon(detailsSl)
					} else {
						recyclerViewAdapter.notifyItemChanged(i)
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
}
