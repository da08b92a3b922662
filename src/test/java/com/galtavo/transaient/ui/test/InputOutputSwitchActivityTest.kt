package com.galtavo.transaient.ui.test

import android.app.Application
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.debug.logcat.AudioDeviceDetect
import app.utils.AppUtils2
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.waitFor
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder

/**
 * The audio device screen: it lists the phone's outputs, and when the system reports a change of the audio
 * devices (a broadcast that the audio device detector hears) the list follows, here a wired headset plugged in
 * and pulled out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InputOutputSwitchActivityTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        AppUtils2.application = RuntimeEnvironment.getApplication()
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        // the audio device detector and the receiver manager live as long as the process: each case starts afresh
        AudioDeviceDetect.instance = null
        BroadcastReceiverManager::class.java.getDeclaredField("sBroadcastReceiverManager").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theListShowsTheOutputsAndFollowsAPluggedHeadset() {
        val app = RuntimeEnvironment.getApplication()
        val audioManager = app.getSystemService(AudioManager::class.java)
        val speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()
        shadowOf(audioManager).setOutputDevices(listOf(speaker))

        Robolectric.buildActivity(InputOutputSwitchActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            assertEquals(listOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER), activity.devices.map { it.deviceType })

            val headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()
            shadowOf(audioManager).addOutputDevice(headset, false)
            app.sendBroadcast(Intent("android.media.action.ACTION_DUAL_BLUETOOTH_DEVICE_MAY_CHANGED"))
            waitFor { activity.devices.any { it.deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET } }

            // the local binding broadcast (sent once the A2DP proxy connects) reads the outputs again too
            shadowOf(audioManager).removeOutputDevice(headset, false)
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("binding_BT"))
            waitFor { activity.devices.none { it.deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET } }
        }
    }

    @Test
    fun bluetoothTurningOffAfterTheScreenClosedLeavesItAlone() {
        val controller = Robolectric.buildActivity(InputOutputSwitchActivity::class.java).setup()
        val activity = controller.get()
        controller.pause().stop().destroy()

        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent("android.bluetooth.adapter.action.STATE_CHANGED").putExtra("android.bluetooth.adapter.extra.STATE", 13)
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
    }
}
