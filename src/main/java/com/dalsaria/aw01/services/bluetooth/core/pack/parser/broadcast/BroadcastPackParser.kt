/*
 * Turns a received broadcast byte array into a BroadcastPackInfo by reading each field at the
 * position that a BroadcastDataPackRule constant names. It offers no real encoding in the other
 * direction. onParser fills every field in one apply block. The three two-part identifiers
 * (manufacturer, product model and product type) come from helper methods that read two values and
 * join them as "first_second".
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.broadcast

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BroadcastPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.BroadcastDataPackRule

class BroadcastPackParser : AbsPackParser<BroadcastDataPackRule, BroadcastPackInfo>() {

    override fun onDispose() {}

    /**
     * Returns a new zero-length array whatever info is passed in, so packing through this parser
     * yields no bytes.
     */
    override fun onPackSelf(broadcastPackInfo: BroadcastPackInfo): ByteArray {
        return ByteArray(0)
    }

    override fun onParser(sourceData: ByteArray): BroadcastPackInfo {
        return BroadcastPackInfo().apply {
            mac = parserMac(sourceData, BroadcastDataPackRule.MAC)
            country = parserSingleByte(sourceData, BroadcastDataPackRule.BROADCAST_COUNTRY)
            fromTO = parserSingleByte(sourceData, BroadcastDataPackRule.BROADCAST_FROM_TO)
            volume = parserSingleByte(sourceData, BroadcastDataPackRule.VOLUME)
            apiLevel = parserSingleByte(sourceData, BroadcastDataPackRule.API_LEVEL)
            manufacturer = parserManufacturer(sourceData)
            productModel = parserProductModel(sourceData)
            productType = parserProductType(sourceData)
            // The two manufacturer positions that parserManufacturer already formatted are read
            // again here through getSingleByte and kept as separate fields next to that string.
            manufacturer_pre = getSingleByte(sourceData, BroadcastDataPackRule.MANUFACTURER_FIRST)
            manufacturer_end = getSingleByte(sourceData, BroadcastDataPackRule.MANUFACTURER_SECOND)
        }
    }

    fun parserManufacturer(data: ByteArray): String {
        val first = parserSingleByte(data, BroadcastDataPackRule.MANUFACTURER_FIRST)
        val second = parserSingleByte(data, BroadcastDataPackRule.MANUFACTURER_SECOND)
        // Both values are printed in decimal and joined by an underscore; for example, 3 and 17
        // give "3_17".
        return String.format("%d_%d", first, second)
    }

    fun parserProductModel(data: ByteArray): String {
        val main = parserSingleByte(data, BroadcastDataPackRule.PRODUCT_MODEL_MAIN)
        val second = parserSingleByte(data, BroadcastDataPackRule.PRODUCT_MODEL_SECOND)
        return String.format("%d_%d", main, second)
    }

    fun parserProductType(data: ByteArray): String {
        val main = parserSingleByte(data, BroadcastDataPackRule.PRODUCT_TYPE_MAIN)
        val second = parserSingleByte(data, BroadcastDataPackRule.PRODUCT_TYPE_SECOND)
        // Same scheme as the manufacturer and product model strings, using the two PRODUCT_TYPE
        // positions.
        return String.format("%d_%d", main, second)
    }

}
