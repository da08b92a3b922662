/*
 * Resolves a display name and stops with a toast when isAudioFile rejects it. It then prefers a
 * readable file from UriUtils.uri2File and falls back to copyUriToCache, and it changes dialog
 * state only on success.
 */
package app.welnovel

import android.net.Uri
import app.insets.showToast
import com.blankj.utilcode.util.UriUtils
import com.galtavo.transaient.ui.call_translation.WelnoVelPcmPlayDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 导入选中的 PCM/WAV：校验文件类型，能直接读到本地文件就直接使用，否则在 IO 线程拷贝到 cache，
 * 再把结果记到对话框上并显示文件名和大小。
 */
internal suspend fun WelnoVelPcmPlayDialog.importPickedAudio(uri: Uri) {
    try {
        var name = queryDisplayName(uri)
        if (name.isBlank()) {
            name = uri.lastPathSegment ?: "picked_audio.pcm"
        }
        if (!isAudioFile(name, uri)) {
            showToast("请选择 .pcm 裸流或 .wav（16kHz / 16bit PCM，单声道或双声道交错）")
            return
        }
        val local = runCatching { UriUtils.uri2File(uri) }.getOrNull()
            ?.takeIf { it.exists() && it.canRead() }
        val copied = local ?: withContext(Dispatchers.IO) {
            copyUriToCache(this@importPickedAudio, name, uri)
        }
        // These are set only after a file is obtained, so a failed import keeps the previous
        // selection.
        pcmFile = copied
        pickedUri = uri
        binding.selectedFileText.text =
            "已选择：${copied.name}（${copied.length()} 字节）"
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        showToast("复制文件失败：${e.message ?: e.javaClass.simpleName}")
    }
}
