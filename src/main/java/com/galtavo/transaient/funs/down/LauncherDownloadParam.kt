/*
 * A download param whose tag() returns the given id, which DownManger uses as its map key, and
 * which links back to its NoteDownload.
 */
package com.galtavo.transaient.funs.down

import o3.n_2

class LauncherDownloadParam(
    val id: String,
    url: String,
    saveName: String = "",
    savePath: String = "",
    extra: String = ""
) : n_2(url, saveName, savePath, extra) {

    override fun tag(): String {
        return id
    }

    var currentLauncherDownload: NoteDownload? = null
}
