/*
 * Runs TestLogcatActivity against a real socket on the loopback address. Each case types a port,
 * taps start or stop, and then checks RemoteLogViewer's running flag, the stored enabled setting,
 * the buttons and the URL shown. The get helper sends a bare HTTP request and returns the status
 * line, which proves the page is actually served and not only flagged as running. tearDown stops
 * RemoteLogViewer after every case, because its state outlives the activity.
 */
package com.galtavo.transaient.ui.test

import android.app.Application
import app.loader.RemoteLogViewer
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration

/** The log screen: its start button opens the LAN log page on the typed port, its stop button closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TestLogcatActivityTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @After
    fun tearDown() {
        RemoteLogViewer.stop()
    }

    /**
     * Returns the first line of the response, or an empty string when the server closes without
     * sending one; a refused connection throws instead.
     */
    private fun get(port: Int): String = Socket("127.0.0.1", port).use { socket ->
        socket.getOutputStream().write("GET / HTTP/1.1\r\n\r\n".toByteArray())
        socket.getInputStream().bufferedReader().readLine() ?: ""
    }

    @Test
    fun startServesTheLogPageAndStopClosesIt() {
        // Binding port 0 lets the system pick a free port. Closing it at once leaves that number
        // free for the log page to take.
        val port = ServerSocket(0).use { it.localPort }
        val activity = Robolectric.buildActivity(TestLogcatActivity::class.java).setup().get()
        activity.binding.etRemoteLogPort.setText(port.toString())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.btnRemoteLogStart.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(RemoteLogViewer.running)
        assertEquals("HTTP/1.1 200 OK", get(port))
        assertTrue(ServiceHub.cacheInterface.getRemoteLogViewerEnabled())
        assertFalse(activity.binding.btnRemoteLogStart.isEnabled)
        assertTrue(activity.binding.tvRemoteLogUrl.text.contains("http://127.0.0.1:$port/"))

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.binding.btnRemoteLogStop.performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(RemoteLogViewer.running)
        assertFalse(ServiceHub.cacheInterface.getRemoteLogViewerEnabled())
        assertTrue(activity.binding.btnRemoteLogStart.isEnabled)
        // After stop, either a failed connection or a 404 answer counts as closed.
        assertTrue(runCatching { get(port) }.let { it.isFailure || it.getOrThrow().startsWith("HTTP/1.1 404") })
    }

    @Test
    fun aPortBelow1024StartsNothing() {
        val activity = Robolectric.buildActivity(TestLogcatActivity::class.java).setup().get()
        activity.binding.etRemoteLogPort.setText("1023")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.binding.btnRemoteLogStart.performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(RemoteLogViewer.running)
        assertTrue(activity.binding.btnRemoteLogStart.isEnabled)
        assertFalse(ServiceHub.cacheInterface.getRemoteLogViewerEnabled())
    }
}
