/*
 * Registers and unregisters one shared receiver with the system, passing the intent filter that
 * its handlers build.
 */
package com.galtavo.transaient.proider.broadcast

import android.annotation.SuppressLint
import android.content.Context

object BroadcastReceiverManager {
    /**
     * This is created once with the object, so register and unregister always act on the same
     * instance.
     */
    private val unionReceiver = UnionNoSchemeBroadcastReceiver()

    @SuppressLint("WrongConstant")
    fun registerSource(context: Context) {
        try {
            // Any exception from registering is swallowed silently, including one from a repeated
            // call.
            context.registerReceiver(
                unionReceiver,
                unionReceiver.getFilter(),
                Context.RECEIVER_EXPORTED
            )
        } catch (e: Exception) {
        }

    }

    fun unRegisterSource(context: Context) {
        try {
            context.unregisterReceiver(unionReceiver)
        } catch (e: Exception) {
        }
    }
}
