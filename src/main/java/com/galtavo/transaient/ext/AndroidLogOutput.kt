package com.galtavo.transaient.ext

import app.insets.LogPublisher

/**
 * The output that writes each log event to android.util.Log at the event's level.
 */
object AndroidLogOutput : LogPublisher {
    override fun publish(event: LogEvent) {
        val throwable = event.throwable
        val message = if (throwable == null) event.message
        else event.message + "\n" + android.util.Log.getStackTraceString(throwable)
        android.util.Log.println(event.level.androidPriority, event.tag, message)
    }
}
