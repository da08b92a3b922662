/*
 * Checks how an UpgradeContext in SPP mode turns link status and bytes from its bluetoothMode into
 * calls on its UpgradeOTAUIListener. setUp builds the context over a firmware path in the cache
 * directory and prepares its pre-information handling. It also records every updateUI pair and
 * every version array. Each test sets the static BluetoothMode.status first, and tearDown cancels
 * the upgrade and resets that status. The tests call startUpgradeOTA or connectSuccessMethod, feed
 * bytes through onNotifyData, and advance the main looper two seconds where delayed work must run.
 */
package org.dalsaria.android.sdk.context

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.blankj.utilcode.util.Utils
import listener.UpgradeOTAUIListener
import org.dalsaria.android.core.communication.BluetoothMode
import org.dalsaria.android.sdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** The earbuds' OTA upgrade over its SPP link: what the link reports reaches the upgrade's screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpgradeContextTest {
    private val updates = mutableListOf<Pair<Int, Any?>>()
    private val versions = mutableListOf<List<String>>()
    private lateinit var app: Application
    private lateinit var upgrade: UpgradeContext

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        upgrade = UpgradeContext(app, File(app.cacheDir, "firmware.bin").path)
        upgrade.ifModeSpp = true
        upgrade.initUpgradePreInformationHandle()
        upgrade.upgradeOTAUIListener = object : UpgradeOTAUIListener {
            override fun showUpgradeFinish() {}
            override fun showSettingMtuSuccess(mtu: Int) {}
            override fun showSettingMtuFail(msg: String?) {}
            override fun hideMtu() {}
            override fun showDisConnected() {}
            override fun startConnect() {}
            override fun showOpenBlueToothDevice() {}
            override fun showConnectFail() {}
            override fun showConnectSuccess() {}
            override fun showDeviceVersionInformation(ver: Array<out String>) {
                versions.add(ver.toList())
            }
            override fun updateUI(type: Int, data: Any?) {
                updates.add(type to data)
            }
        }
    }

    @After
    fun tearDown() {
        upgrade.cancelUpgradeOTA()
        BluetoothMode.status = 0
    }

    @Test
    fun lostLinkStopsTheUpgradeWithItsCode() {
        // With status -1, startUpgradeOTA must stop, and its last updateUI call pairs -100002 with
        // the connection-lost string.
        BluetoothMode.status = -1
        upgrade.startUpgradeOTA()
        assertEquals(-100002 to app.getString(R.string.connection_lost_upgrade_failed_1af5d3), updates.last())
    }

    @Test
    fun replyReadByTheLinkReachesTheUpgradeStep() {
        BluetoothMode.status = 3
        upgrade.startUpgradeOTA()
        // Updates caused by starting are dropped, so single() below sees only what the fed bytes
        // cause.
        updates.clear()
        // Eight bytes that do not form a valid frame must still reach the upgrade step and yield
        // exactly one parsing-failure update.
        upgrade.bluetoothMode.onNotifyData(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8))
        assertEquals(200000 to app.getString(R.string.protocol_parsing_failed_incorrect_format_92f829), updates.single())
    }

    @Test
    fun leavingRightAfterConnectingDropsTheVersionQuery() {
        BluetoothMode.status = 3
        // The listener held before connecting. The final check requires that this same object is
        // still in place after destroyUpgradeOTA, so the version query that connecting schedules
        // never replaced it.
        val replies = upgrade.handleUpgrade.listener
        upgrade.connectSuccessMethod(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:68"))
        upgrade.destroyUpgradeOTA()
        // Advances the main looper two seconds, so any work that connectSuccessMethod posted with
        // a delay has had its turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertSame(replies, upgrade.handleUpgrade.listener)
    }

    @Test
    fun aVersionReplyOutsideTheFrameShowsNoVersions() {
        BluetoothMode.status = 3
        upgrade.connectSuccessMethod(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:69"))
        // Lets the delayed version query go out before the reply bytes arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        upgrade.bluetoothMode.onNotifyData(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8))
        // A reply outside the frame format must give no version list at all.
        assertEquals(emptyList<List<String>>(), versions)
    }
}
