package app.tws

/**
 * Remembers the last link event handled and when, and traces each one.
 */
class LinkStateRecorder(private val tracer: BleEventTracer) {
    @Volatile
    var lastEvent: String? = null
        private set

    @Volatile
    var lastEventAt: Long = 0L
        private set

    fun record(event: String, mac: String?) {
        lastEvent = event
        lastEventAt = System.currentTimeMillis()
        tracer.trace("link_event", event, "tws", mac)
    }
}
