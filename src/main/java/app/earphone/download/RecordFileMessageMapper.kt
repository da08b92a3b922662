/*
 * A single Function1 whose behavior depends on index. Index 0 formats a number's low byte as two
 * uppercase hex digits. Indexes 1 to 5 each narrow a message to one response pack type and return
 * null when the type does not match. The companion keeps one shared instance per index, and these
 * serve as the pick filters passed to sendAndAwaitBlocking.
 */
package app.earphone.download

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteAckPackInfo

internal class RecordFileMessageMapper(private val index: Int) : Function1<Any, Any?> {

    override fun invoke(message: Any): Any? {
        return when (index) {
            // toByte keeps the low 8 bits and "and 0xff" removes sign extension, so 255 gives
            // "FF", -1 gives "FF" and 256 gives "00". A message that is not a Number throws
            // ClassCastException.
            0 -> {
                "%02X".format((message as Number).toByte().toInt() and 0xff)
            }
            1 -> {
                message as? EarphoneRecordFileListResponsePackInfo
            }
            2 -> {
                message as? EarphoneRecordFileStorageResponsePackInfo
            }
            3 -> {
                message as? EarphoneRecordFileDownloadStartResponsePackInfo
            }
            4 -> {
                message as? EarphoneRecordFileDeleteAckPackInfo
            }
            else -> {
                message as? EarphoneRecordFileTransferCompleteAckPackInfo
            }
        }
    }

    /**
     * The mappers are stateless, so each shared instance can be reused for any number of calls.
     */
    companion object {
        val byteFormatter = RecordFileMessageMapper(0)
        val fileListFilter = RecordFileMessageMapper(1)
        val storageFilter = RecordFileMessageMapper(2)
        val downloadStartFilter = RecordFileMessageMapper(3)
        val deleteAckFilter = RecordFileMessageMapper(4)
        val transferCompleteFilter = RecordFileMessageMapper(5)
    }
}
