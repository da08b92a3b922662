package com.galtavo.transaient

import android.app.Activity
import org.robolectric.android.controller.ActivityController

/** The pages a test opens, closed after it (newest first) so that no later test's events reach them. */
class OpenedPages {
    private val opened = ArrayList<ActivityController<*>>()

    fun <T : Activity> launch(controller: ActivityController<T>): T {
        opened.add(controller)
        return controller.setup().get()
    }

    fun closeAll() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }
}
