/*
 * Turns connectivity-change broadcasts into a network available or unavailable event posted
 * through GlobalEvent. It claims each such broadcast, so dispatch stops here.
 */
package com.galtavo.transaient.proider.broadcast.handler

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.TextUtils

import com.galtavo.transaient.proider.event.GlobalEvent

class NetWorkHandler : IBroadcastHandler {
    companion object{
        const val NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE"
    }

    @SuppressLint("WrongConstant", "MissingPermission")
    private fun _onReceive(context: Context?, intent: Intent?): Boolean {
        val action = intent?.action

        // A null intent or a null or empty action returns false without touching the context.
        if (TextUtils.isEmpty(action)) {
            return false
        }

        if (NETWORK_CHANGE == action) {
            // With a null context the non-null cast throws, and the exception is caught in the
            // dispatching receiver's loop.
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = manager.activeNetworkInfo

            // No active network, or one reported as not available, posts false. Only an available
            // active network posts true.
            if (networkInfo != null && networkInfo.isAvailable) {
                //有网络
                GlobalEvent.postNetworkEvent(true)
            } else {
                //无网络
                GlobalEvent.postNetworkEvent(false)
            }
            // Returning true ends dispatch, so ScreenLockHandler never sees this action.
            return true
        }
        return false
    }

    override fun getScheme(): String? {
        return null
    }

    override fun getActions(): MutableList<String> {
        val actions  = mutableListOf<String>()
        actions.add(NETWORK_CHANGE)
        return actions
    }

    override fun handlerReceiver(context: Context?, intent: Intent?): Boolean {
        return _onReceive(context,intent)
    }
}
