package ble.event

/**
 * What a GATT connection reports to its link.
 */
abstract class GattEvent
