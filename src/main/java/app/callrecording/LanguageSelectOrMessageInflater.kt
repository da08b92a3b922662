/*
 * Wraps two unrelated actions in one two-argument function, chosen by `kind`. `SAVE_LANGUAGE`
 * (kind 0) treats both arguments as language beans, saves the first to the cache and sets it on
 * the recorder client. `INFLATE_MESSAGE` (any other kind) treats them as an inflater and a parent,
 * and returns a message item binding. A wrong argument type fails with ClassCastException.
 */
package app.callrecording

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ItemOnlineCallRecordingMessageBinding
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.transcription.online.view.OnlineCallRecordingItemView

internal class LanguageSelectOrMessageInflater(
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val from = p1 as LanguageBean
            val to = p2 as LanguageBean
            ServiceHub.getCacheInterface().saveAudioTranscription(from)
            StarrySky.setOriginLanguageBean(from)
            StarrySky.setTargetLanguageBean(from)
            Unit
        }

        else -> {
            val layoutInflater = p1 as LayoutInflater
            val viewGroup = p2 as ViewGroup
            // The parent supplies layout params but the view is not attached, leaving attachment
            // to the caller.
            val view = layoutInflater.inflate(R.layout.item_online_call_recording_message, viewGroup, false)
                ?: throw NullPointerException("rootView")
            // The item layout's root must be an `OnlineCallRecordingItemView`, or this cast
            // throws.
            ItemOnlineCallRecordingMessageBinding(view as OnlineCallRecordingItemView)
        }
    }

    companion object {
        @JvmField
        val SAVE_LANGUAGE = LanguageSelectOrMessageInflater(0)

        @JvmField
        val INFLATE_MESSAGE = LanguageSelectOrMessageInflater(1)
    }
}
