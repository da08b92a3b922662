package com.galtavo.transaient.funs.ble

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.waitFor
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The BLE scan screen: with Bluetooth on and the scan permissions granted it scans at once, and its status follows the scan to its end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class BleScanActivityTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun scansOnOpenUntilBothRadiosFinish() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)

        val activity = Robolectric.buildActivity(BleScanActivity::class.java).setup().get()
        val status = activity.findViewById<TextView>(R.id.scan_status)!!
        val rescan = activity.findViewById<Button>(R.id.btn_rescan)!!
        // The permission check runs on the IO dispatcher and posts the scan's start back to the main thread.
        waitFor { status.text.toString() == "Scanning…" }
        assertFalse(rescan.isEnabled)

        // The BLE half times out after 10 s; the classic half ends when discovery finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals("Scanning…", status.text.toString())
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Scan complete: 0 devices found", status.text.toString())
        assertTrue(rescan.isEnabled)
    }
}
