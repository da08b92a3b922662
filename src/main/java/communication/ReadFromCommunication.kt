package communication

/**
 * Receives the bytes that a link (BLE or SPP) reads from the earbuds.
 */
interface ReadFromCommunication {
    fun read(response: ByteArray)
}
