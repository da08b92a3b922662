package unpair

import android.os.Handler
import android.os.Looper
import link.UnpairExecutor
import link.UnpairMode
import plan.UnpairPlan

/**
 * Runs an unpair plan's steps in order, at once or after the request's delay on the main thread.
 * Steps that run past the request's time limit are skipped, except clearing the state.
 */
class UnpairRunner(val executor: UnpairExecutor) {

    fun run(plan: UnpairPlan, mode: UnpairMode) {
        val request = plan.request
        val work = Runnable {
            val deadline = System.currentTimeMillis() + request.timeoutMs
            executor.tracer.trace("unpair", "start", "tws", request.state.btMac, "mode" to mode.name, "from" to request.from)
            for (step in plan.steps) {
                if (System.currentTimeMillis() > deadline && step != plan.steps.last()) {
                    executor.tracer.trace("unpair", "skip", "tws", request.state.btMac, "step" to step.name, "reason" to "timeout")
                    continue
                }
                executor.execute(step, request.state)
            }
        }
        if (request.delayMs > 0) {
            Handler(Looper.getMainLooper()).postDelayed(work, request.delayMs)
        } else {
            work.run()
        }
    }
}
