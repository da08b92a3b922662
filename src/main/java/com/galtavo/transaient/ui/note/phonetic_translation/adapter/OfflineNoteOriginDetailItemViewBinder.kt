/*
 * Binds note detail rows into OfflineNoteOriginDetailItemView and turns the view's text edits back
 * into model changes. On each bind it reads the shared OfflineNoteOriginDetailAdapter for the
 * translation toggle, the current search hit and the note scene. The scene decides whether the row
 * shows a start time, a time or a speaker label. The row's rank among items with emotion content
 * is recomputed from the adapter's full item list on every bind. Edits write the new text into the
 * item's details before the subclass hooks run, so the hooks see the updated item.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.formatTime
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.phonetic_translation.callBack.TextChangeListener
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView

abstract class OfflineNoteOriginDetailItemViewBinder :
    ItemViewBinder<NoteInfoItemDetails, BaseViewHolder>() {

    override fun onBindViewHolder(viewHolder: BaseViewHolder, item: NoteInfoItemDetails) {
        val adapter = adapter as OfflineNoteOriginDetailAdapter
        val theOriginalItemView = viewHolder.itemView as OfflineNoteOriginDetailItemView
        // The highlight flag is true only when search data exists and its position equals this
        // holder's binding position; with no search data it is false.
        theOriginalItemView.setData(
            item,
            findEmotionIndex(item, adapter),
            adapter.showTranslation,
            adapter.currentSearchData()
                ?.let { viewHolder.bindingAdapterPosition == it.position } ?: false,
            adapter.currentSearchData(),
        ) { visible ->
            if (visible) {
                // When the view reports visible, each row whose showEmotion is set has it cleared
                // and is rebound through notifyItemChanged.
                adapter.items.forEachIndexed { index, any ->
                    if (any is NoteInfoItemDetails && any.showEmotion) {
                        any.showEmotion = false
                        adapter.notifyItemChanged(index)
                    } else {
                        item.showEmotion = false
                    }
                }
            }
        }

        // A null noteInfo or any other scene falls to the else branch and shows time 0.
        when (adapter.noteInfo?.noteScene) {
            is SceneType.OfflineTranscription -> {
                theOriginalItemView.setTime(item.startTime)
            }

            is SceneType.SimultaneousInterpretation -> {
                theOriginalItemView.setTime(item.time)
            }

            is SceneType.RecordingTranscription -> {
                theOriginalItemView.setContent("${item.speaker} ${formatTime(item.startTime)}")
            }

            else -> {
                theOriginalItemView.setTime(0)
            }
        }
    }

    /**
     * Matching uses TextUtils.equals, so two null ids count as equal, and the item itself must
     * have non-empty emotionContent to be found. Example: with emotion items A and C and C as the
     * target, the count is 1 at C, so the result is 2; with no match, -2 stays and -1 is returned.
     */
    private fun findEmotionIndex(
        item: NoteInfoItemDetails,
        adapter: OfflineNoteOriginDetailAdapter,
    ): Int {
        // Position among items with emotion content, counted from 1; -1 when the item is not among them
        var matchIndex = -2
        var emotionCount = 0
        adapter.items.forEach {
            if (it is NoteInfoItemDetails && !it.emotionContent.isNullOrEmpty()) {
                if (TextUtils.equals(it.noteItemDetailsId, item.noteItemDetailsId)) {
                    matchIndex = emotionCount
                } else {
                    emotionCount++
                }
            }
        }
        return matchIndex + 1
    }

    /**
     * Subclasses receive the adapter position and the item whose details already hold the edited
     * text.
     */
    abstract fun onChangeBefore(position: Int, infoItemDetails: NoteInfoItemDetails)
    abstract fun onChangeAfter(position: Int, infoItemDetails: NoteInfoItemDetails)

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): BaseViewHolder {
        val itemView =
            OfflineNoteOriginDetailItemView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }

        return BaseViewHolder(itemView).apply {
            itemView.setContentChangeListener(object : TextChangeListener {
                override fun onChangeBefore(content: String) {
                    // The position is looked up when the edit fires rather than captured at
                    // creation, since the holder is reused for other rows; an out-of-range
                    // position or a non-detail item turns the edit into a no-op.
                    val position =
                        this@OfflineNoteOriginDetailItemViewBinder.getPosition(this@apply)
                    adapter.items.getOrNull(position)?.let { it as? NoteInfoItemDetails }
                        ?.let {
                            it.details = content
                            this@OfflineNoteOriginDetailItemViewBinder.onChangeBefore(
                                position,
                                it,
                            )
                        }
                }

                override fun onChangeAfter(content: String) {
                    val position =
                        this@OfflineNoteOriginDetailItemViewBinder.getPosition(this@apply)
                    adapter.items.getOrNull(position)?.let { it as? NoteInfoItemDetails }
                        ?.let {
                            it.details = content
                            this@OfflineNoteOriginDetailItemViewBinder.onChangeAfter(
                                position,
                                it,
                            )
                        }
                }
            })
        }
    }
}
