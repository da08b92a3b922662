/*
 * Checks the path from IAppInterfaceImpl.joinRoom to a ringing notification and back out through a
 * decline. The test initialises Utils and the ServiceHub cache fields itself and grants the
 * notification permission. It catches the service start that joinRoom requests, runs that service,
 * and waits for notification 6500 to be posted. The notification's decline PendingIntent carries
 * the room id into NotificationActivity, which must finish at once and leave no notification
 * behind.
 */
package com.galtavo.transaient.ui.trtc

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.IAppInterfaceImpl
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The conference invite service: a room the app is asked to join starts the service, which rings it as a call
 * notification; declining that call through NotificationActivity takes the notification away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConferenceInviteServiceTest {

    @Test
    fun anInvitedRoomRingsAsACallAndDecliningItStopsTheRinging() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        // Without this grant the notification could not be posted on API levels that require
        // POST_NOTIFICATIONS, and the wait for it below would time out.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val manager = app.getSystemService(NotificationManager::class.java)

        IAppInterfaceImpl().joinRoom("room-9")
        val started = waitForStarted({ shadowOf(app).nextStartedService }) { it.component?.className == ConferenceInviteService::class.java.name }
        // Robolectric does not run a started service, so the test builds it from the captured
        // intent; startCommand(0, 1) passes no flags and start id 1.
        val service = Robolectric.buildService(ConferenceInviteService::class.java, started).create().startCommand(0, 1)
        waitFor { shadowOf(manager).getNotification(6500) != null }
        val notification = shadowOf(manager).getNotification(6500)
        assertEquals("Call invitation", shadowOf(notification).contentTitle)

        val decline = shadowOf(notification.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent::class.java)).savedIntent
        assertEquals("room-9", decline.getStringExtra("roomId"))
        val page = Robolectric.buildActivity(NotificationActivity::class.java, decline).create().get()
        assertTrue(page.isFinishing)
        assertNull(shadowOf(manager).getNotification(6500))
        service.destroy()
    }
}
