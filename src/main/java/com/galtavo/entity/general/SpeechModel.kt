/*
 * Describes a downloadable item whose link serves as both its download id and its URL, and whose
 * target file path under the app's external "offline" directory is worked out on first request.
 */
package com.galtavo.entity.general

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.room.Ignore
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.DownloadParent
import java.io.File

@Keep
data class SpeechModel(
    val vcode: Int = 0,
    val link: String? = "",
    val name: String? = "",
    var size: Int = 0,
    ):DownloadParent {

    var md5: String? = ""

    override fun downFile(): String {
        // An empty path is replaced by the "service" file and kept in file, so later calls return
        // the same path.
        if (TextUtils.isEmpty(file)) {
            file = File(Utils.getApp().getExternalFilesDir("offline"), "service").absolutePath
        }
        return file
    }

    @Ignore
    private var file: String=""

    /**
     * A null link gives an empty string.
     */
    override fun downId(): String = link ?: ""

    override fun downUrl(): String = link ?: ""

    var rootDirectory: String? = ""
}
