package app.phonetic

import android.app.Application
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.debug.logcat.AudioDeviceDetect
import app.utils.AppUtils2
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.test.InputOutputSwitchActivity
import com.galtavo.transaient.waitFor
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder

/** The kinds of the merged runnable that built callers post, each through its caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DispatchRunnableTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        AppUtils2.application = RuntimeEnvironment.getApplication()
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    /** The page keeps the first detector it makes (with this test's audio manager) for good: the next page makes its own. */
    @After
    fun tearDown() {
        AudioDeviceDetect.instance = null
    }

    /** Kind 20: the audio device detector's local "binding_BT" broadcast reads the device list again. */
    @Test
    fun theLocalBindingBroadcastReadsTheOutputsAgain() {
        val app = RuntimeEnvironment.getApplication()
        val audioManager = app.getSystemService(AudioManager::class.java)
        val speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()
        shadowOf(audioManager).setOutputDevices(listOf(speaker))

        Robolectric.buildActivity(InputOutputSwitchActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()
            shadowOf(audioManager).addOutputDevice(headset, false)
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("binding_BT"))
            waitFor { activity.devices.any { it.deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET } }
        }
    }
}
