package unpair

import app.tws2.LinkCause
import app.tws2.LinkDecision
import link.UnpairExecutor
import plan.buildUnpairPlan

/**
 * Applies a link decision: runs its teardown steps in order on the current TWS state.
 */
class UnpairRunner(val executor: UnpairExecutor) {

    fun applyLinkDecision(decision: LinkDecision, cause: LinkCause) {
        val state = executor.actions.stateReader()
        executor.tracer.trace("unpair", "start", "tws", state.btMac, "cause" to cause.name, "reason" to decision.reason)
        for (step in buildUnpairPlan(decision, state)) {
            executor.execute(step, state)
        }
    }
}
