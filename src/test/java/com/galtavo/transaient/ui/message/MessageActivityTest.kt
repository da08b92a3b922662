package com.galtavo.transaient.ui.message

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.zenderex.gamma.core.LoadLayout
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The message job: the message screen opens under its title, its content registered for the state pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class MessageActivityTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun opensWithItsTitleAndItsContentUnderTheStatePages() {
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val texts = ArrayList<String>()
        fun collect(view: View) {
            if (view is TextView && view.visibility == View.VISIBLE) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.binding.contentFrame.rootView)
        assertTrue(texts.toString(), "Messages" in texts)
        assertTrue(activity.binding.contentFrame.parent is LoadLayout)
    }
}
