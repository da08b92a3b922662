/*
 * Builds app-mode packets through two companion factories. GET_CMD forms a query by marking the
 * payload empty. SET_CMD copies an AppModeValue's code into value with data present. Both return
 * fresh instances, typed nullable but never null here.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import kotlin.jvm.JvmStatic

open class EarphoneAppModePackInfo : BasePayloadPackInfo() {
	var value: Int = 0
	override fun toString(): String = "EarphoneAppStatePackInfo{value=$value}"

	companion object {
		@JvmStatic
		fun GET_CMD(): EarphoneAppModePackInfo? {
			return EarphoneAppModePackInfo().apply {
				// No value is set, so the empty flag alone makes this a read request.
				isEmptyData = true
			}
		}

		@JvmStatic
		fun SET_CMD(appModeValue: AppModeValue): EarphoneAppModePackInfo? {
			return EarphoneAppModePackInfo().apply {
				isEmptyData = false
				// Stores the enum's integer code rather than the enum, so value stays a raw wire
				// number.
				this.value = appModeValue.code
			}
		}
	}
}
