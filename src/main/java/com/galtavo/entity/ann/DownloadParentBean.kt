/*
 * Holds download data in constructor properties and returns each one through the matching
 * DownloadParent method. Path and name default to empty, so downFile and downName return "" unless
 * they are given.
 */
package com.galtavo.entity.ann

class DownloadParentBean(
    val downId: String,
    val downUrl: String,
    val downPath: String = "",
    val downName: String = "",
    ) : DownloadParent {
    override fun downFile(): String {
        return downPath
    }

    override fun downId(): String {
        return downId
    }

    override fun downName(): String {
        return downName
    }

    override fun downUrl(): String {
        return downUrl
    }
}
