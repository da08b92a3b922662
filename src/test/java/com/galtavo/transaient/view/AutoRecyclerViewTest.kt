/*
 * Exercises AutoRecyclerView and BackBottomImageView with a 400 px tall list of 20 rows, each 100
 * px high. The content is therefore 2000 px tall and the furthest scroll offset is 1600. The first
 * test wires onScrollFinished to the button's visibility and scrolls once part-way and once past
 * the end. The second puts a finger down and checks that scrollToBottomIfAllowed moves the list
 * only when forced. The third shows the button twice, 2 s apart, and times its hiding from the
 * second show.
 */
package com.galtavo.transaient.view

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The chat lists' scroll report and the back-to-bottom button, as the AI scene joins them: a list that stops with
 * more than 10 px below its viewport reports true (the scene shows the button), and the button hides itself 3 s
 * after it was last shown; a new answer scrolls the list to its bottom, which a finger on the list holds back unless
 * the scroll is forced.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoRecyclerViewTest {
    /**
     * A getter, so each use fetches the shadow of the main looper at that moment rather than one
     * captured when the instance was made.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun aListStoppedAboveItsBottomShowsTheBackButtonUntilItReachesTheBottom() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val list = AutoRecyclerView(page.get())
        val back = BackBottomImageView(page.get(), null)
        back.visibility = View.GONE
        list.layoutManager = LinearLayoutManager(page.get())
        list.adapter = Rows(20)
        list.onScrollFinished = { back.visibility = if (it) View.VISIBLE else View.GONE }
        page.get().setContentView(FrameLayout(page.get()).apply {
            addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400))
            addView(back, FrameLayout.LayoutParams(40, 40))
        })
        looper.idle()

        // After 500 px the list sits at offset 500 with 1100 px still below its viewport, far over
        // 10 px, so the report is true and the button shows.
        list.scrollBy(0, 500)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, back.visibility)

        // The 5000 px scroll is clamped to the 1600 px end, which leaves nothing below the
        // viewport, so the report turns false and the button hides.
        list.scrollBy(0, 5000)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(View.GONE, back.visibility)
        page.pause().stop().destroy()
    }

    @Test
    fun aTouchedListScrollsToItsBottomOnlyWhenForced() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val list = AutoRecyclerView(page.get())
        list.layoutManager = LinearLayoutManager(page.get())
        list.adapter = Rows(20)
        page.get().setContentView(FrameLayout(page.get()).apply {
            addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400))
        })
        looper.idle()

        // An ACTION_DOWN with no matching up leaves a finger on the list, which holds back the
        // unforced scroll that follows.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        list.scrollToBottomIfAllowed(false)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(0, list.computeVerticalScrollOffset())

        list.scrollToBottomIfAllowed(true)
        looper.idleFor(Duration.ofSeconds(1))
        // The forced scroll reaches the bottom even though the finger is still down.
        assertEquals(2000 - 400, list.computeVerticalScrollOffset())
        page.pause().stop().destroy()
    }

    @Test
    fun theBackButtonHidesThreeSecondsAfterItWasLastShown() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val back = BackBottomImageView(page.get(), null)
        page.get().setContentView(back)
        looper.idle()

        back.visibility = View.VISIBLE
        looper.idleFor(Duration.ofMillis(2000))
        // Showing the button again at 2 s restarts the 3 s timer, so at 4 s it is still visible
        // and it hides only at 5 s.
        back.visibility = View.VISIBLE
        looper.idleFor(Duration.ofMillis(2000))
        assertEquals(View.VISIBLE, back.visibility)
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(View.GONE, back.visibility)
        page.pause().stop().destroy()
    }

    /**
     * Each row is a TextView fixed at 100 px high, the height the scroll offsets in these tests
     * are computed from.
     */
    private class Rows(private val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = "row $position"
        }

        override fun getItemCount() = count
    }
}
