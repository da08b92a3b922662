/*
 * Decodes one uplink recording packet. After the base parse, content holds a little-endian
 * sequence number, a packed 16-bit field that splits into five subfields, and the audio bytes that
 * follow.
 */
package wuqi.tool.android.all.protocol.audio.message.transup

import utils.readShortLittleEndian
import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase

class RecordDataTransResponse : AudioMessageResponseBase() {
    var sn: UShort = 0u
    var frameNumber: UByte = 0u
    var channelId: UByte = 0u
    var codecType: UByte = 0u
    var isLastPackage = false
    var channelNumber: UByte = 0u
    /**
     * Each loadBytes replaces this with a fresh copy, so it does not share storage with content.
     */
    var data = ByteArray(0)
    override fun loadBytes(bytes: ByteArray) {
        super.loadBytes(bytes)

        // sn: 2, unionData: 2, data: remaining bytes
        sn = readShortLittleEndian(content, 0).toUShort()
        // frameNumber: 5
        val unionData = readShortLittleEndian(content, 2).toInt() and 0xFFFF
        frameNumber = (unionData and 0x001F).toUByte() // 5
        // channelId: 2
        channelId = (unionData shr 5 and 0x0003).toUByte()
        // codecType: 4
        codecType = (unionData shr 7 and 0x000F).toUByte()
        // lastPackage: 1
        isLastPackage = unionData shr 11 and 0x0001 == 0x0001
        // channelNumber: 4
        channelNumber = (unionData shr 12 and 0x000F).toUByte()
        // Exactly four content bytes give an empty data array.
        data = content.copyOfRange(4, content.size)
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(super.toString())
            .append(",sn=").append(sn)
            .append(",frameNumber=")
            .append(frameNumber)
            .append(",channelId=")
            .append(channelId)
            .append(",codecType=")
            .append(codecType)
            .append(",isLastPackage=").append(isLastPackage)
            .append(",channelNumber=")
            .append(channelNumber)
            .append(",dataSize=").append(data.size)
        return builder.toString()
    }
}
