package com.galtavo.transaient

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper 100 ms at a time until [what] holds (at most 60 s of real time: a loaded machine runs the earbuds' threads slowly), and asserts that it does. */
fun waitFor(what: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!what() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    assertTrue(what())
}
