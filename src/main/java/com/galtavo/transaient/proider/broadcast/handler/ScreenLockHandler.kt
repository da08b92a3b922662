/*
 * Logs screen off, screen on and user-present broadcasts, and posts a GlobalEvent screen-off event
 * only for screen off.
 */
package com.galtavo.transaient.proider.broadcast.handler

import android.content.Context
import android.content.Intent

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.event.GlobalEvent

class ScreenLockHandler: IBroadcastHandler {
    override fun getScheme(): String? {
        return null
    }

    /**
     * These three actions are merged into the shared filter. Screen on and screen off reach only
     * receivers registered at runtime, which is how registerSource registers this receiver.
     */
    override fun getActions(): MutableList<String> {
        val actions  = mutableListOf<String>()
        actions.add(Intent.ACTION_SCREEN_OFF)
        actions.add(Intent.ACTION_SCREEN_ON)
        actions.add(Intent.ACTION_USER_PRESENT)
        return actions
    }

    override fun handlerReceiver(context: Context?, intent: Intent?): Boolean {
        when (intent?.action) {
            Intent.ACTION_SCREEN_OFF -> {
                Log.e("ScreenLockHandler","ScreenLockHandler:ACTION_SCREEN_OFF")
                //屏幕锁定
                GlobalEvent.postScreenOffEvent()
            }

            Intent.ACTION_SCREEN_ON -> {
                Log.e("ScreenLockHandler","ScreenLockHandler:ACTION_SCREEN_ON")
                //屏幕点亮
            }

            Intent.ACTION_USER_PRESENT -> {
                Log.e("ScreenLockHandler","ScreenLockHandler:ACTION_USER_PRESENT")
                //解锁之后进入的界面
            }
        }
        // This always returns false, so a matched screen broadcast is never claimed. As the last
        // handler added, this ends the dispatch loop.
        return false
    }

}
