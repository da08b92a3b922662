/*
 * Sends StarrySkyState values to the listeners returned by the supplied function, one state at a
 * time under the instance lock. Re-entrant broadcasts from a listener are kept in a FIFO queue and
 * are drained by the outer call.
 */
package com.galtavo.transaient.funs.record.service

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.interfaces.IStarrySkyListener

class SafeStateBroadcaster(val call: () -> List<IStarrySkyListener>) {

    /**
     * Holds states in FIFO order: the current state first, then any states queued during
     * notification.
     */
    private val pendingStates = ArrayDeque<StarrySkyState>()
    private var isNotifying = false

    @Synchronized
    fun broadcast(state: StarrySkyState) {
        // A listener may broadcast again while being notified; such states are queued
        // and delivered after the current one instead of re-entering the loop.
        if (isNotifying) {
            pendingStates.addLast(state)
            Log.w("StarrySkyService", "broadcast queued while notifying: $state")
            return
        }

        isNotifying = true
        // The first state is queued as well, so the drain loop treats it the same way as nested
        // states.
        pendingStates.addLast(state)
        drainQueuedStatesLocked()
    }

    @Synchronized
    private fun drainQueuedStatesLocked() {
        try {
            while (pendingStates.isNotEmpty()) {
                val state = pendingStates.removeFirst()
                // The listener list is fetched again for each state, so listeners added during a
                // drain get the later states.
                for (listener in call.invoke()) {
                    listener.distributeStarryState(state)
                }

            }
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            isNotifying = false
        }
    }


}
