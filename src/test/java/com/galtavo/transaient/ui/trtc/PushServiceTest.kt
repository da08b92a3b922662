package com.galtavo.transaient.ui.trtc

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.proider.net.HttpInterfaceImpl
import okhttp3.OkHttpClient
import org.robolectric.shadows.ShadowLooper
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The push service: an invite's room id rings as a call notification that answers on AnswerActivity; closing takes it away. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushServiceTest {

    @Test
    fun aRoomIdRingsAsACallNotificationAndCloseCancelsIt() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val manager = app.getSystemService(NotificationManager::class.java)

        val service = Robolectric.buildService(PushService::class.java,
            Intent(app, PushService::class.java).putExtra(PushService.ROOM_ID, "room-7")).create().startCommand(0, 1).get()
        val notification = shadowOf(manager).getNotification(6500)
        assertEquals("Call invitation", shadowOf(notification).contentTitle)
        assertEquals(AnswerActivity::class.java.name,
            shadowOf(notification.fullScreenIntent).savedIntent.component!!.className)
        assertEquals("room-7", shadowOf(notification.fullScreenIntent).savedIntent.getStringExtra(PushService.ROOM_ID))

        service.cancelNotification()
        assertNull(shadowOf(manager).getNotification(6500))

        // The service also asked the back end for the push configuration; without an account that is answered 1006,
        // which opens the sign-in page over whatever is on top: let it land here, not in a later test.
        val client = HttpInterfaceImpl::class.java.getDeclaredField("client").apply { isAccessible = true }
            .get(ServiceHub.httpInterface) as OkHttpClient?
        val settled = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < settled || (client != null && client.dispatcher.runningCallsCount() > 0)) Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }
}
