/*
 * Two callbacks: one receives a message string, the other signals a stop.
 */
package com.galtavo.transaient.proider.net.websockt

interface onWsMessageListener {
    /*
     * 消息返回
     * @param message
     */
    fun onWsMessage(message: String)

    fun onWsStop()
}
