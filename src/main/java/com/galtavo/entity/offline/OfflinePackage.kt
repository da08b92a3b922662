/*
 * Describes one downloadable offline package between a source and a target language. Room stores
 * it as a row, with both languages flattened into columns under their prefixes, and Gson fills it
 * from JSON. It implements DownloadParent, so a downloader can ask it for its URL, id, file name
 * and local path.
 */
package com.galtavo.entity.offline

import android.text.TextUtils

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.DownloadParent
import com.google.gson.annotations.SerializedName

import java.io.File

@Entity(tableName = "offlinePackage")
class OfflinePackage(
    @PrimaryKey
    val id: String,
    @SerializedName("title")
    val name: String,
    var size: Long = 0,
    val url: String,
    var md5: String? = null,
    @Embedded(prefix = "source_")
    @SerializedName("sourceLang")
    var mSourceLang: OfflineLanguage,
    @Embedded(prefix = "targetLang_")
    @SerializedName("targetLang")
    var mTargetLang: OfflineLanguage
) : DownloadParent {
    @Ignore
    private var file = ""

    //语言包
    var settings: List<OfflineLanguagePackage>? = null

    //是否双语
    @SerializedName("isBidirectional")
    var bidirectional = 0

    var code=0

    var rootDirectory: String? = ""


    override fun downName(): String {
        // Puts code before the last extension of the URL's final segment: ".../model.zip" with
        // code 3 gives "model_3.zip", and ".../model" gives "model_3".
        var url = url.substringAfterLast("/")
        if (url.contains(".", false)) {
            val left = url.substringBeforeLast(".", url)
            val right = url.substringAfterLast(".")
            url = "${left}_${code}.${right}"
        } else {
            url = "${url}_${code}"
        }
        return url
    }

    override fun downUrl(): String {
        return url
    }

    override fun downFile(): String {
        // Computed once per instance as the id under the app's external "offline" directory, then
        // reused.
        if (TextUtils.isEmpty(file)) {
            val file = File(Utils.getApp().getExternalFilesDir("offline"), id)
            this.file = file.absolutePath
        }
        return file
    }

    override fun downId(): String {
        return id
    }

}
