/*
 * Builds a sanitized, seconds-prefixed file name and fills that file from the URI in up to three
 * copy passes, each of which overwrites it. It returns the file only when it is non-empty.
 * importPickedAudio calls it on the IO dispatcher when no readable local file exists.
 */
package app.welnovel

import android.net.Uri
import com.galtavo.transaient.ui.call_translation.WelnoVelPcmPlayDialog
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 把选中的 PCM/WAV [uri] 拷贝到应用 cache 下的 call_translation_pcm_pick 目录，返回副本文件。
 *
 * 先走 openInputStream，拿不到内容再走 openFileDescriptor；副本开头 256 字节全为 0 时，
 * 再用 openFileDescriptor 重新拷贝一次。
 */
internal fun CoroutineScope.copyUriToCache(dialog: WelnoVelPcmPlayDialog, pickKey: String, uri: Uri): File {
    val prefix = (System.currentTimeMillis() / 1000L).toString() + "_"
    val baseName = pickKey.takeUnless { it.isBlank() } ?: uri.lastPathSegment ?: "picked_audio.pcm"
    val safeBase = baseName.trim().ifBlank { "picked_audio.pcm" }.replace('/', '_').replace('\\', '_')
    // Every character other than an ASCII letter, a digit, dot, underscore or hyphen becomes '_'.
    // For example, "a b/c.pcm" becomes "a b_c.pcm" and then "a_b_c.pcm", and "录音.pcm" becomes
    // "__.pcm".
    val safeTail = safeBase.replace(Regex("[^a-zA-Z0-9._-]"), "_")
    val finalName = prefix + if (safeTail.isBlank()) "picked_audio.pcm" else safeTail
    val outBase = File(dialog.context.cacheDir, "call_translation_pcm_pick")
    if (!outBase.exists()) {
        outBase.mkdirs()
    }
    val outFile = File(outBase, finalName)
    var success = false
    // Any exception in this first pass is swallowed. success stays false when the stream is null
    // or the copy is empty, and that sends control to the descriptor pass.
    runCatching {
        dialog.context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(outFile, false).use { output ->
                input.copyTo(output, bufferSize = 8192)
            }
            success = outFile.length() > 0L
        }
    }
    if (!success) {
        // Unlike the first pass, a null descriptor here throws IOException, and open or copy
        // errors reach the caller.
        dialog.context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
            FileInputStream(pfd.fileDescriptor).use { input ->
                FileOutputStream(outFile, false).use { output ->
                    input.copyTo(output, bufferSize = 8192)
                }
                success = outFile.length() > 0L
            }
        } ?: throw java.io.IOException("无法打开 URI（openInputStream / openFileDescriptor 均为空）")
    }
    // n is -1 at end of stream, which is why it is clamped to 0. A failed read counts as not
    // suspicious.
    val zeroHeaderSuspicious = outFile.length() >= 256L && runCatching {
        FileInputStream(outFile).use { ins ->
            val head = ByteArray(256)
            val n = ins.read(head)
            (0 until n.coerceAtLeast(0)).all { head[it] == 0.toByte() }
        }
    }.getOrDefault(false)
    if (zeroHeaderSuspicious) {
        // A null descriptor leaves the existing copy untouched, and errors from this pass reach
        // the caller.
        dialog.context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
            FileInputStream(pfd.fileDescriptor).use { input ->
                FileOutputStream(outFile, false).use { output ->
                    input.copyTo(output, bufferSize = 8192)
                }
            }
        }
    }
    if (outFile.length() == 0L) {
        throw java.io.IOException("复制后长度为 0，请确认文件权限或换用本地 .pcm / .wav 文件")
    }
    return outFile
}
