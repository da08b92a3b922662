package channel

/**
 * Text of a protocol byte (a channel, command or sequence number), such as "0x1F".
 */
object ChannelId {
    @JvmStatic
    fun format(value: Byte): String = "0x" + String.format("%02X", value.toInt() and 0xFF)
}
