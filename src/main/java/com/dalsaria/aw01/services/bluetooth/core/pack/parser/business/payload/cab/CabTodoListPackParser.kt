package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.base.util.CollectionUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabTodoListPackRule

class CabTodoListPackParser : AbsPackParser<CabTodoListPackRule, CabTodoListPackInfo>() {

    override fun onPackSelf(todoListPackInfo: CabTodoListPackInfo): ByteArray {
        // An info marked empty packs with no fields set, not even the count.
        if (todoListPackInfo.isEmptyData) return toPack()
        putValue(todoListPackInfo.count, CabTodoListPackRule.COUNT)
        // With a count but no items, the payload carries only the count.
        if (CollectionUtil.isEmpty(todoListPackInfo.items)) {
            return toPack()
        }
        // This is the running write offset. Item fields start at 1, after the leading count.
        var index = 1
        // The loop runs at most three times, and never past the declared count. For example, count
        // 5 gives min(5, 3, 3) = 3 items, and count 2 gives 2.
        val count = minOf(todoListPackInfo.count, MAX_ITEMS, ITEM_RULES.size)
        for (i in 0 until count) {
            val item = todoListPackInfo.items!![i]
            val timestampBytes = BluetoothDataUtil.uint32ToBytesLE(item.timestampSec)
            // A null content becomes zero bytes, so the item still gets its timestamp and a length
            // of 0.
            val dataBytes = item.content?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
            val dataLen = dataBytes.size
            val rules = ITEM_RULES[i]
            // The shared rule objects in ITEM_RULES are repositioned in place on every pack. Their
            // index and size therefore reflect the last pack that ran.
            val timestampRule = rules[0].apply {
                setIndex(index);
                setSize(4)
            }
            putValue(timestampBytes, timestampRule)
            val lenRule = rules[1].apply {
                setIndex(index + 4);
                setSize(1)
            }
            putValue(dataLen, lenRule)
            // Skips the 4 timestamp bytes and the 1 length byte. Worked example: the first item
            // with content "hi" puts the timestamp at 1–4, the length 2 at 5 and the text at 6–7,
            // and the next item starts at 8.
            index += 1 + 4
            val contentRule = rules[2].apply {
                setIndex(index);
                setSize(dataLen)
            }
            putValue(dataBytes, contentRule)
            index += dataLen
        }

        return toPack()


    }

    /**
     * Incoming bytes are ignored, and the returned info keeps its defaults.
     */
    override fun onParser(sourceData: ByteArray): CabTodoListPackInfo {
        val info = CabTodoListPackInfo()
        return info
    }

    override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.TODO_LIST] = CabTodoListPackParser()
            }

        }

        private const val MAX_ITEMS = 3

        /**
         * Row i holds the timestamp, length and data rules for item i+1. The loop reads them by
         * position 0, 1 and 2, so the column order must stay fixed.
         */
        @JvmStatic
        private val ITEM_RULES: Array<Array<CabTodoListPackRule>> = arrayOf(
            arrayOf(CabTodoListPackRule.TIMESTAMP_1, CabTodoListPackRule.LEN_1, CabTodoListPackRule.DATA_1),
            arrayOf(CabTodoListPackRule.TIMESTAMP_2, CabTodoListPackRule.LEN_2, CabTodoListPackRule.DATA_2),
            arrayOf(CabTodoListPackRule.TIMESTAMP_3, CabTodoListPackRule.LEN_3, CabTodoListPackRule.DATA_3),
        )
    }
}
