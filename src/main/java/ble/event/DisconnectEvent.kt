package ble.event

/** The earbuds dropped the connection. */
class DisconnectEvent : GattEvent()
