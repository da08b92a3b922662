/*
 * Download-start request naming the ear side and 16-bit file name, with a download type that
 * defaults to 0.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

class EarphoneRecordFileDownloadStartRequestPackInfo(
    val earSide: Int,
    val fileNameUint16: Int,
    val downloadType: Int = 0,
) : EarphoneRecordFileDownloadStartPayload()
