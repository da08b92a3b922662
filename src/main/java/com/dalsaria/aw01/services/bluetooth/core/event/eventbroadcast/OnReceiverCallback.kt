/*
 * Listener that a handler calls with each event package it has posted.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventbroadcast

import com.dalsaria.aw01.base.event.entity.EventPackage

interface OnReceiverCallback {

  fun onReceiverEvent(eventPackage: EventPackage)
}
