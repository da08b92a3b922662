package com.galtavo.transaient.funs.import_

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log

import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.string.R
import com.galtavo.transaient.ext.getString
import app.insets.showToast

import java.io.File

/**
 * Returns the file only for an MP3 MIME type of at most 300 MB. Otherwise it returns null, and for
 * a rejected type or size it also fills msg and shows a toast.
 */
fun handleSelectedAudioFile(context: Context, uri: Uri, msg: ImportFailedMsg?): File? {
    val contentResolver: ContentResolver = Utils.getApp().contentResolver
    // getType may return null, which falls into the rejection branch.
    val mimeType: String? = contentResolver.getType(uri)

    if (mimeType == "audio/mpeg" || mimeType == "audio/mp3") {
        val file = UriUtils.uri2File(uri) ?: return null
        Log.e("filePath", "${file.absolutePath}   uri=${uri}")
        // Files above 300 MB are rejected
        if (file.length() > 300 * 1024 * 1024) {
            // The tip is formatted with 300 to match the size limit above.
            val formatedTip = R.string.file_too_large_tip.getString().format(300)
            msg?.msg = formatedTip
            formatedTip.showToast()
            return null
        }
        return file
    } else {
        val fail = context.getString(R.string.please_select_mp3_file)
        msg?.msg = fail
        fail.showToast()
        uri.toString()
    }
    return null
}
