package com.galtavo.transaient.ui.trtc

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import com.blankj.utilcode.util.Utils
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
    }
}
