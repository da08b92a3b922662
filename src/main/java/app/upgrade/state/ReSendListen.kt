package app.upgrade.state

/**
 * Resends a frame the earbuds did not answer, and gives up after too many.
 */
interface ReSendListen {
    fun resend(opCodeSn: Byte, data: ByteArray)

    fun onResendTimeout()
}
