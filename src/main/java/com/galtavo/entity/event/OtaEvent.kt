/*
 * Sealed OTA success events for cab and earphone, each carrying a version string.
 */
package com.galtavo.entity.event

sealed class OtaEvent private constructor() : PostEvent() {
    class OtaCabSuccess(val ver: String) : OtaEvent()
    class OtaEarphoneSuccess(val ver: String) : OtaEvent()
}
