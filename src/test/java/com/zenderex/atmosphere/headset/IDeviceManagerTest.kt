package com.zenderex.atmosphere.headset

import android.app.Application
import app.error.ErrorMsgException
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.string.R
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.zenderex.therouter.TheRouter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The device manager the screens ask for when no earbuds are bound, and the no-device error a missing part gives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IDeviceManagerTest {
    @Test
    fun withoutEarbudsTheEmptyManagerAnswers() {
        // App registers the earbuds' manager at start; a test without earbuds puts the empty one in its place.
        TheRouter.addServiceProvider(IDeviceManager::class.java, EmptyDeviceManager())
        val manager = IDeviceManager.get()
        assertTrue(manager is EmptyDeviceManager)
        assertFalse(manager.isEarphoneConnected())
    }

    @Test
    fun aCaseCommandWithTheCaseOutOfReachGivesTheNoDeviceError() {
        val earbuds = HeadsetDeviceManagerTest.connectEarbuds() // their case is not connected
        try {
            val error = assertThrows(ErrorMsgException::class.java) {
                runBlocking { IDeviceManager.get().setCabSideKey(EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK, 1) }
            }
            assertEquals("200000", error.code)
            assertEquals("setCabSideKey", error.source)
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_not_connect), error.message)
            assertEquals(0, earbuds.caseSingleClickRightKey)
        } finally {
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        }
    }
}
