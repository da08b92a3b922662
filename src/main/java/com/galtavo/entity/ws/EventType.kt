/*
 * Declares four event name strings and an annotation that limits annotated String values to them
 * through the StringDef lint check.
 */
package com.galtavo.entity.ws

import androidx.annotation.StringDef

@StringDef(
    EventType.EVENT_TYPE_RESET,
    EventType.EVENT_TYPE_PAUSE,
    EventType.EVENT_TYPE_STOP,
    EventType.EVENT_TYPE_DESTROY
)
/**
 * Runtime retention keeps the annotation readable by reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class EventType {
    companion object {
        const val EVENT_TYPE_RESET = "reset"

        const val EVENT_TYPE_PAUSE = "pause"

        const val EVENT_TYPE_STOP = "stop"

        const val EVENT_TYPE_DESTROY = "destroy"
    }
}
