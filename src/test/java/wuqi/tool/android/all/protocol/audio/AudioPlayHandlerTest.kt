/*
 * Tests how SPPAudioPlayHandler matches replies to requests. Each test sets a writeDelegate that
 * plays the earbuds. It sees every frame doRequest writes, builds a Response frame with the same
 * server type, command id and seq through earbudsReply, and feeds bytes back through handleData,
 * either inline or from another thread. The cases are: the written frame's fields, the decoded
 * StartRecordResponse, a reply split in two behind stray bytes, a reply that arrives before the
 * wait, an Indication frame sharing the seq, a timeout, and a send after onTransportDisconnected.
 */
package wuqi.tool.android.all.protocol.audio

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import wuqi.tool.android.all.bluetooth.device.IDataWriteDelegate
import wuqi.tool.android.all.protocol.audio.message.transdown.AudioDataTransRequest
import wuqi.tool.android.all.protocol.audio.message.transup.StartRecordRequest
import wuqi.tool.android.all.protocol.audio.message.transup.StartRecordResponse

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPlayHandlerTest {

    /** The earbuds' side: reads the request frame and answers with a reply frame of the same seq. */
    private fun earbudsReply(request: ByteArray, replyContent: ByteArray): ByteArray {
        // The request frame is read with the response parser, so loadBytes yields its seq, server
        // type and command id.
        val heard = AudioMessageResponseBase().apply { loadBytes(request) }
        // An anonymous request base lets the reply copy the heard server type and command id.
        // frameType Response marks it as an answer, and data gives the encoded frame.
        return object : AudioMessageRequestBase() {
            override val frameType = FrameType.Response.value
            override val serverType = heard.serverType
            override val commandId = heard.commandId
        }.apply {
            seq = heard.seq
            content = replyContent
        }.data
    }

    @Test
    fun startRecordGetsTheEarbudsNegotiatedFormat() {
        val handler = SPPAudioPlayHandler()
        val written = mutableListOf<ByteArray>()
        handler.writeDelegate = object : IDataWriteDelegate {
            override fun writeData(data: ByteArray) {
                written += data
                // state 0, two channels, 48000 Hz little-endian; split in two chunks with noise before it.
                val reply = byteArrayOf(0x00, 0x7F) + earbudsReply(data, byteArrayOf(0, 2, 0x80.toByte(), 0xBB.toByte(), 0, 0))
                Thread {
                    // The delay lets doRequest begin waiting before any byte arrives.
                    Thread.sleep(100)
                    // The first seven bytes are the two noise bytes and the first five frame
                    // bytes. handleData must therefore skip the noise and keep the partial frame
                    // until the rest comes.
                    handler.handleData(reply.copyOfRange(0, 7))
                    handler.handleData(reply.copyOfRange(7, reply.size))
                }.start()
            }
        }

        // Blocks for the matching reply within the 3000 timeout.
        val response = handler.doRequest<StartRecordRequest, StartRecordResponse>(StartRecordRequest(), 3000)

        assertEquals(1, written.size)
        val sent = AudioMessageResponseBase().apply { loadBytes(written[0]) }
        assertEquals(ServerType.RecordService.value, sent.serverType)
        assertEquals(CommandType.StartRecord.value, sent.commandId)
        assertEquals(11, sent.content.size)
        val rsp = response.response
        assertNotNull(rsp)
        rsp!!
        assertEquals(0.toByte(), rsp.state)
        assertEquals(2.toUByte(), rsp.channels)
        // Content bytes 0x80 and 0xBB read little-endian give 0xBB80, which is 48000.
        assertEquals(48000u, rsp.sampleRate)
    }

    @Test
    fun replyThatArrivesBeforeTheWaitStillWakesTheRequest() {
        val handler = SPPAudioPlayHandler()
        handler.writeDelegate = object : IDataWriteDelegate {
            override fun writeData(data: ByteArray) =
                handler.handleData(earbudsReply(data, byteArrayOf(0, 2, 0x80.toByte(), 0xBB.toByte(), 0, 0)))
        }
        val response = handler.doRequest<StartRecordRequest, StartRecordResponse>(StartRecordRequest(), 3000)
        assertEquals(0.toByte(), response.response?.state)
    }

    @Test
    fun requestWithoutReplyTimesOut() {
        val handler = SPPAudioPlayHandler()
        handler.writeDelegate = object : IDataWriteDelegate {
            override fun writeData(data: ByteArray) = Unit
        }
        // Nothing answers, so only the timeout ends the wait. The short 200 keeps the test quick.
        val response = handler.doRequest<StartRecordRequest, StartRecordResponse>(StartRecordRequest(), 200)
        assertEquals(-1, response.code)
        assertEquals("request timeout", response.message)
        assertNull(response.response)
    }

    @Test
    fun recordDataWithTheSameSeqDoesNotAnswerTheRequest() {
        val handler = SPPAudioPlayHandler()
        handler.writeDelegate = object : IDataWriteDelegate {
            override fun writeData(data: ByteArray) {
                val heard = AudioMessageResponseBase().apply { loadBytes(data) }
                // Recording is still streaming: an uplink audio frame whose own counter matches the seq comes first.
                val recordData = object : AudioMessageRequestBase() {
                    override val frameType = FrameType.Indication.value
                    override val serverType = ServerType.RecordService.value
                    override val commandId = CommandType.AudioData.value
                }.apply {
                    seq = heard.seq
                    content = byteArrayOf(0x05, 0x00, 0x26, 0x18, 1, 2, 3, 4)
                }.data
                val reply = earbudsReply(data, byteArrayOf(0, 2, 0x80.toByte(), 0xBB.toByte(), 0, 0))
                Thread {
                    // Handled before the real reply. If matching went by seq alone, doRequest
                    // would return this frame and the channel and rate checks below would fail.
                    handler.handleData(recordData)
                    Thread.sleep(100)
                    handler.handleData(reply)
                }.start()
            }
        }
        val response = handler.doRequest<StartRecordRequest, StartRecordResponse>(StartRecordRequest(), 3000)
        assertEquals(0, response.code)
        assertEquals(2.toUByte(), response.response?.channels)
        assertEquals(48000u, response.response?.sampleRate)
    }

    @Test
    fun audioDataAfterTheLinkDroppedIsNotReportedAsSent() {
        val handler = SPPAudioPlayHandler()
        handler.writeDelegate = object : IDataWriteDelegate {
            override fun writeData(data: ByteArray) = Unit
        }
        // The link is marked down before sending. Even with needResponse false, the request must
        // then come back with -4 instead of counting as sent.
        handler.onTransportDisconnected()
        val request = AudioDataTransRequest().apply {
            needResponse = false
            content = ByteArray(40)
        }
        val response = handler.doRequest<AudioDataTransRequest, AudioMessageResponseBase>(request, 200)
        assertEquals(-4, response.code)
    }
}
