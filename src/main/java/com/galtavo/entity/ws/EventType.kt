package com.galtavo.entity.ws

import androidx.annotation.StringDef

/**
 * Strings annotated with EventType should be one of these four values; lint flags others.
 */
@StringDef(
    EVENT_TYPE_RESET,
    EVENT_TYPE_PAUSE,
    EVENT_TYPE_STOP,
    EVENT_TYPE_DESTROY
)
@Retention(AnnotationRetention.RUNTIME)
annotation class EventType {
    companion object {
        const val EVENT_TYPE_RESET = "reset"

        const val EVENT_TYPE_PAUSE = "pause"

        const val EVENT_TYPE_STOP = "stop"

        const val EVENT_TYPE_DESTROY = "destroy"
    }
}
