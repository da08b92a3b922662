/*
 * Headset skin color keys, which Java callers reach as static constants on DeviceColorsKt.
 */
@file:JvmName("DeviceColorsKt")

package com.galtavo.entity.devices

const val KEY_HEADSET_SKIN_BLACK = "black"
const val KEY__HEADSET_SKIN_WHITE = "white"
