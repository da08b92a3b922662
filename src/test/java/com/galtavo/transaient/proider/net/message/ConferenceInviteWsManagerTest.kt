package com.galtavo.transaient.proider.net.message

import android.app.Application
import android.content.Intent
import backend.BackendStandIn
import com.galtavo.transaient.IAppInterfaceImpl
import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.trtc.ConferenceInviteService
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.therouter.TheRouter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The conference invitations' socket: a call into a room that the server pushes on it joins that room through the
 * app's own interface, which starts the invite service with the room (IAppInterfaceImpl.joinRoom).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConferenceInviteWsManagerTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        runBlocking { ConferenceInviteWsManager.disconnect() }
        TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterface.get())
        backend.stop()
    }

    @Test
    fun aCallIntoARoomOnTheSocketJoinsItThroughTheApp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        val phone = "13800000061"
        signInUserForApp(backend, phone)
        TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterfaceImpl()) // as App.onCreate registers it

        ConferenceInviteWsManager.init()
        var called = false
        waitFor { called = called || backend.callIntoRoom("room-5"); called }
        // The user switch above may also start the service (to reconnect), with no room.
        var started: Intent? = null
        waitFor { started = started ?: shadowOf(app).nextStartedService?.takeIf { it.hasExtra("roomId") }; started != null }
        assertEquals(ConferenceInviteService::class.java.name, started!!.component!!.className)
        assertEquals("room-5", started!!.getStringExtra("roomId"))
    }
}
