/*
 * Opens ContactUsActivity against BackendStandIn and waits for the contact rows, which the screen
 * fills from the back end's config. It then checks the phone and e-mail values and the divider
 * between them. Finally it taps the phone row's arrow and reads the copied number back from the
 * system clipboard.
 */
package com.galtavo.transaient.ui.set

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import backend.BackendStandIn
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The contact_us job: the screen fills its phone and e-mail rows from the back end's global config. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class ContactUsActivityTest {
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
    fun showsTheBackEndsContactsAndCopiesThePhone() {
        val activity = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        // The e-mail row turning visible marks that the config has been applied, so the values are
        // read only after that.
        waitFor { activity.binding.linearLayoutEmailRow.visibility == View.VISIBLE }
        assertEquals("400-000-0000", activity.binding.textViewPhoneValue.text.toString())
        assertEquals("support@earphone.example", activity.binding.textViewEmailValue.text.toString())
        assertEquals(View.VISIBLE, activity.binding.viewDividerEmailPhone.visibility)

        // Running the main looper for a second moves Robolectric's clock forward as well.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the rows' click throttle
        activity.binding.imageViewPhoneArrow.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is read, and it must hold the same number that the row shows.
        assertEquals("400-000-0000", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }
}
