package com.galtavo.transaient.ui.transcription.offline

import android.app.Application
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.headset.HeadsetServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The offline call recording job: the page counts the earbuds' recording time, and stopping it (after the confirm) stops the earbuds and closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineCallRecordingActivityTest {
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
    private val page = Robolectric.buildActivity(OfflineCallRecordingActivity::class.java)

    @After
    fun tearDown() {
        page.pause().stop().destroy()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
    }

    @Test
    fun theTimerRunsAndStoppingStopsTheEarbudsAndClosesThePage() {
        earbuds.startOfflineCallRecording(ear = 0, file = 7)
        val activity = page.setup().get()
        waitFor { activity.binding.offlineCallRemainingTime.text.isNotEmpty() }
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS)
        assertTrue(activity.elapsedSec in 64..66)
        assertEquals("58 minutes of recording left", activity.binding.offlineCallRemainingTime.text.toString())

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.offlineCallStopBtn.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmMessageDialog
        HeadsetServices.instruction.clearInfo(EarphoneID.GET_APP_STATE)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        dialog.binding.dialogConfirmBtn.performClick()
        assertTrue(activity.isFinishing)
        // the page closes at once; the earbuds stop recording and go back to normal behind it, and the app's stop
        // ends by keeping the state it reads back from them (so no stop is left running into the next test)
        waitFor { earbuds.appState == 0 && appStateKept() == AppStateValue.NORMAL.code }
        assertNull(earbuds.offlineRecording)
        assertTrue(earbuds.callRecordings[0]!!.any { it.first == 7L }) // the take is kept on the bud
    }

    @Test
    fun atTheHourLimitTheEarbudsStopAndThePageClosesAfterTheNotice() {
        earbuds.startOfflineCallRecording(ear = 0, file = 8)
        val activity = page.setup().get()
        waitFor { activity.binding.offlineCallRemainingTime.text.isNotEmpty() }
        HeadsetServices.instruction.clearInfo(EarphoneID.GET_APP_STATE)
        ShadowLooper.idleMainLooper(3601, TimeUnit.SECONDS)
        // at 60:00 the earbuds are told to stop, and a notice says why the recording ended
        waitFor { earbuds.appState == 0 && appStateKept() == AppStateValue.NORMAL.code }
        assertNull(earbuds.offlineRecording)
        assertTrue(earbuds.callRecordings[0]!!.any { it.first == 8L })
        val notice = ShadowDialog.getLatestDialog() as ConfirmTipDialog
        assertTrue(notice.isShowing)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        notice.binding.dialogTipConfirmStatePageTag.performClick()
        waitFor { activity.isFinishing }
    }

    private fun appStateKept() = (HeadsetServices.instruction.getInstructionInfo(EarphoneID.GET_APP_STATE) as? EarphoneAppStatePackInfo)?.value
}
