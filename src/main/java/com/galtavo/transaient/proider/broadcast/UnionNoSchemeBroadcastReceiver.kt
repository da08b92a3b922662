/*
 * Builds the concrete receiver by adding three handlers in a fixed order.
 */
package com.galtavo.transaient.proider.broadcast

import com.galtavo.transaient.proider.broadcast.base.BaseBroadcastReceiver
import com.galtavo.transaient.proider.broadcast.handler.HomeKeyHandler
import com.galtavo.transaient.proider.broadcast.handler.NetWorkHandler
import com.galtavo.transaient.proider.broadcast.handler.ScreenLockHandler

class UnionNoSchemeBroadcastReceiver:BaseBroadcastReceiver() {
    init {
        // The order of these calls is the order in which handlers see each broadcast, and dispatch
        // stops at the first handler that returns true.
        addHandler(HomeKeyHandler())
        addHandler(NetWorkHandler())
        addHandler(ScreenLockHandler())
    }
}
