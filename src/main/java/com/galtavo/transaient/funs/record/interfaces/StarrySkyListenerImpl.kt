package com.galtavo.transaient.funs.record.interfaces

import com.galtavo.transaient.funs.record.StarrySkyState

/**
 * Open no-op listener: it ignores every state unless a subclass overrides onStarryState.
 */
open class StarrySkyListenerImpl : StarrySkyListener {
    override fun onStarryState(state: StarrySkyState) {

    }
}
