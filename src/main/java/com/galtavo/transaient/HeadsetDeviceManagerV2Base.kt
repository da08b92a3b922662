package com.galtavo.transaient

import com.zenderex.atmosphere.headset.IDeviceManagerV2

/**
 * Base of [HeadsetDeviceManager]: every [IDeviceManagerV2] member goes to the V2 manager that the
 * facade builds. Java cannot override the members that return kotlin.Result (their JVM names are
 * mangled), so the delegation is written here and the Java facade keeps only its other members.
 */
abstract class HeadsetDeviceManagerV2Base(deviceManagerV2: IDeviceManagerV2) : IDeviceManagerV2 by deviceManagerV2
