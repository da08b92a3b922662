/*
 * Maps WebSocket cmd strings to constants; unknown carries an empty code.
 */
package com.galtavo.transaient.proider.net.websockt

enum class SocketCmd(val code: String) {
    connect("connect"),
    ping("ping"),
    pushMessage("push_message"),
    push_binary_message("push_binary_message"),
    pushRoom("push_room"),
    unknown("")
    ;
}
