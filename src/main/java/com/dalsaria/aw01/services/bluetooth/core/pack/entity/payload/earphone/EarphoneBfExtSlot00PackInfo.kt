/*
 * Extension slot 0x00 packet. GET_CMD builds an empty query, while n0, n1, n7 and raw hold the
 * reported contents. getN1LinkStateValue maps n1 through findItem, isN7Yes reads n7 as a flag, and
 * toString prints all four, with raw formatted by BluetoothDataUtil.printBytes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneBfExtSlot00N1Value
import kotlin.jvm.JvmStatic

/**
 * 扩展槽位 0x00 数据包, 内容: n0, n1, n7.
 */
class EarphoneBfExtSlot00PackInfo : BasePayloadPackInfo() {

	var n0: Int = 0

	/** n1: 连接状态. */
	var n1: Int = 0

	/** n7: 1 表示 yes, 见 [isN7Yes]. */
	var n7: Int = 0

	/**
	 * Starts as an empty array rather than null, so readers never need a null check.
	 */
	var raw: ByteArray = ByteArray(0)

	fun getN1LinkStateValue(): EarphoneBfExtSlot00N1Value =
		EarphoneBfExtSlot00N1Value.findItem(n1)

	/**
	 * Only exactly 1 counts as yes, so 0, 2 or -1 all give false.
	 */
	val isN7Yes: Boolean
		get() = n7 == 1

	override fun toString(): String = buildString {
		append("EarphoneBfExtSlot00PackInfo(")
		append("n0=").append(n0)
		append(", n1=").append(n1)
		append(", n7=").append(n7)
		// Bytes are formatted by printBytes, so the log shows them readably instead of the array's
		// identity.
		append(", raw=").append(BluetoothDataUtil.printBytes(raw))
		append(')')
	}

	companion object {
		/**
		 * 构造查询指令包.
		 */
		@JvmStatic
		fun GET_CMD(): EarphoneBfExtSlot00PackInfo {
			return EarphoneBfExtSlot00PackInfo().apply {
				// No fields are set, so the empty flag alone makes this a read request.
				isEmptyData = true
			}
		}
	}
}
