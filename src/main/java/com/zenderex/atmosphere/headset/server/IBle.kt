/*
 * Declares a single init entry point for a BLE implementation.
 */
package com.zenderex.atmosphere.headset.server

interface IBle {
    fun init();
}
