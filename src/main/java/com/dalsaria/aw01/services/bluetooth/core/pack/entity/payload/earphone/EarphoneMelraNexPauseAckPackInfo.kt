/*
 * Declares a packet type that adds no fields or members to BasePackInfo.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneMelraNexPauseAckPackInfo : BasePackInfo()
