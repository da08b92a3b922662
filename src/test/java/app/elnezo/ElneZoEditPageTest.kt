/*
 * Hosts ElneZoEditPage in a bare FragmentActivity. The page receives the activity through
 * setCallback, and its rootView becomes the content. The main looper is idled so the page's posted
 * work runs before anything is read. One test types and undoes an edit while watching the
 * toolbar's confirm button; the other reports a keyboard height and reads the scroll view's
 * height.
 */
package app.elnezo

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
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

/**
 * The flash note's edit page: once laid out its editor takes input, and its confirm button follows
 * whether there is an edit to undo; a keyboard shrinks the editor by its height.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElneZoEditPageTest {

    @Test
    fun anEditEnablesTheConfirmButtonUntilItIsUndone() {
        Utils.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = ElneZoEditPage()
        page.setCallback(null, host.get(), null)
        host.get().setContentView(page.rootView)
        shadowOf(Looper.getMainLooper()).idle()
        val text = page.binding.layoutElneZoEditPageCallbackTv
        val sure = page.binding.editStatusBarToolbar.binding.editStatusBarToolbarSure
        assertTrue(text.isEnabled)

        // Appending to the Editable stands in for typing.
        text.text!!.append("Buy milk")
        assertTrue(sure.isEnabled)

        text.editState.undo()
        assertEquals("", text.text.toString())
        // With the only edit undone there is nothing left to undo, so confirm is disabled again.
        assertFalse(sure.isEnabled)
        host.destroy()
    }

    @Test
    fun theKeyboardTakesItsHeightFromTheEditor() {
        Utils.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = ElneZoEditPage()
        page.setCallback(null, host.get(), null)
        host.get().setContentView(page.rootView)
        shadowOf(Looper.getMainLooper()).idle()

        page.onKeyboardHeightChanged(200)
        shadowOf(Looper.getMainLooper()).idle()
        // A keyboard height of 200 leaves the scroll view statusBarHeight minus 200 tall.
        assertEquals(page.statusBarHeight - 200, page.binding.layoutElneZoEditPageCallbackSv.layoutParams.height)
        host.destroy()
    }
}
