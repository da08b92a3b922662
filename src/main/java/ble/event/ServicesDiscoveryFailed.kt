package ble.event

/** The services were not found; the connection has been closed. */
class ServicesDiscoveryFailed : GattEvent()
