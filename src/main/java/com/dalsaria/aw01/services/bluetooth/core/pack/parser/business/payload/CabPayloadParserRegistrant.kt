/*
 * Contract for code that adds parsers to a map keyed by CabID; putting an existing key replaces
 * its parser.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID

interface CabPayloadParserRegistrant {

    fun registerTo(it: MutableMap<CabID, AbsPackParser<*, *>>)
}
