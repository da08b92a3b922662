/*
 * Storage query type that adds no fields to BasePackInfo.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneRecordFileStorageQueryPackInfo : BasePackInfo()
