/*
 * Base for broadcast handlers that pass each event they build to an optional listener.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventbroadcast

import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.base.event.source.broadcast.IBroadcastHandler

abstract class BaseReceiverHandler : IBroadcastHandler {

  var callback: OnReceiverCallback? = null

  constructor()

  constructor(callback: OnReceiverCallback?) : this() {
    this.callback = callback
  }

  /**
   * Does nothing when no callback is set, so handlers can run without a listener.
   */
  fun _callback(eventPackage: EventPackage) {
    callback?.onReceiverEvent(eventPackage)
  }
}
