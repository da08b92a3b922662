/*
 * A packet class with no fields or behaviour beyond BasePackInfo.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneMelraNexStatusQueryPackInfo : BasePackInfo()
