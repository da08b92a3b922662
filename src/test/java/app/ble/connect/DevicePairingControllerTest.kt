/*
 * Checks DevicePairingController.handleBondResult against a host whose BLE permission the test
 * flips and which records added devices. A failed bond returns false and sets the generic
 * pairing-failed string, unless an error is already set. A successful bond without permission
 * returns false, leaves the error null and adds no device.
 */
package app.ble.connect

import android.app.Application
import app.reflect.CompatUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.string.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The bond result rules that the device search's failure tips rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DevicePairingControllerTest {
    /**
     * Read by the host on every hasBlePermission call, so changing it mid-test changes the
     * outcome.
     */
    private var permitted = true
    private val added = ArrayList<DevicesInfoBean>()
    private val controller = DevicePairingController(object : PairingHost {
        override fun hasBlePermission() = permitted
        override fun onDeviceAdded(deviceObj: DevicesInfoBean) {
            added.add(deviceObj)
        }
    })
    private val device = DevicesInfoBean().apply { mac = "00:11:22:33:44:55"; name = "Nimbus Air 1" }

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aFailedBondKeepsItsOwnErrorOrGetsTheGenericOneAndLostPermissionsChangeNothing() = runBlocking {
        assertFalse(controller.handleBondResult(false, device))
        assertEquals(CompatUtils.getStringRes(R.string.device_pairing_failed), controller.pairingError)

        // An error set beforehand survives a later failed bond.
        controller.pairingError = "bond refused"
        assertFalse(controller.handleBondResult(false, device))
        assertEquals("bond refused", controller.pairingError)

        permitted = false
        controller.pairingError = null
        // Even a successful bond returns false once permission is gone.
        assertFalse(controller.handleBondResult(true, device))
        assertEquals(null, controller.pairingError)
        // No device reaches the host when permission is missing.
        assertTrue(added.isEmpty())
    }

}
