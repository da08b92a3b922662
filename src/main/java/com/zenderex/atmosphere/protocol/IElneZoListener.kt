package com.zenderex.atmosphere.protocol

import record.FlashRecordEvent

interface IElneZoListener {
    /**
     * data is nullable and untyped, so receivers must check its type for each event.
     */
    fun onElneZoState(event: FlashRecordEvent, data: Any?)
}
