/*
 * Declares a handler's actions, an optional data scheme, and a receive method whose true result
 * consumes the intent.
 */
package com.dalsaria.aw01.base.event.source.broadcast

import android.content.Context
import android.content.Intent

 interface IBroadcastHandler {
    /*** action */
    fun getActions(): List<String>  ///action命令
    fun getScheme(): String?       ///UriScheme链接

    fun handlerReceiver(context: Context?, intent: Intent?): Boolean
}
