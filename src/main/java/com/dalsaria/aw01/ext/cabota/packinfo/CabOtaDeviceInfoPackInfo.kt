/*
 * Builds device-info request payloads and holds parsed device-info replies. On the request side,
 * CMD_GET sizes a buffer with calculateLength and writes each TLV rule into it in the order given,
 * then stores the bytes as the pack's data. On the reply side, results are kept in a map keyed by
 * ack TLV rule, filled through putProperty and read through getProperty.
 */
package com.dalsaria.aw01.ext.cabota.packinfo

import com.dalsaria.aw01.ext.cabota.rule.CabOtaDeviceInfoAckTLVRule
import com.dalsaria.aw01.ext.cabota.rule.CabOtaDeviceInfoTLVRule
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import java.nio.ByteBuffer
import java.nio.ByteOrder

class CabOtaDeviceInfoPackInfo : BaseCabOtaDataPackInfo() {
    /**
     * Keyed by ack rule, so putting the same rule twice keeps only the last value. Null values are
     * allowed, so getProperty returns null both for a missing key and for a stored null.
     */
    private val properties: MutableMap<CabOtaDeviceInfoAckTLVRule, BasePackInfo?> = HashMap()
    fun getProperty(ackTLVRule: CabOtaDeviceInfoAckTLVRule): BasePackInfo? {
        return properties[ackTLVRule]
    }

    fun putProperty(ackTLVRule: CabOtaDeviceInfoAckTLVRule, info: BasePackInfo?) {
        properties[ackTLVRule] = info
    }

    companion object {
        /**
         * Counts two bytes per rule for the type and length bytes, plus the actual size of
         * valueData when present. For example, one rule with a 3-byte value and one with no value
         * give 2+3+2 = 7.
         */
        private fun calculateLength(vararg tlvs: CabOtaDeviceInfoTLVRule): Int {
            var length = 0
            for (rule in tlvs) {
                length += 2//0=>1个是指令的类型 1=>一个是长度
                val valueData = rule.valueData
                if (valueData != null) {
                    length += valueData.size //长度
                }
            }
            return length
        }

        /**
         * Writes each rule as a type byte, then a length byte, then its value bytes if there are
         * any. The buffer size comes from the real valueData sizes, not from each rule's length
         * field.
         */
        @JvmStatic
        fun CMD_GET(vararg tlvs: CabOtaDeviceInfoTLVRule): CabOtaDeviceInfoPackInfo {
            val basePackInfo = CabOtaDeviceInfoPackInfo()
            // 指令类型 + 消息长度 + 消息实际数据
            // 计算实际要发送的数据长度
            val byteBuffer: ByteBuffer =
                ByteBuffer.allocate(calculateLength(*tlvs)).order(ByteOrder.LITTLE_ENDIAN)
            for (tlvRule in tlvs) {
                byteBuffer.put(tlvRule.type) //1、设置消息类型
                val valueData = tlvRule.valueData
                // A rule with no value still writes its length byte, which keeps the two header
                // bytes per rule that calculateLength counted.
                if (null != valueData) {
                    byteBuffer.put(tlvRule.length) //2、设置消息长度
                    byteBuffer.put(valueData) //3、设置消息数据
                } else {
                    byteBuffer.put(tlvRule.length) //2、设置消息长度
                }
            }
            //最终的数据
            basePackInfo.data = byteBuffer.array()
            return basePackInfo
        }
    }

    override fun toString(): String {
        return "CabOtaDeviceInfoPackInfo{" +
                "properties=" + properties +
                '}'
    }
}
