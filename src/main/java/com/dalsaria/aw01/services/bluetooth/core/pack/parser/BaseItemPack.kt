/*
 * Holds one field queued for a packet: either a single byte in value or a byte array in values,
 * plus the IRule that gives its position and width. Ordering and hashing use only rule.index.
 * Equality also compares value but ignores values.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

import java.io.Serializable

class BaseItemPack<RULE : IRule>(var value: Byte,
                                 var rule: RULE) : Serializable, Comparable<BaseItemPack<*>> {
    var values: ByteArray? = null

    constructor(values: ByteArray, rule: RULE) : this(0, rule) {
        this.values = values
    }

    override fun compareTo(other: BaseItemPack<*>): Int {
        return Integer.compare(rule.index, other.rule.index)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseItemPack<*>) return false
        return value == other.value && rule.index == other.rule.index
    }

    override fun hashCode(): Int {
        return rule.index
    }

    override fun toString(): String {
        return "BaseItemPack{" +
                "value=" + value.toInt() +
                ", rule=" + rule +
                '}'
    }
}
