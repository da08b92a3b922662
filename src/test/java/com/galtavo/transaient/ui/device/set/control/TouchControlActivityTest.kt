package com.galtavo.transaient.ui.device.set.control

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import app.router.RouteRegistry
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The touch control job: the page opens from the headset settings and saves a gesture's new action on the earbuds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TouchControlActivityTest {

    /**
     * A field initialiser, so it runs before setUp registers the routes.
     */
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()

    @Before
    fun setUp() {
        RouteRegistry.registerRoutes()
    }

    private val pages = OpenedPages()

    @After
    fun tearDown() {
        pages.closeAll()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
    }

    @Test
    fun theTouchControlRowOpensThePageAndTheChosenActionIsSavedOnTheEarbuds() {
        val headset = pages.launch(Robolectric.buildActivity(HeadsetSetActivity::class.java))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        headset.binding.itemTouchControl.performClick()
        // The intent may be recorded on the application or on the headset screen, so both are
        // polled until one names the touch-control page.
        val started = waitForStarted({ shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(headset).nextStartedActivity }) {
            it.component?.className == TouchControlActivity::class.java.name
        }

        val page = pages.launch(Robolectric.buildActivity(TouchControlActivity::class.java, started))
        val list: RecyclerView = page.binding.navigationList
        // the left bud's double click, triple click and long press outside calls
        waitFor { list.childCount == 3 }
        // The clock is moved past the throttle again before this click as well.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        list.getChildAt(0).performClick()

        // The dialog appears after the row click has been handled, so the latest dialog is polled
        // until it is the select dialog.
        waitFor { ShadowDialog.getLatestDialog() is TouchSelectDialog<*> }
        val dialog = ShadowDialog.getLatestDialog() as TouchSelectDialog<*>
        val options: RecyclerView = dialog.binding.touchLockList
        // At least two options must be laid out, since the one at index 1 is clicked.
        waitFor { options.childCount > 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        options.getChildAt(1).performClick()

        // the earbuds keep the chosen action for the left double click
        val expected = EarphoneNoCallCustomKeyEventPackInfo()
            .getMenuItemByAction(EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK)[1].value
        // Index 1 of the left double click's menu matches the option at index 1 clicked above;
        // slot 0 of the earbuds' keys is compared through toInt.
        waitFor { earbuds.noCallKeys[0].toInt() == expected }
        assertEquals(expected, earbuds.noCallKeys[0].toInt())
    }
}
