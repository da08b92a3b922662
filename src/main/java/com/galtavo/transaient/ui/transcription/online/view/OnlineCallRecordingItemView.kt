/*
 * A message row view that inflates its inner layout into itself and fills the speaker, time and
 * content text from an OnlineCallRecordingMessageItem. The adapter calls bind to redraw a visible
 * row in place.
 */
package com.galtavo.transaient.ui.transcription.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.callrecording.OnlineCallRecordingMessageItem
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemOnlineCallRecordingMessageInnerBinding
import com.galtavo.transaient.ui.main_audio.view.AudioTextUtils
import com.galtavo.transaient.ui.view.DbLinerLayout

/**
 * 在线通话录音消息项视图：说话人、转写内容、时间。
 */
class OnlineCallRecordingItemView(
    context: Context,
    attrs: AttributeSet?
) : DbLinerLayout(context, attrs) {

    /**
     * Passing this as the root attaches the inflated layout to this view, and the returned view is
     * then bound.
     */
    private val binding: ItemOnlineCallRecordingMessageInnerBinding =
        View.inflate(context, R.layout.item_online_call_recording_message_inner, this)
            .let(ItemOnlineCallRecordingMessageInnerBinding::bind)

    fun bind(data: OnlineCallRecordingMessageItem) {
        binding.callRecordingSpeakerTv.text = data.speaker
        // A null timeText leaves the time view empty.
        binding.callRecordingTimeTv.text = data.timeText
        // The stable text and the pending partial text are joined into one string, and that string
        // is truncated before it is shown.
        val displayText = AudioTextUtils.concatAvoidingDuplicate(data.stableText, data.partialText)
        binding.callRecordingContentTv.text = AudioTextUtils.truncateContent(displayText)
    }
}
