package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.base.util.CollectionUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import java.io.Serializable

open class CabTodoListPackInfo : BasePayloadPackInfo() {


    var count: Int = 0

    var items: List<TodoItemInfo>? = null


    override fun toString(): String {
        return "CabTodoListPackInfo{" +
                "count=" + count +
                ", items=" + items +
                '}'
    }

    class TodoItemInfo : Serializable {

        var timestampSec: Long = 0

        var content: String? = null

        override fun toString(): String {
            return "TodoItemInfo{" +
                    ", content='" + content + '\'' +
                    ", timestampSec=" + timestampSec +
                    '}'
        }
    }


    companion object {


        @JvmStatic
        fun CMD_SET(items: List<TodoItemInfo>): CabTodoListPackInfo? = CabTodoListPackInfo().apply {
            // For an empty list nothing is set: count stays 0, items stays null and isEmptyData
            // keeps its inherited value.
            if (!CollectionUtil.isEmpty(items)) {
                // count mirrors the list size, so three items give 3, and the list reference
                // itself is kept rather than copied.
                this.count = items.size
                this.items = items
                isEmptyData = false
            }
        }
    }


}
