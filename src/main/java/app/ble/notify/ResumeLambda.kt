package app.ble.notify

import com.blankj.utilcode.util.ThreadUtils
import kotlin.jvm.internal.Lambda

/**
 * A zero-arity kotlin Lambda bound to a CaseConnector, so Java callers can use it as a Function0.
 * variant picks a branch but never changes the outcome.
 */
class ResumeLambda(
    val owner: CaseConnector,
    val variant: Int,
) : Lambda<Unit>(0), () -> Unit {
    // Every variant posts the same UI task and then reports 1.
    override fun invoke() {
        // ThreadUtils.runOnUiThread runs its task synchronously on the main thread and posts it
        // otherwise. So when invoked on the main thread, the UI task finishes before
        // onEarphoneReady(1); from any other thread, onEarphoneReady(1) may run first.
        val connector = owner
        when (variant) {
            0 -> when (variant) {
                0 -> {
                    ThreadUtils.runOnUiThread(androidx.activity.a_2(connector, 10))
                    connector.ctx.onEarphoneReady(1)
                }

                1 -> {
                    ThreadUtils.runOnUiThread(androidx.activity.a_2(connector, 10))
                    connector.ctx.onEarphoneReady(1)
                }

                else -> {
                    ThreadUtils.runOnUiThread(androidx.activity.a_2(connector, 10))
                    connector.ctx.onEarphoneReady(1)
                }
            }

            1 -> when (variant) {
                0 -> {
                    ThreadUtils.runOnUiThread(androidx.activity.a_2(connector, 10))
                    connector.ctx.onEarphoneReady(1)
                }

                1 -> {
                    ThreadUtils.runOnUiThread(androidx.activity.a_2(connector, 10))
                    connector.ctx.onEarphoneReady(1)
                }

                else -> {
                    ThreadUtils.runOnUiThread(androidx.activity.a_2(connector, 10))
                    connector.ctx.onEarphoneReady(1)
                }
            }

            else -> when (variant) {
                0 -> {
                    ThreadUtils.runOnUiThread(androidx.activity.a_2(connector, 10))
                    connector.ctx.onEarphoneReady(1)
                }

                1 -> {
                    ThreadUtils.runOnUiThread(androidx.activity.a_2(connector, 10))
                    connector.ctx.onEarphoneReady(1)
                }

                else -> {
                    ThreadUtils.runOnUiThread(androidx.activity.a_2(connector, 10))
                    connector.ctx.onEarphoneReady(1)
                }
            }
        }
    }
}
