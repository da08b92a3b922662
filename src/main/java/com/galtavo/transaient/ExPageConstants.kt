package com.galtavo.transaient

import com.galtavo.transaient.proider.event.GlobalEvent

/**
 * Settings that App hands to the services at start.
 */
object ExPageConstants {
    /** Run by the user service after a sign-in: posts the log event. */
    val USER_CONFIG: () -> Unit = { GlobalEvent.postLogEvent() }
}
