package com.galtavo.transaient

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Opens a plain page, shows on it (tagged with its class's name) the dialog that [make] builds for the page, and
 * runs the main looper past the dialog buttons' click throttle; the caller destroys the page.
 */
fun <D : DialogFragment> showOnHostPage(make: (FragmentActivity) -> D): Pair<ActivityController<FragmentActivity>, D> {
    val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    val dialog = make(page.get())
    dialog.show(page.get().supportFragmentManager, dialog.javaClass.simpleName)
    shadowOf(Looper.getMainLooper()).idle()
    // The buttons drop a click within 200 ms of the last one (the clock starts near 0).
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    return page to dialog
}
