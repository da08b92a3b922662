/*
 * Binds NoteInfoItemDetails to AudioRecordItemView rows. onCreateViewHolder builds the view in
 * code at full width and content height, then wraps it in a BaseViewHolder. onBindViewHolder casts
 * that view back, hands it the item and callBack, and sets its duration text from startTime.
 */
package com.galtavo.transaient.ui.main_audio

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.formatTime
import com.galtavo.transaient.ui.base.BaseViewHolder

import callback.AudioRecordCallBack

abstract class AudioRecordItemViewBinder(val callBack: AudioRecordCallBack? = null) :
    ItemViewBinder<NoteInfoItemDetails, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: NoteInfoItemDetails) {
        // The cast holds only for holders made by onCreateViewHolder here; any other item view
        // throws ClassCastException.
        val view = holder.itemView as AudioRecordItemView
        view.setData(item, callBack)
        val speakerStr: String? = item.speaker
        // Null and empty speakers are treated alike: speaker "A" shows "A " before the formatted
        // time, while "" shows the time alone.
        if (speakerStr.isNullOrEmpty()) {
            view.setDurationContent(formatTime(item.startTime))
        } else {
            val builder = StringBuilder().apply {
                append(item.speaker)
                append(" ")
                append(formatTime(item.startTime))
            }
            view.setDurationContent(builder.toString())
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = AudioRecordItemView(parent.context, null).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return BaseViewHolder(view)
    }

    /**
     * 获取情绪索引
     */
    private fun findEmotionIndex(item: NoteInfoItemDetails, adapter: MultiStateAdapter): Int {
        // Starting at -2 makes the final +1 return -1 when nothing matches, including when item
        // itself lacks emotionContent.
        var emotionIndex = -2
        var arrayIndex = 0
        // Only entries with non-empty emotionContent before the match are counted, giving a
        // 1-based rank: for [A with emotion, B without, target], the result is 2.
        for (any in adapter.items) {
            if (any is NoteInfoItemDetails) {
                if (any.emotionContent?.isNotEmpty() != true) continue
                if (TextUtils.equals(any.noteItemDetailsId, item.noteItemDetailsId)) {
                    emotionIndex = arrayIndex
                    continue
                }
                arrayIndex++
            }
        }
        return emotionIndex + 1
    }

}
