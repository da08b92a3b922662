/*
 * Mutable, serializable key-value holder whose fields start null and stay null when the no-arg
 * constructor is used.
 */
package com.dalsaria.aw01.base.util.xfun

import java.io.Serializable

import kotlin.jvm.JvmField

class XPair<K, V> : Serializable {

    @JvmField
    var key: K? = null

    @JvmField
    var value: V? = null

    constructor(key: K, value: V) : this() {
        this.key = key;
        this.value = value;
    }

    constructor()
}
