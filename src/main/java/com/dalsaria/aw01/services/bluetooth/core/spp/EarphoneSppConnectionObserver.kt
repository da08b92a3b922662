/*
 * Single-method callback told when the SPP command channel's connected state changes, with
 * optional detail text.
 */
package com.dalsaria.aw01.services.bluetooth.core.spp

fun interface EarphoneSppConnectionObserver {
    fun onEarphoneSppCommandChannelChanged(connected: Boolean, detail: String?)
}
