/*
 * Opens the system installer for a downloaded APK file. It first tries a VIEW intent and, if no
 * activity resolves it, falls back to ACTION_INSTALL_PACKAGE. Any resulting activity result comes
 * back under request code 200. Exceptions are printed and swallowed.
 */
package com.galtavo.transaient.ui.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.blankj.utilcode.util.UriUtils
import java.io.File

object InstallHelper {
    fun install(context: Activity, f: File) {
        try {
            Log.e("InstallUpgrade", "install self " + f.absolutePath)
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"

            var uri:Uri? = null
            try {
                // If this conversion throws, the file URI below is used instead, and no grant
                // flags are added to the intent.
                uri = UriUtils.file2Uri(f)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }catch (e:Exception){
                uri = Uri.fromFile(f)
            }

            intent.setDataAndType(
                uri, "application/vnd.android.package-archive"
            )

            if (intent.resolveActivity(context.packageManager!!) != null) {
                context.startActivityForResult(intent,200)
            } else {
                // This path is reached only when nothing handles VIEW. If it also fails to
                // resolve, no activity is started.
                val intent2 = Intent(Intent.ACTION_INSTALL_PACKAGE)
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent2.setDataAndType(
                    uri,
                    "application/vnd.android.package-archive"
                )
                if (intent2.resolveActivity(context.packageManager) != null) {
                    context.startActivityForResult(intent2,200)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
