/*
 * Joins the five listener interfaces into the single type WsManager forwards to, and adds a
 * callback for each sent message.
 */
package com.galtavo.transaient.proider.net.websockt

import com.galtavo.entity.ws.WsSendMessage

interface onWsListener : onAsrListener, TranslateListener, SimultaneousInterpretationListener,
    OfflineResultListener, onLongConnectListener {
    /**
     * 发送消息事件
     * @param mWsSendMessage 当前发送的事件
     */
    fun onSendEvent(mWsSendMessage: WsSendMessage)
}
