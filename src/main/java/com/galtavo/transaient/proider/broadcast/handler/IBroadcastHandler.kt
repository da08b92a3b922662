package com.galtavo.transaient.proider.broadcast.handler

import android.content.Context
import android.content.Intent

/**
 * Contract for one piece of a shared receiver.
 */
interface IBroadcastHandler {
    fun getScheme():String?
    fun getActions(): MutableList<String>
    /**
     * Return true to stop dispatch to the handlers after this one.
     */
    fun handlerReceiver(context: Context?, intent: Intent?):Boolean
}
