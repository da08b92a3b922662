package com.galtavo.transaient

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper 100 ms at a time, no faster than real time (the app's timeouts on it wait for the earbuds'
 * threads, which run in real time), until [what] holds (at most 60 s of real time: a loaded machine runs the earbuds'
 * threads slowly), and asserts that it does.
 */
fun waitFor(what: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!what() && System.currentTimeMillis() < end) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    assertTrue(what())
}

/**
 * Waits for a started page or service that [wanted] picks and returns it, taking them one by one from [next]
 * (a shadow's nextStartedActivity or the like): pages that other listeners started meanwhile, such as the
 * sign-in page after an answer of 1006, are passed over.
 */
fun <T : Any> waitForStarted(next: () -> T?, wanted: (T) -> Boolean): T {
    var found: T? = null
    waitFor {
        found = found ?: generateSequence(next).firstOrNull(wanted)
        found != null
    }
    return found!!
}
