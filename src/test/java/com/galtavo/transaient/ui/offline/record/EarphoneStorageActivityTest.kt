package com.galtavo.transaient.ui.offline.record

import android.app.Application
import android.widget.TextView
import app.router.RouteRegistry
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.R
import com.galtavo.transaient.waitFor
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The earphone_storage job: the route opens the screen, which reads the connected earbuds' storage figures and lists
 * the recordings their left bud keeps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EarphoneStorageActivityTest {
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()

    @After
    fun tearDown() = HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)

    @Test
    fun theRouteOpensTheScreenWithTheEarbudsRecordings() {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/earphone_storage").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(EarphoneStorageActivity::class.java.name, intent.component?.className)

        Robolectric.buildActivity(EarphoneStorageActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            val list = activity.binding.rvRecordings
            waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            list.measure(1080, 1920)
            list.layout(0, 0, 1080, 1920)
            val title = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_title)!!
            assertTrue(title.text.isNotEmpty())
            assertTrue(activity.viewModel.listState.items.all { it.model.fileNameRaw in setOf(1L, 2L) })
            // The storage figures: the left bud's capacity, less its two recordings.
            assertEquals(8_000_000L - 144_000L, activity.viewModel.controlState.leftStorageFreeRaw)

        }
    }
}
