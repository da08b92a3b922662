/*
 * Puts a conversation adapter in a RecyclerView inside a bare activity and adds one message by
 * hand. It checks that row's speaker, time and text, then updates the item and checks that the
 * bound row changes without a wait.
 */
package com.galtavo.transaient.ui.transcription.online

import android.app.Activity
import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callrecording.OnlineCallRecordingMessageItem
import com.galtavo.transaient.R
import com.galtavo.transaient.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The call recording screen's conversation list: each row shows its speaker, time and text, and an update rebinds the shown row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnlineCallRecordingConversationAdapterTest {

    @Test
    fun rowsShowTheirLinesAndFollowUpdates() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val adapter = OnlineCallRecordingConversationAdapter()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        // The row's text joins the fifth and sixth arguments: "Hello" + " there" shows as "Hello
        // there".
        adapter.observers.add(OnlineCallRecordingMessageItem("a", true, "Me", "00:01", "Hello", " there", true))
        // The item goes straight into the observers list, so the adapter is told of the insert
        // here.
        adapter.notifyItemInserted(0)
        fun row(id: Int) = (list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(id))?.text?.toString()
        // The row is bound only after a layout pass, so the test polls for it.
        waitFor { row(R.id.call_recording_content_tv) != null }
        assertEquals("Me", row(R.id.call_recording_speaker_tv))
        assertEquals("00:01", row(R.id.call_recording_time_tv))
        assertEquals("Hello there", row(R.id.call_recording_content_tv))

        // The partial text became stable: the bound row shows the new line at once.
        adapter.updateItem(0, true, "Me", "00:02", "Hello there, friend", null, false)
        // No wait here: updateItem rebinds the shown row at once, and with a null sixth argument
        // only "Hello there, friend" remains.
        assertEquals("Hello there, friend", row(R.id.call_recording_content_tv))
        assertEquals("00:02", row(R.id.call_recording_time_tv))
        controller.pause().stop().destroy()
    }
}
