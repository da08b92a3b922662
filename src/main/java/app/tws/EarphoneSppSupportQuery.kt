/*
 * Reads cached advertisement bytes for a MAC key and scans their length-type-value records for
 * manufacturer data. It returns whether that data reports earphone command SPP support, or null
 * when there is no cache entry, no usable record, or no definite answer.
 */
package app.tws

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.BroadcastApiLevelValue

internal class EarphoneSppSupportQuery(
    private val macKey: String
) {
    suspend fun query(): Boolean? {
        val value = DeviceManager.cacheStore.read(macKey) as ByteArray?
        if (value != null && value.isNotEmpty()) {
            // Walk the length-type-value records and look at manufacturer data (type 0xFF)
            var offset = 0
            while (offset < value.size) {
                var fieldLength: Int
                // A zero length byte ends the scan, as no record can follow it.
                if ((value[offset].toInt() and 255).also { fieldLength = it } == 0) {
                    break
                }
                val typeOffset = offset + 1
                val nextOffset = typeOffset + fieldLength
                // A record that runs past the end of the bytes stops the scan rather than reading
                // out of range.
                if (nextOffset > value.size || fieldLength < 1) {
                    break
                }
                if ((value[typeOffset].toInt() and 255) == 255) {
                    val dataLength = fieldLength - 1
                    if (dataLength >= 10) {
                        // The length byte sits at offset and the type at offset+1, so offset+11 is
                        // the tenth data byte; for a record at 0 with length 11, data is at 2
                        // through 11 and the next record starts at 12.
                        val levelOffset = offset + 11
                        val supported = BroadcastApiLevelValue.parseSupportsEarphoneCommandSpp(
                            value[levelOffset].toInt() and 255
                        )
                        // A null parse result does not end the scan; later records are still
                        // checked.
                        if (supported != null) {
                            return supported
                        }
                    }
                }
                offset = nextOffset
            }
        }
        return null
    }
}
