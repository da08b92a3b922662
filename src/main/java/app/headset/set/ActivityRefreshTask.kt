/*
 * Hands the given settings activity, paired with a WaitSignalCoroutine built for it, to j_2.x.
 */
package app.headset.set

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import kotlin.jvm.internal.j_2

internal suspend fun refreshActivity(activity: HeadsetSetActivity) {
    j_2.x(activity, WaitSignalCoroutine(activity))
}
