/*
 * AVRCP/HFP command packet built only through SET_CMD, which passes the command's integer code to
 * the private constructor. init flags the payload as carrying data, and getCommandValueItem maps
 * the code back through findItem.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvrcpHfpCommandValue
import kotlin.jvm.JvmStatic

/**
 * AVRCP / HFP 指令设置包, 内容为 [commandValue].
 */
class EarphoneAvrcpHfpCommandControlSetPackInfo private constructor(
	val commandValue: Int,
) : EarphoneAvrcpHfpCommandControlPackInfo() {

	init {
		isEmptyData = false
	}

	fun getCommandValueItem() = EarphoneAvrcpHfpCommandValue.findItem(commandValue)

	companion object {
		@JvmStatic
		fun SET_CMD(value: EarphoneAvrcpHfpCommandValue): EarphoneAvrcpHfpCommandControlSetPackInfo {
			// Keeps only value.code, so the packet holds a plain Int and never the enum itself.
			return EarphoneAvrcpHfpCommandControlSetPackInfo(value.code)
		}
	}
}
