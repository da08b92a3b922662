/*
 * Carries one integer field, n0, on the shared payload base and prints it; with no factory,
 * callers fill it directly.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

class EarphoneAiFunctionKeyNotifyPackInfo : BasePayloadPackInfo() {
	var n0: Int = 0

	override fun toString(): String = buildString {
		append("EarphoneAiFunctionKeyNotifyPackInfo{")
		append("n0=").append(n0)
		append('}')
	}
}
