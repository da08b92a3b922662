package com.galtavo.transaient.proider.net.websockt

/**
 * onEventState must be implemented; onEventConnect is optional.
 */
interface onLongConnectListener {
    fun onEventConnect(wsId: String, wsAppKey: String) {}


    /**
     * 当前WebSocket状态
     * @param state 当前状态 WallSocketStatus
     */
    fun onEventState(state: WallSocketStatus)
}
