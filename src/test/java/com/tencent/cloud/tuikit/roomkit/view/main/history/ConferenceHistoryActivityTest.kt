/*
 * Tests the conference history list under Robolectric against a back end prepared by
 * signInWithOneConference, after which the list is expected to hold one conference. The first test
 * follows the history button on ConferenceMainActivity's language fragment to the started intent,
 * builds ConferenceHistoryActivity from it, lays the list out and reads the first row's language
 * labels. The second builds the history activity directly, switches the token after the first
 * page, triggers a load-more and checks that the page state and item count stay as they were.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.history

import android.app.Application
import android.os.Looper
import android.widget.TextView
import app.ui.click.EmptyLayoutState
import backend.BackendStandIn
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity
import com.tencent.cloud.tuikit.roomkit.R
import com.tencent.cloud.tuikit.roomkit.view.main.language.LanguageFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The conference history job: the language screen's history button opens the list of the conferences the user made. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConferenceHistoryActivityTest {
    /** Signs [phone] in at a new back-end stand-in and makes one conference there, from Chinese into English. */
    private fun signInWithOneConference(phone: String) {
        // A fresh back end per call, so the list later expects exactly one item, the conference
        // created here.
        val backend = BackendStandIn()
        startBackendForApp(backend)
        // Sign-in comes before createRoom, whose request is made as that user.
        signInForApp(backend, phone)
        // runBlocking waits for the suspending call; getOrThrow turns a failed Result into an
        // exception, so a setup failure stops the test here rather than surfacing later as a wrong
        // item count.
        runBlocking { ServiceHub.http.trtc().createRoom(LanguageBean("Chinese", "zh"), LanguageBean("English", "en")) }.getOrThrow()
    }

    @Test
    fun theHistoryButtonListsTheConferencesTheUserMade() {
        signInWithOneConference("13800000031")

        // use closes the controller when the block ends, even if an assertion throws.
        Robolectric.buildActivity(ConferenceMainActivity::class.java).setup().use { mainController ->
            val main = mainController.get()
            // A lambda so each call looks the fragment up again; it gives null until the fragment
            // is added.
            val language = { main.supportFragmentManager.fragments.firstOrNull { it is LanguageFragment && it.isAdded } as LanguageFragment? }
            waitFor { language() != null }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's tap throttle
            language()!!.binding.iconRoomHistory.performClick()
            // The click only records the intent; the history activity is then built from that
            // intent by hand.
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(ConferenceHistoryActivity::class.java.name, intent.component?.className)

            Robolectric.buildActivity(ConferenceHistoryActivity::class.java, intent).setup().use { controller ->
                val list = controller.get().binding.recyclerview
                // The one item comes from the back end, so the wait covers the request.
                waitFor { list.adapter?.itemCount == 1 }
                // A RecyclerView binds rows only when laid out, so the list is measured and laid
                // out into a 1080 by 1920 box before row 0 can be found.
                list.measure(1080, 1920)
                list.layout(0, 0, 1080, 1920)
                // The !! fails the test if no holder is bound at position 0.
                val row = list.findViewHolderForAdapterPosition(0)!!.itemView
                // what it translated into, then what it was spoken in
                assertEquals("English", row.findViewById<TextView>(R.id.bottom_tv_left)!!.text.toString())
                assertEquals("Chinese", row.findViewById<TextView>(R.id.bottom_tv_right)!!.text.toString())
            }
        }
    }

    /** A load-more that fails (the back end refuses the lapsed sign-in) after the first page leaves that page shown, not the empty page. */
    @Test
    fun aFailedLoadMoreKeepsTheFirstPageShown() {
        signInWithOneConference("13800000032")

        // Built without an intent, unlike the first test.
        Robolectric.buildActivity(ConferenceHistoryActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            waitFor { activity.binding.recyclerview.adapter?.itemCount == 1 }
            // Changed only after the first page has loaded, so the first page uses the valid token
            // and only the load-more uses this one.
            ProviderApplicationInfo.setCurrentToken("lapsed")
            val refresh = activity.binding.smartRefreshlayout
            // autoLoadMore returns true when it starts a load-more.
            assertTrue(refresh.autoLoadMore())
            // None is the idle state the layout returns to once the load-more has ended.
            waitFor { refresh.state == RefreshState.None }
            // The page state must not have switched to EmptyLayoutState.
            assertNotEquals(EmptyLayoutState::class.java, activity.currentPageState!!.layout.currentCallback)
            // The first page's one item is still in the adapter.
            assertEquals(1, activity.binding.recyclerview.adapter?.itemCount)
        }
    }
}
