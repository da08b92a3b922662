package app.note.origindetails

import app.loadstate.MivoViaEvent

/**
 * Does nothing with the event. Use it where an MivoViaEvent handler is required.
 */
object ConsumeEventLambda : (MivoViaEvent) -> Unit {

    override fun invoke(it: MivoViaEvent) {
        // The event is ignored.
    }
}
