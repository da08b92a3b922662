package app.state2

import android.content.Context
import app.device.protocol.UpdatePacketBuilder
import app.util.ByteUtil
import java.io.File
import java.io.RandomAccessFile

/**
 * The firmware file of one OTA upgrade: reads its blocks, and holds the upgrade's packet builder
 * and the texts of the earbuds' status codes.
 */
class UpgradeFileMapper(val context: Context, val filePath: String) {

    val TAG: String = "UpgradeFileMapper"

    /** The file's size, set when the earbuds are asked whether they can upgrade. */
    var fileSize: Long = 0L

    private val builder: UpdatePacketBuilder by lazy { DefaultStateFactory() }

    /** Texts of the can-upgrade, firmware-status and block-error codes that the earbuds answer. */
    val canUpdateMessages: MutableMap<Int, String> = HashMap()
    val firmwareStatusMessages: MutableMap<Int, String> = HashMap()
    val blockErrorMessages: MutableMap<Int, String> = HashMap()

    fun packetBuilder(): UpdatePacketBuilder = builder

    /** The [length] bytes of the file at [offset] (both big-endian); empty when they cannot be read. */
    fun readBlock(offset: ByteArray, length: ByteArray): ByteArray {
        val start = ByteUtil.bytesToLong(offset)
        val size = ByteUtil.bytesToInt(length)
        val file = File(filePath)
        if (!file.isFile || size <= 0 || start < 0 || start + size > file.length()) return ByteArray(0)
        return RandomAccessFile(file, "r").use {
            val data = ByteArray(size)
            it.seek(start)
            it.readFully(data)
            data
        }
    }

    companion object {
        /** The MTU that the link took; each new packet builder splits by it. */
        @JvmStatic
        var requestMtuLength: Int = 23
    }
}
