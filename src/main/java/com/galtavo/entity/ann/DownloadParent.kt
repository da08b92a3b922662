/*
 * Implementers must supply a URL and id, while the file path and name default to empty strings.
 */
package com.galtavo.entity.ann

interface DownloadParent {
    fun downUrl():String
    fun downId():String
    fun downFile():String{
        return ""
    }
    fun downName():String{
        return ""
    }
}
