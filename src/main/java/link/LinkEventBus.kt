package link

import app.tws.BleController
import app.tws.BleEventTracer
import app.tws.LinkStateRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

/**
 * The queue of link events; one consumer coroutine (started by the TWS manager) hands them to the
 * dispatcher in send order.
 */
class LinkEventBus(val scope: CoroutineScope, val dispatcher: LinkEventDispatcher) {
    val tag: String = "BleLinkEventBus"
    val channel: Channel<BleLinkEvent> = Channel(Channel.UNLIMITED)
    var job: Job? = null
}

/**
 * Records each event, then hands it to the link state machine.
 */
class LinkEventDispatcher(val reducer: LinkEventReducer) {
    fun dispatch(event: BleLinkEvent) {
        reducer.reduce(event)
        BleController.linkStateMachine?.handle(event)
    }
}

/**
 * Writes each event to the trace and the recorder.
 */
class LinkEventReducer(val tracer: BleEventTracer, val recorder: LinkStateRecorder) {
    fun reduce(event: BleLinkEvent) {
        val mac = when (event) {
            is BleLinkEvent.PeripheralSeen -> event.device.mac
            is BleLinkEvent.PeripheralChanged -> event.device.mac
            is BleLinkEvent.CaseSeen -> event.device.mac
            else -> null
        }
        recorder.record(event.javaClass.simpleName, mac)
    }
}
