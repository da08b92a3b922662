/*
 * Teardown callback that passes its keepOpen flag to the activity's finishPageAfterTeardown.
 */
package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

class TeardownActionLambda(
    @JvmField val keepOpen: Boolean,
    @JvmField val kind: Int,
) : (WelnoVelActivity, Boolean) -> Unit {

    override fun invoke(activity: WelnoVelActivity, teardownResult: Boolean) {
        activity.finishPageAfterTeardown(keepOpen)
    }
}
