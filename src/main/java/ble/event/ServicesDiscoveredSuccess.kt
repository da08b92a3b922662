package ble.event

/** The services were found: the link is ready. */
object ServicesDiscoveredSuccess : GattEvent()
