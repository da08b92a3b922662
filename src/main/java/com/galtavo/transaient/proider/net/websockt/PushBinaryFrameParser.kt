/*
 * Turns a push_binary_message JSON string into a PushBinaryFrame. parse first streams the message
 * with a strict JsonReader, reading the data array straight into bytes and handing ext to Gson
 * while skipping other fields. If that throws, it logs and parses the whole message through
 * WebSocketByteResponseBean instead. Both paths keep only the low 8 bits of each value and give an
 * empty array when data is absent.
 */
package com.galtavo.transaient.proider.net.websockt

import android.util.Log
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.websockt.bean.WebSocketByteResponseBean
import com.galtavo.transaient.proider.net.websockt.bean.WebSocketExtBean
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.ByteArrayOutputStream
import java.io.StringReader

object PushBinaryFrameParser {

    private const val TAG = "PushBinaryFrameParser"

    fun parse(message: String): PushBinaryFrame = try {
        parseWithJsonReader(message)
    } catch (e: Exception) {
        Log.w(TAG, "push_binary JsonReader 解析失败，回退 Gson 全量解析", e)
        parseWithGsonFallback(message)
    }

    private fun parseWithJsonReader(message: String): PushBinaryFrame {
        val gson = GsonHelper.gson
        JsonReader(StringReader(message)).use { reader ->
            reader.isLenient = false
            var ext: WebSocketExtBean? = null
            var audioBytes: ByteArray? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "data" -> audioBytes = readDataFieldAsBytes(reader)
                    "ext" -> ext = gson.fromJson(reader, WebSocketExtBean::class.java)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // A missing data field yields an empty array, never null.
            return PushBinaryFrame(audioBytes = audioBytes ?: ByteArray(0), ext = ext)
        }
    }

    private fun readDataFieldAsBytes(reader: JsonReader): ByteArray {
        return when (reader.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                // 4096 is only the initial buffer capacity; it grows as needed.
                val bos = ByteArrayOutputStream(4096)
                reader.beginArray()
                while (reader.hasNext()) {
                    when (reader.peek()) {
                        JsonToken.NUMBER -> {
                            // Read as double, then masked: 255 and -1 both become byte 0xFF, and
                            // 256 becomes 0.
                            val v = reader.nextDouble().toLong() and 0xFFL
                            bos.write(v.toInt())
                        }
                        // Null and non-numeric elements are dropped, so the result can be shorter
                        // than the JSON array.
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                reader.endArray()
                bos.toByteArray()
            }
            JsonToken.NULL -> {
                reader.nextNull()
                ByteArray(0)
            }
            else -> {
                // Any other value, such as a string or object, is consumed and yields no bytes.
                reader.skipValue()
                ByteArray(0)
            }
        }
    }

    private fun parseWithGsonFallback(message: String): PushBinaryFrame {
        val bean = WebSocketByteResponseBean.parseAsrResult(message)
        val audio = bean.data?.let { arr ->
            ByteArray(arr.size) { i -> (arr[i] and 0xFF).toByte() }
        } ?: ByteArray(0)
        return PushBinaryFrame(audioBytes = audio, ext = bean.ext)
    }
}
