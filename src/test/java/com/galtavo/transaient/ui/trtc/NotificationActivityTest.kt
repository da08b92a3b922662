/*
 * Posts a call-style notification for one room directly from PushService, then replays the saved
 * intent of its answer PendingIntent into NotificationActivity. The activity must start
 * ConferenceMainActivity with that room id and show_share set to false, then finish itself. The
 * notification is cancelled at the end.
 */
package com.galtavo.transaient.ui.trtc

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import com.blankj.utilcode.util.Utils
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The call notification's answer button lands on NotificationActivity, which opens the conference in the invited room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationActivityTest {

    @Test
    fun answeringAPushedCallOpensItsConferenceRoom() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(PushService::class.java).create().get()
        service.showCallStyleNotification("room-3")
        // The notification is read straight after the call with no looper idling, so it must be
        // posted within showCallStyleNotification itself.
        val notification = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(6500)

        val answer = shadowOf(notification.extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, PendingIntent::class.java)).savedIntent
        val page = Robolectric.buildActivity(NotificationActivity::class.java, answer).create().get()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(ConferenceMainActivity::class.java.name, opened.component!!.className)
        assertEquals("room-3", opened.getStringExtra("roomId"))
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(opened.getBooleanExtra("show_share", true))
        assertTrue(page.isFinishing)
        service.cancelNotification()
    }
}
