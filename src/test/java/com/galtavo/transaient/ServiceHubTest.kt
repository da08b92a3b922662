package com.galtavo.transaient

import android.app.Application
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.devices.DevicesInfoBean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The providers that App.onCreate sets up, joined as App joins them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class ServiceHubTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun chatIntroComesFromTheBackEndThroughTheHttpProvider() = runBlocking {
        val result = ServiceHub.http.chat().intro()
        assertTrue(result.exceptionOrNull()?.toString(), result.isSuccess)
        assertEquals("AI assistant", result.getOrNull()?.introTitle)
    }

    @Test
    fun aPairedDeviceIsKeptOnceAndUpdatedInTheGeneralDatabase() {
        ServiceHub.general.init(Utils.getApp())
        val device = DevicesInfoBean().apply { mac = "AA:BB:CC:DD:EE:01"; name = "left" }
        ServiceHub.general.addDevices(device)
        ServiceHub.general.addDevices(device.apply { name = "renamed" })
        val kept = ServiceHub.general.queryCacheAllDevices()
        assertEquals(listOf("renamed"), kept.map { it.name })
    }
}
