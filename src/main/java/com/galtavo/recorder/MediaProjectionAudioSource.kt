/*
 * Builds an AudioRecord that captures other apps' playback through a MediaProjection, instead of
 * from a microphone. The projection comes from a screen-capture consent result code and Intent.
 * buildAudioRecord runs up to MAX_RETRY_COUNT attempts. Each attempt requests a fresh projection,
 * builds a capture record matching media, game and unknown usages, and checks that it initialized.
 * A refused consent code fails at once without retrying, other failures pause and retry, and the
 * last failure becomes the cause of the final exception.
 */
package com.galtavo.recorder

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.projection.MediaProjectionManager
import android.util.Log
import androidx.annotation.RequiresPermission

/**
 * 使用 Intent + ResultCode 创建 AudioRecord（用于 MediaProjection）
 *
 * 包含参数验证、重试机制和异常处理
 */
@SuppressLint("NewApi")
internal class MediaProjectionAudioSource(
    val context: Context,
    val resultCode: Int,
    val resultData: Intent
) : AudioRecordSource() {

    companion object {
        /**
         * This is the total number of attempts, not extra retries: with 3, the pauses are 100 ms
         * after the first failure and 200 ms after the second, with none after the third.
         */
        private const val MAX_RETRY_COUNT = 3
    }

    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    override fun buildAudioRecord(config: WaveConfig, bufferSize: Int): AudioRecord {
        // 重试机制
        var lastException: Exception? = null

        // Each pass calls getMediaProjection again, so a projection from a failed pass is never
        // reused.
        for (attempt in 1..MAX_RETRY_COUNT) {
            try {
                val projectionManager =
                    context.getSystemService(MediaProjectionManager::class.java)
                        ?: throw IllegalStateException("MediaProjectionManager is not available")

                // 详细日志
                android.util.Log.d(
                    "MediaProjection",
                    "Attempt $attempt: resultCode=$resultCode, resultData=$resultData"
                )

                // 验证resultCode
                // Activity.RESULT_CANCELED 是 0，如果是0说明用户拒绝了权限
                if (resultCode != -1) { // Activity.RESULT_OK is usually -1
                    // -1 equals Activity.RESULT_OK; any other code, such as 0 for RESULT_CANCELED,
                    // throws here, and the catch below rethrows it without retrying because its
                    // message contains "Invalid resultCode".
                    throw IllegalStateException("Invalid resultCode: $resultCode. User may have denied permission.")
                }

                // 尝试获取MediaProjection
                val mediaProjection = projectionManager.getMediaProjection(resultCode, resultData)
                    ?: throw IllegalStateException("Failed to get MediaProjection. This might be due to expired permission or invalid intent.")

                val format = AudioFormat.Builder()
                    .setEncoding(config.audioEncoding)
                    .setSampleRate(config.sampleRate)
                    .setChannelMask(config.channels)
                    .build()

                // If the builder throws, the projection created in this pass is stopped before the
                // error reaches the retry handler.
                val audioRecord = try {
                    AudioRecord.Builder()
                    .setAudioFormat(format)
                    .setBufferSizeInBytes(bufferSize)
                    .setAudioPlaybackCaptureConfig(
                        AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                            .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                            .addMatchingUsage(AudioAttributes.USAGE_GAME)
                            .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                            .build()
                    )
                    .build()
                } catch (e: Exception) {
                    mediaProjection.stop()
                    throw e
                }

                // 验证AudioRecord状态
                if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
                    // Releases the record and stops the projection before throwing, so the next
                    // attempt does not start while this one's resources are still held.
                    audioRecord.release()
                    mediaProjection.stop()
                    throw IllegalStateException("AudioRecord failed to initialize, state: ${audioRecord.state}")
                }

                return audioRecord

            } catch (e: Exception) {
                e.printStackTrace()
                lastException = e
                android.util.Log.w(
                    "MediaProjection",
                    "Attempt $attempt failed to build AudioRecord: ${e.message}"
                )

                // 如果是权限问题，不要重试
                if (e.message?.contains("Invalid resultCode") == true ||
                    e.message?.contains("User may have denied permission") == true
                ) {
                    // Consent failures are recognised by message text, so rewording the exception
                    // above would make them retry like any other failure.
                    throw e
                }

                // 等待一段时间后重试
                if (attempt < MAX_RETRY_COUNT) {
                    try {
                        Thread.sleep(100L * attempt) // 递增延迟:100ms, 200ms
                    } catch (interruptedException: InterruptedException) {
                        // Restores the interrupt flag and abandons the remaining attempts; control
                        // falls through to the final exception, with the last failure as its
                        // cause.
                        Thread.currentThread().interrupt()
                        break
                    }
                }
            }
        }

        // 所有重试都失败了
        throw IllegalStateException(
            "Failed to build AudioRecord after $MAX_RETRY_COUNT attempts",
            lastException
        )
    }

}
