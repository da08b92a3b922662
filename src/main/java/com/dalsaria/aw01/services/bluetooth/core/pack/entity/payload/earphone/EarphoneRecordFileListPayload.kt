/*
 * Sealed base that the record-file list query and response types share.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

sealed class EarphoneRecordFileListPayload : BasePackInfo()
