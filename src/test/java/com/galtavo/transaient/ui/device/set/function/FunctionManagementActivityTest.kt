/*
 * Drives FunctionManagementActivity under Robolectric by loading six beans straight into its
 * visible adapter, leaving the hidden adapter empty, and then clicking the add/remove icons of
 * laid-out rows and the save button. The adapters hold the same bean objects as the test's
 * functions list, so assertions on functions read what the activity wrote into them. Every click
 * comes after a clock advance, and list changes are checked only after the main looper is idled.
 * The launched page is closed through pages after each test.
 */
package com.galtavo.transaient.ui.device.set.function

import android.app.Application
import android.view.View
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.devices.HeadsetFunctionBean
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ui.base.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The function management job: removing and adding a function moves it between the lists, and saving numbers them in order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class FunctionManagementActivityTest {
    /**
     * Tracks each launched activity so that tearDown can close it.
     */
    private val pages = OpenedPages()

    @After
    fun tearDown() {
        pages.closeAll()
    }

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    /**
     * The list is measured and laid out at a fixed size first, so the holder at index exists;
     * findViewHolderForAdapterPosition can give null for rows that are not laid out.
     */
    private fun FunctionManagementActivity.row(list: androidx.recyclerview.widget.RecyclerView, index: Int): FunctionItemView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (list.findViewHolderForAdapterPosition(index) as BaseViewHolder).itemView as FunctionItemView
    }

    @Test
    fun removeAddAndSaveKeepTheOrder() {
        val activity = pages.launch(Robolectric.buildActivity(FunctionManagementActivity::class.java))
        // These beans are f0..f5 in visible order; the mutable copy still holds the same objects.
        val functions = (0 until 6).map { HeadsetFunctionBean("f$it", 5 - it, it) }
        activity.visibleAdapter.items = functions.toMutableList<Any>()
        activity.visibleAdapter.notifyDataSetChanged()
        activity.hiddenAdapter.items = mutableListOf<Any>()
        activity.hiddenAdapter.notifyDataSetChanged()
        // With nothing hidden, this leaves the hidden section's title gone, as the next assertion
        // checks.
        activity.refreshHiddenSection()
        assertEquals(View.GONE, activity.binding.activityFunctionManagementHiddenTitle.visibility)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        // Tapping row 1 removes f1, leaving f0, f2..f5 and clearing its isShow.
        activity.row(activity.binding.visibleRecycler, 1).mBinding.activityFunctionManagementAddRemoveIcon.performClick()
        // Runs the work posted to the main looper, so the adapters' updates are in place before
        // the assertions.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("f0", "f2", "f3", "f4", "f5"), activity.visibleAdapter.items.map { (it as HeadsetFunctionBean).name })
        assertFalse(functions[1].isShow)
        assertEquals(View.VISIBLE, activity.binding.activityFunctionManagementHiddenTitle.visibility)
        assertEquals(View.VISIBLE, activity.binding.activityFunctionManagementTvSave.visibility)

        // Each later click moves the clock on again, so the throttle does not swallow it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // f1 is now the only hidden row, at position 0; tapping it appends f1 to the end of the
        // visible list.
        activity.row(activity.binding.activityFunctionManagementHiddenRecycler, 0).mBinding.activityFunctionManagementAddRemoveIcon.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(functions[1].isShow)
        assertEquals("f1", (activity.visibleAdapter.items.last() as HeadsetFunctionBean).name)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.binding.activityFunctionManagementTvSave.performClick()
        // After saving, each bean's index matches its visible position: f0 gets 0, f2 to f5 get 1
        // to 4, and f1 gets 5.
        assertEquals(listOf(0, 1, 2, 3, 4, 5), listOf("f0", "f2", "f3", "f4", "f5", "f1").map { n -> functions.first { it.name == n }.index })
        assertEquals(View.GONE, activity.binding.activityFunctionManagementTvSave.visibility)
    }
}
