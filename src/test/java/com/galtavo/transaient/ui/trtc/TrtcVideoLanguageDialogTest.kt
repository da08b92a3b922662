/*
 * Opens the language dialog through IAppInterfaceImpl.showLanguageDialog on a bare
 * FragmentActivity and finds it under the tag "showLanguageDialog". Each test gets a freshly
 * started back end. One test waits for the back end's two languages in the OnlineContentFragment
 * list and clicks the second row. It checks that the row's code reaches the pick callback and that
 * the dismiss callback runs. The other test drags the dialog's seek bar down and expects the
 * dismiss callback.
 */
package com.galtavo.transaient.ui.trtc

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.IAppInterfaceImpl
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.language.OnlineContentFragment
import com.galtavo.transaient.view.dragDownAndLetGo
import com.galtavo.transaient.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The conference's language picker, as the room kit opens it through IAppInterface: the scene's
 * languages come from the back end, and the first pick goes back to the caller and closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrtcVideoLanguageDialogTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @Test
    fun aPickedLanguageGoesBackToTheCallerAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var picked: LanguageBean? = null
        var dismissed = false
        IAppInterfaceImpl().showLanguageDialog(
            activity.supportFragmentManager, true, LanguageBean("English", "en"), { dismissed = true }
        ) { picked = it }
        // The dialog is added by a fragment transaction, so the main looper must run before
        // findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("showLanguageDialog") as TrtcVideoLanguageDialog
        val content = dialog.currentFragment as OnlineContentFragment
        waitFor { content.adapter.items.size == 2 }
        // The order matters: index 1 is "Chinese", the row clicked below.
        assertEquals(listOf("English", "Chinese"), content.adapter.items.map { (it as LanguageBean).langCn })

        // The rows drop a click within 200 ms of the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val list: RecyclerView = content.binding.dialogLanguageRecyclerView
        // Measuring and laying out the list by hand makes it bind its rows;
        // findViewHolderForAdapterPosition returns null for a row that was never laid out.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // picked stays null if the callback never fires, so a missing pick also fails here.
        assertEquals("zh", picked?.langCode)
        assertTrue(dismissed)
    }

    @Test
    fun draggingItsBarDownClosesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var dismissed = false
        IAppInterfaceImpl().showLanguageDialog(
            activity.supportFragmentManager, true, LanguageBean("English", "en"), { dismissed = true }
        ) { }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("showLanguageDialog") as TrtcVideoLanguageDialog

        dialog.binding.layoutSeekBarView.seekBarView.dragDownAndLetGo()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dismissed)
    }
}
