package com.galtavo.transaient.ui.device.set.sidekey

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.router.RouteRegistry
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import org.junit.After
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

/** The case's side key job: the page opens from the headset settings and saves the chosen action on the case. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SideBySideActivityTest {
    /**
     * Connected while the test instance is built, so setUp can attach the case to these earbuds.
     */
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()

    @Before
    fun setUp() {
        HeadsetDeviceManagerTest.connectCase(earbuds)
        // Registered before the headset page launches, ahead of the row click that starts the next
        // page.
        RouteRegistry.registerRoutes()
    }

    private val pages = OpenedPages()

    @After
    fun tearDown() {
        // Pages close first, so none is still open when the earbuds disconnect.
        pages.closeAll()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
    }

    @Test
    fun theSideKeyRowOpensThePageAndTheChosenActionIsSavedOnTheCase() {
        val headset = pages.launch(Robolectric.buildActivity(HeadsetSetActivity::class.java))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        headset.binding.itemSideKey.performClick()
        // The start can be recorded on the application or on the headset activity, so both shadows
        // are polled until an intent names SideBySideActivity.
        val started = waitForStarted({ shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(headset).nextStartedActivity }) {
            it.component?.className == SideBySideActivity::class.java.name
        }

        // The case's two keys: its right single click, then its long press.
        val page = pages.launch(Robolectric.buildActivity(SideBySideActivity::class.java, started))
        val list: RecyclerView = page.binding.recyclerView
        // Waits for both rows in the adapter and as laid-out children, because getChildAt(0) needs
        // a real view.
        waitFor { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        list.getChildAt(0).performClick()

        // The dialog opens after the click returns, so the test waits for it to become the latest
        // dialog.
        waitFor { ShadowDialog.getLatestDialog() is SideKeySelectDialog<*> }
        val dialog = ShadowDialog.getLatestDialog() as SideKeySelectDialog<*>
        val options: RecyclerView = dialog.binding.touchLockList
        // More than one option must be laid out before the second one can be taken.
        waitFor { options.childCount > 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val second: View = options.getChildAt(1)
        second.performClick()

        // The expected value is item 1 of a fresh CabStatePackInfo's single-click menu, which
        // takes the dialog's options to follow that order.
        val expected = CabStatePackInfo().singleClickMenuItems!![1].value
        waitFor { earbuds.caseSingleClickRightKey == expected }
    }
}
