/*
 * Follows the start command from UserRightsManager.init to the foreground state of
 * RecordingForegroundService. The shadow application queues each started-service intent instead of
 * running it, so the test takes that intent and builds the service with it. It then calls
 * onStartCommand itself, because create() runs only onCreate. Finally it reads the id and
 * notification passed to startForeground back from the shadow service.
 */
package com.galtavo.transaient.funs.report

import android.app.Application
import android.app.Notification
import android.app.Service
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The recording service: the scene command that UserRightsManager sends runs it in the foreground under the app's ongoing notification. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class RecordingForegroundServiceTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun sceneCommandRunsTheServiceInTheForeground() {
        UserRightsManager.init(SceneType.RecordingTranscription)
        // Takes the oldest queued start intent, which must be the one init just sent.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(RecordingForegroundService::class.java.name, intent.component?.className)

        // Passing the intent makes it the service's launch intent; create() runs onCreate alone.
        val service = Robolectric.buildService(RecordingForegroundService::class.java, intent).create().get()
        // START_STICKY asks the system to recreate the service if it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1))
        val shadow = shadowOf(service)
        // The exact id the service passes to startForeground is pinned here.
        assertEquals(423000, shadow.lastForegroundNotificationId)
        val notification = shadow.lastForegroundNotification
        // The notification must be posted on this channel and carry the app's title.
        assertEquals("notification_silent_channel", notification.channelId)
        assertEquals("Transaient", notification.extras.getString(Notification.EXTRA_TITLE))
    }
}
