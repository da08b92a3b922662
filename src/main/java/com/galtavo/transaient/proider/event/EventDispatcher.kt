/*
 * Forwards each PostEvent unchanged to MviDispatcher's postResult, whether it arrives as an intent
 * via onHandle or directly through postEvent or postNetworkEvent.
 */
package com.galtavo.transaient.proider.event

import com.galtavo.entity.event.NetEvent
import com.galtavo.entity.event.PostEvent
import com.kunminx.architecture.domain.dispatch.MviDispatcher

class EventDispatcher : MviDispatcher<PostEvent>() {

    override fun onHandle(intent: PostEvent) {
        postResult(intent)
    }

    fun <T : PostEvent> postEvent(event: T) {
        postResult(event)
    }

    fun postNetworkEvent(open: Boolean) {
        postResult(NetEvent(open))
    }
}
