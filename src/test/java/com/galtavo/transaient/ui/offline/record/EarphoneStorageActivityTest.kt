package com.galtavo.transaient.ui.offline.record

import android.app.Application
import android.view.View
import android.widget.TextView
import app.router.RouteRegistry
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.waitFor
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import earphone.storage.state.CompletedState
import earphone.storage.state.FailedState
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The earphone_storage job: the route opens the screen, which reads the connected earbuds' storage figures and lists
 * the recordings their left bud keeps; the right tab lists the right bud's; a tapped recording downloads from the
 * earbuds and is saved as a note.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EarphoneStorageActivityTest {
    // The user's note store is open before the earbuds connect: a saved recording becomes a note there.
    private val earbuds = run {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(app, "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        // Signed out first, as startBackendForApp starts: a user an earlier test left in the user service would be
        // asked for at that test's back end, whose token-expired answer drops the earbuds' link while they connect.
        ServiceHub.user.switchVisitor()
        ServiceHub.user.init(app, null)
        HeadsetDeviceManagerTest.connectEarbuds()
    }

    @After
    fun tearDown() {
        awaitUploads()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
    }

    /** Opens the screen by its route, waits for its list and lays it out. */
    private fun openScreen(block: (EarphoneStorageActivity) -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/earphone_storage").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(EarphoneStorageActivity::class.java.name, intent.component?.className)
        Robolectric.buildActivity(EarphoneStorageActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            waitFor { (activity.binding.rvRecordings.adapter?.itemCount ?: 0) > 0 }
            layOut(activity)
            block(activity)
        }
    }

    private fun layOut(activity: EarphoneStorageActivity) = activity.binding.rvRecordings.apply {
        measure(1080, 1920)
        layout(0, 0, 1080, 1920)
    }

    private fun row(activity: EarphoneStorageActivity, position: Int): View =
        activity.binding.rvRecordings.findViewHolderForAdapterPosition(position)!!.itemView

    private fun transferOf(activity: EarphoneStorageActivity, id: String) =
        activity.viewModel.listState.items.first { it.model.rowId == id }.transfer

    /** Taps the first row's download, waits for it to complete and returns the note of the scene that it is saved as. */
    private fun downloadFirst(activity: EarphoneStorageActivity, scene: SceneType): NoteInfo {
        val item = activity.viewModel.listState.items.first()
        row(activity, 0).findViewById<View>(R.id.iv_action)!!.performClick()
        waitFor { transferOf(activity, item.model.rowId) is CompletedState }
        lateinit var note: NoteInfo
        waitFor {
            ServiceHub.getNote().queryAllNote(NoteTabType.ALLNoteTabType)
                .firstOrNull { it.noteScene == scene }?.also { note = it } != null
        }
        return note
    }

    @Test
    fun theRouteOpensTheScreenWithTheEarbudsRecordings() = openScreen { activity ->
        assertTrue(row(activity, 0).findViewById<TextView>(R.id.tv_title)!!.text.isNotEmpty())
        assertTrue(activity.viewModel.listState.items.all { it.model.fileNameRaw in setOf(1L, 2L) })
        // The storage figures, which the earbuds report in KB: the left bud's capacity, less its two recordings.
        assertEquals((8_000_000L - 144_000L) / 1024, activity.viewModel.controlState.leftStorageFreeRaw)
        waitFor { activity.binding.tvCardLeftTime.text.toString() == "141KB / 7MB" }
    }

    @Test
    fun theRightTabListsTheRightBudsRecordingsWithTheirLength() = openScreen { activity ->
        activity.binding.tabRight.performClick()
        waitFor { activity.viewModel.listState.items.map { it.model.fileNameRaw } == listOf(3L) }
        layOut(activity)
        // 64,000 bytes at 2,000 a second, listed in bytes and shown in KB.
        assertEquals("00:00:32 · 62KB", row(activity, 0).findViewById<TextView>(R.id.tv_info)!!.text.toString())
    }

    @Test
    fun aTappedRecordingDownloadsAndIsSaved() = openScreen { activity ->
        // The newest first: file 2 of the left bud, 96,000 bytes.
        assertEquals(2L, activity.viewModel.listState.items.first().model.fileNameRaw)
        // The note takes the time and the scene's name; it holds the recording and its 48 seconds.
        val note = downloadFirst(activity, SceneType.OfflineLiveRecording)
        assertEquals("48000", note.longTime)
        assertArrayEquals(earbuds.recordingBytes(0, 2L), File(note.filePath).readBytes())
    }

    @Test
    fun aCallRecordingIsListedAndSavedAtTheLengthOfItsTwoChannels() {
        earbuds.callRecordings[0] = mutableListOf(4L to 80_000L)
        openScreen { activity ->
            // The newest first: the call, 80,000 bytes at 2,000 a second on each of two channels.
            val item = activity.viewModel.listState.items.first()
            assertEquals(1, item.model.offlineRecordSourceType)
            assertTrue(row(activity, 0).findViewById<TextView>(R.id.tv_info)!!.text.startsWith("00:00:20"))
            val note = downloadFirst(activity, SceneType.OfflineCallRecording)
            assertEquals("20000", note.longTime)
            assertArrayEquals(earbuds.recordingBytes(0, 4L, 1), File(note.filePath).readBytes())
        }
    }

    @Test
    fun aSelectedRecordingIsDeletedFromTheBudAndTheList() = openScreen { activity ->
        val item = activity.viewModel.listState.items.first()
        activity.binding.tvToolbarRight.performClick()
        // The rows show their selection marks once the screen has drawn the edit mode.
        waitFor { layOut(activity); row(activity, 0).findViewById<View>(R.id.view_select)!!.visibility == View.VISIBLE }
        row(activity, 0).performClick()
        waitFor { activity.viewModel.listState.items.first().selected }
        waitFor { activity.binding.tvToolbarTitle.text.toString() == "1 selected" }
        activity.binding.btnEditDelete.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm_btn)!!.performClick()
        waitFor { activity.viewModel.listState.items.none { it.model.rowId == item.model.rowId } }
        assertEquals(listOf(1L), earbuds.recordings[0]!!.map { it.first })
        // The storage figures are read again: only the other recording takes room.
        waitFor { activity.viewModel.controlState.leftStorageFreeRaw == (8_000_000L - 48_000L) / 1024 }
    }

    @Test
    fun aRecordingTheBudNoLongerKeepsFailsToDownload() = openScreen { activity ->
        val item = activity.viewModel.listState.items.first()
        earbuds.recordings[0]!!.removeIf { it.first == item.model.fileNameRaw }
        row(activity, 0).findViewById<View>(R.id.iv_action)!!.performClick()
        waitFor { transferOf(activity, item.model.rowId) is FailedState }
    }
}
