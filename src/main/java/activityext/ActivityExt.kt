package activityext

import android.app.Activity

/** Finishes the activity unless it is already finishing or destroyed. */
fun Activity.finishSafely() {
    if (!isFinishing && !isDestroyed) finish()
}
