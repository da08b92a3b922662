/*
 * A dialog that lets the user pick a .pcm or .wav file through the system content picker. onCreate
 * registers a result launcher on the host FragmentActivity's registry, and dismiss unregisters it.
 * A picked URI is kept only when isAudioFile accepts it, and its display name is then shown. The
 * byte helpers inspect raw audio data: non-zero counts, ASCII tags and little-endian integers.
 */
package com.galtavo.transaient.ui.call_translation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.insets.setThrottledClickListener
import com.galtavo.transaient.databinding.DialogWelnoVelPcmPlayBinding
import com.galtavo.transaient.ui.base.BaseDialog
import java.io.File

class WelnoVelPcmPlayDialog(
    context: Context,
    themeResId: Int
) : BaseDialog(context, themeResId) {

    private fun queryDisplayName(uri: Uri): String {
        // Returns "" if the cursor is null, the column is missing, there are no rows, the value is
        // null, or the query throws.
        return runCatching {
            context.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME),
                null,
                null,
                null
            )?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index).orEmpty() else ""
            }.orEmpty()
        }.getOrDefault("")
    }

    // Accepts by file name, then by URI path, then by MIME type
    private fun isAudioFile(name: String, uri: Uri): Boolean {
        val n = name.trim().lowercase()
        // For example, " Voice.WAV" trims and lowercases to "voice.wav" and is accepted here.
        if (n.endsWith(".pcm") || n.endsWith(".wav")) return true
        val urlLast = uri.lastPathSegment?.lowercase().orEmpty()
        if (urlLast.endsWith(".pcm") || urlLast.endsWith(".wav")) return true
        // A throwing getType becomes null, which fails both checks below.
        val mime = runCatching { context.contentResolver.getType(uri)?.lowercase() }.getOrNull()
        return mime == "application/octet-stream" || mime?.startsWith("audio/") == true
    }

    // Counts non-zero bytes within the first 512 bytes
    private fun countNonZeroBytes(bytes: ByteArray): Int {
        if (bytes.isEmpty()) return 0
        // A 1000-byte array only has indexes 0 through 511 checked.
        val len = bytes.size.coerceAtMost(512)
        var count = 0
        for (i in 0 until len) if (bytes[i] != 0.toByte()) count++
        return count
    }

    private fun ByteArray.matchesAsciiAt(offset: Int, value: String): Boolean {
        // Only the first four characters of value are compared, so value must hold at least four
        // ASCII characters.
        if (offset + 4 > size) return false
        val expected = value.toByteArray(Charsets.US_ASCII)
        for (i in 0 until 4) {
            if (this[offset + i] != expected[i]) return false
        }
        return true
    }

    private fun ByteArray.readInt32LE(offset: Int): Int {
        // Masking with 0xff stops negative bytes from sign-extending. For example, 0x44, 0xAC,
        // 0x00, 0x00 gives 68 + 44032 = 44100. offset + 3 must lie inside the array.
        return ((this[offset].toInt() and 0xff)) or
               ((this[offset + 1].toInt() and 0xff) shl 8) or
               ((this[offset + 2].toInt() and 0xff) shl 16) or
               ((this[offset + 3].toInt() and 0xff) shl 24)
    }

    private fun ByteArray.readInt16LE(offset: Int): Int {
        // For example, 0x01, 0x00 reads as 1. offset + 1 must lie inside the array.
        return (this[offset].toInt() and 0xff) or
               ((this[offset + 1].toInt() and 0xff) shl 8)
    }

    private fun ByteArray.isWaveHeader(): Boolean {
        // Checks "RIFF" at byte 0 and "WAVE" at byte 8, skipping the size field in bytes 4 to 7.
        return size >= 12 && matchesAsciiAt(0, "RIFF") && matchesAsciiAt(8, "WAVE")
    }


    private lateinit var binding: DialogWelnoVelPcmPlayBinding
    private var pcmFile: File? = null
    private var pickedUri: Uri? = null
    /**
     * Stays null when the context has no FragmentActivity, and then the pick button does nothing.
     */
    private var pickLauncher: ActivityResultLauncher<Intent>? = null

    override fun isTranslationDialog(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogWelnoVelPcmPlayBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        applyFullColorBackground()

        // The file picker can only be registered when hosted by a FragmentActivity
        val activity = app.insets.ViewExtensions.findActivity(context) as? FragmentActivity
        if (activity != null) {
            // A launcher registered straight on the registry must be unregistered by hand. The
            // identity hash keeps the key unique per dialog instance.
            pickLauncher = activity.activityResultRegistry.register(
                "call_translation_pcm_pick_${System.identityHashCode(this)}",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                val uri = result.data?.data
                // A cancelled pick or a missing URI leaves the earlier choice and label as they
                // were.
                if (result.resultCode == Activity.RESULT_OK && uri != null) {
                    val name = queryDisplayName(uri)
                    if (isAudioFile(name, uri)) {
                        pickedUri = uri
                        binding.dialogWelnoVelPcmPlayPathTv.text = name
                    }
                }
            }
        }

        // Taps on the root outside the panel close the dialog.
        binding.dialogWelnoVelPcmPlayRoot.setThrottledClickListener(200L) { dismiss() }

        // Consumes taps so they don't reach the root
        binding.dialogWelnoVelPcmPlayPanel.setThrottledClickListener(200L) {}

        binding.dialogWelnoVelPcmPlayCloseTv.setThrottledClickListener(200L) { dismiss() }

        binding.dialogWelnoVelPcmPlayPickTv.setThrottledClickListener(200L) {
            pickLauncher?.launch(
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    // Any type is offered, limited to openable content, and isAudioFile filters
                    // the result afterwards.
                    type = "*/*"
                    addCategory(Intent.CATEGORY_OPENABLE)
                }
            )
        }

        binding.dialogWelnoVelPcmPlaySendTv.setThrottledClickListener(200L) {}
    }

    override fun dismiss() {
        // Unregistering first releases the callback, which holds this dialog and its binding.
        pickLauncher?.unregister()
        super.dismiss()
    }
}
