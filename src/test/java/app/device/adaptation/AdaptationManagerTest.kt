/*
 * Checks how AdaptationManager resolves the earbuds' model through update, with the cache and a
 * listener wired up in setUp. A connected device with an Air1 name resolves to Air1Profile. An
 * empty state afterwards turns the config into CarryOverDevice while isAir1 stays true, and each
 * update publishes once. A device with an empty name is not supported.
 */
package app.device.adaptation

import android.app.Application
import app.device3.Air1Profile
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import device.carryover.CarryOverDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The earbuds' model as AdaptationManager resolves it from the connection state, and keeps it over a disconnect. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdaptationManagerTest {
    /**
     * Each config AdaptationManager publishes, in order.
     */
    private val published = mutableListOf<Any?>()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The manager's cache is built over the test application before any update runs.
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        AdaptationManager.stateListener = { config: Any? -> published.add(config); Unit }
    }

    @After
    fun tearDown() {
        // The listener is held on AdaptationManager itself, outliving the test instance, so it is
        // cleared after each test.
        AdaptationManager.stateListener = null
    }

    private fun connected(name: String, mac: String) = TwsDeviceState(DevicesInfoBean().apply {
        setName(name)
        setMac(mac)
    })

    @Test
    fun anAir1IsResolvedByItsNameAndKeptAsACarryOverWhenItDisconnects() {
        AdaptationManager.update(connected("Nimbus Air 1", "F1:02:03:00:00:01"), null)

        assertTrue(AdaptationManager.getStateFlow().value.let { (it as AdaptationState).config } is Air1Profile)
        assertTrue(AdaptationManager.isAir1())
        assertFalse(AdaptationManager.isAir1S())
        assertTrue(AdaptationManager.isSupported(connected("Nimbus Air 1", "F1:02:03:00:00:01")))

        // An empty TwsDeviceState stands for the disconnect.
        AdaptationManager.update(TwsDeviceState(), null)

        assertTrue((AdaptationManager.getStateFlow().value as AdaptationState).config is CarryOverDevice)
        // isAir1 still holds after the disconnect, because the carried-over config keeps the
        // model.
        assertTrue(AdaptationManager.isAir1())
        // Two updates give two publications.
        assertEquals(2, published.size)
    }

    @Test
    fun aDeviceWithoutANameIsNotSupported() {
        // A known MAC alone is not enough; an empty name makes the device unsupported.
        assertFalse(AdaptationManager.isSupported(connected("", "F1:02:03:00:00:01")))
    }
}
