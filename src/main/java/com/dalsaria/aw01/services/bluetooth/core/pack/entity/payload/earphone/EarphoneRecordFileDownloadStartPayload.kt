/*
 * Sealed base that the download-start request and response payload types share.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

sealed class EarphoneRecordFileDownloadStartPayload : BasePackInfo()
