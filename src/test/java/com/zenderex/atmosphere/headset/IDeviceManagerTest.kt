package com.zenderex.atmosphere.headset

import android.app.Application
import app.error.ErrorMsgException
import com.blankj.utilcode.util.Utils
import com.galtavo.string.R
import com.zenderex.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The device manager the screens ask for when no earbuds are bound, and the no-device error they show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IDeviceManagerTest {
    @Test
    fun withoutEarbudsTheEmptyManagerAnswersAndTheNoDeviceErrorCarriesItsCodeAndText() {
        Utils.init(RuntimeEnvironment.getApplication())
        // App registers the earbuds' manager at start; a test without earbuds puts the empty one in its place.
        TheRouter.addServiceProvider(IDeviceManager::class.java, EmptyDeviceManager())
        val manager = IDeviceManager.get()
        assertTrue(manager is EmptyDeviceManager)
        assertFalse(manager.isEarphoneConnected())

        val error = assertThrows(ErrorMsgException::class.java) { createNoDeviceError("headset_set") }
        assertEquals("200000", error.code)
        assertEquals("headset_set", error.source)
        val text = RuntimeEnvironment.getApplication().getString(R.string.device_not_connect)
        assertEquals(text, error.message)

        val given = assertThrows(ErrorMsgException::class.java) { createNoDeviceError("headset_set", "busy") }
        assertEquals("busy", given.message)
    }
}
