/*
 * Handles an item's emotion being toggled. When it is shown, the handler hides the emotion on
 * every other item, redraws those rows if they are on screen, and reports the toggled item's
 * emotion to the recycler view callback with true. When it is hidden, the handler only reports
 * false.
 */
package app.audio.transcription

import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.main_audio.AudioRecordItemView
import com.galtavo.transaient.ui.main_audio.AudioRecordRecyclerView

/**
 * 情感开关状态回调器
 */
class EmotionSwitchHandler(val recyclerView: AudioRecordRecyclerView) : (Boolean, String, String) -> Unit {
	override operator fun invoke(ignore: Boolean, id: String, emotion: String) {
		if (ignore) {
			val it = recyclerView.items.withIndex()
			val iterator = it.iterator()
			while (iterator.hasNext()) {
				val (i, v) = iterator.next()
				val details = v as NoteInfoItemDetails
				if (details.showEmotion && details.noteItemDetailsId != id) {
					details.showEmotion = false
					val layoutManager = recyclerView.layoutManager
					if (layoutManager != null) {
						val childAt = layoutManager.findViewByPosition(i)
						if (childAt != null) {
							(childAt as AudioRecordItemView).bindItem(details)
						}
					}
				} else if (details.noteItemDetailsId == id) {
					// The callback receives the emotion text passed in, once for each list item
					// whose id matches.
					recyclerView.callBack?.invoke(true, emotion)
				}
			}
		} else {
			recyclerView.callBack?.invoke(false, emotion)
		}
	}
}
