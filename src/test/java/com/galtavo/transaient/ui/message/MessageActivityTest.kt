/*
 * Builds MessageActivity through its whole lifecycle and gathers the text of every visible
 * TextView under the root view. It then checks that the title and the no-messages text are both
 * there. It also checks that the LoadLayout around the content frame shows EmptyLayoutState.
 */
package com.galtavo.transaient.ui.message

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.click.EmptyLayoutState
import com.blankj.utilcode.util.Utils
import com.zenderex.gamma.core.LoadLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The message job: the message screen opens under its title on its empty page, which says that there are no messages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class MessageActivityTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun opensWithItsTitleOnTheEmptyPageSayingThereAreNoMessages() {
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val texts = ArrayList<String>()
        // Only the view's own visibility is checked, so a visible TextView inside a hidden parent
        // is still collected.
        fun collect(view: View) {
            if (view is TextView && view.visibility == View.VISIBLE) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.binding.contentFrame.rootView)
        // The gathered texts are the failure message, so a failing run shows what was on screen.
        assertTrue(texts.toString(), "Messages" in texts && "No messages at the moment" in texts)
        // The cast fails if the content frame's parent is not a LoadLayout.
        assertEquals(EmptyLayoutState::class.java, (activity.binding.contentFrame.parent as LoadLayout).currentCallback)
    }
}
