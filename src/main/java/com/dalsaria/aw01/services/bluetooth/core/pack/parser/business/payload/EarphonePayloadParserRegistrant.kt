/*
 * Same contract keyed by EarphoneID; as a fun interface it can be implemented with a lambda.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID

fun interface EarphonePayloadParserRegistrant {

    fun registerTo(it: MutableMap<EarphoneID, AbsPackParser<*, *>>)
}
