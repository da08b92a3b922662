package app.home.headset

import android.app.Application
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.main.home.HomeFragment
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The home card's spatial audio tap: with earbuds connected it moves them on to the next spatial audio mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpatialAudioTapTest {
    // The app connects their case too once their command channel is ready: the home card is tapped once it has.
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds().also { HeadsetDeviceManagerTest.connectCase(it) }
    private val backend = BackendStandIn()
    private var page: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        page?.pause()?.stop()?.destroy()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        backend.stop()
    }

    @Test
    fun aTapMovesTheEarbudsToTheNextSpatialAudioMode() {
        startBackendForApp(backend)
        ServiceHub.cacheInterface.setSpatialAudioOpen(0)
        page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = HomeFragment()
        page!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        fragment.binding.bleConnectView.binding.spatialAudioContainer.performClick()
        waitFor { ServiceHub.cacheInterface.isSpatialAudioOpen() == 1 }
        waitFor { earbuds.received.contains(EarphoneID.SET_SPATIAL_AUDIO.ser_id to EarphoneID.SET_SPATIAL_AUDIO.cmd_id) }
    }
}
