/*
 * A serializable item with a value, a name, an optional subtitle and a selected flag; the
 * two-argument constructor sets only the value and the name.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload

import java.io.Serializable

open class SelectionItemInfo : Serializable {
    var isSelect: Boolean = false
    var value: Int = 0
    var name: String? = null
    var subTitle: String? = null

    constructor(value:Int, name:String){
        this.value = value
        this.name = name
    }

    constructor()
}
