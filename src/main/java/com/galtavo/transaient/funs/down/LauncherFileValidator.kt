/*
 * Decides whether a download may go ahead by checking free space on the cache path against the
 * response's content length. If the space figures are zero or cannot be read, the check passes
 * instead of blocking.
 */
package com.galtavo.transaient.funs.down

import android.util.Log

import com.galtavo.transaient.funs.down.utils.DownUtils

import java.io.File

import o3.n_2
import o3.r0_2

import okhttp3.ResponseBody

import q3.b_2

import retrofit2.Response

class LauncherFileValidator(val path: String) : r0_2 {
    override fun validate(file: File, param: n_2, resp: Response<ResponseBody>): Boolean {
        val contentLength = b_2.contentLength(resp)
        try {
            val data = DownUtils.getCacheSpace(path)
            val free = data[1]
            val total = data[0]
            // A zero free or total value is treated as unknown, so validation returns true. With
            // 150 MB free and a 100 MB body, the check fails because 200 MB is needed.
            if (free == 0L || total == 0L) {
                println("Error occurred while calculating cache space: ")
                return true
            }
            Log.e("LauncherFileValidator", "$free  $total   path=$path   contentLength=$contentLength")
            // Require at least twice the download size to be free
            return free >= contentLength * 2
        } catch (e: Exception) {
            println("Error occurred while calculating cache space: " + e.message)
            return true
        }
    }
}
