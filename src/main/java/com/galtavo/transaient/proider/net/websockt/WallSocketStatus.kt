/*
 * Models the socket lifecycle with codes 1–6. Sending and connected checks both hold only in
 * CONNECTED.
 */
package com.galtavo.transaient.proider.net.websockt

sealed class WallSocketStatus(val code: Int, val msg: String) {
    data class CLOSED(val suppressErrorDispatch: Boolean = false) :
        WallSocketStatus(6, "已关闭")

    /**
     * On the singleton states this value is shared by every holder of that state.
     */
    var id: String = ""

    object INIT : WallSocketStatus(1, "初始状态")
    object CONNECTING : WallSocketStatus(2, "正在连接")
    object RECONNECTING : WallSocketStatus(3, "重连中")
    object CONNECTED : WallSocketStatus(4, "已连接")
    object CLOSING : WallSocketStatus(5, "关闭中")

    val canSend: Boolean get() = this == CONNECTED
    val isConnected: Boolean get() = this == CONNECTED
}
