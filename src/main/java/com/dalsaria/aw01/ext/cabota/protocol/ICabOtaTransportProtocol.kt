/*
 * Abstracts sending raw bytes, giving a Boolean result or throwing CabOtaException.
 */
package com.dalsaria.aw01.ext.cabota.protocol

import com.dalsaria.aw01.ext.cabota.CabOtaException

interface ICabOtaTransportProtocol {

    @Throws(CabOtaException::class)
    fun sendData(data: ByteArray): Boolean

}
