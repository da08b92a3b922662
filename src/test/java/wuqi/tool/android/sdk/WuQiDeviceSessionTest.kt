/*
 * Runs RecordApi's stop-record call through a WuQiDeviceSession over SPP on Robolectric's shadow
 * Bluetooth. The session binds the API once the device is ready. A separate thread then plays the
 * earbuds on the shadow socket: it reads the frame the API wrote and writes back a Response frame
 * with the same server type, command id and seq and a single zero content byte. The test checks
 * that the frame was StopRecord for the record service and that the result is a success with
 * doRequest code 0.
 */
package wuqi.tool.android.sdk

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wuqi.tool.android.all.bluetooth.device.SPPDevice
import wuqi.tool.android.all.protocol.audio.AudioMessageRequestBase
import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase
import wuqi.tool.android.all.protocol.audio.CommandType
import wuqi.tool.android.all.protocol.audio.FrameType
import wuqi.tool.android.all.protocol.audio.ServerType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WuQiDeviceSessionTest {

    @Test
    fun stopRecordGoesOverTheSppLinkAndTakesTheEarbudsAnswer() = runBlocking {
        WuQiSdkRuntime.context = RuntimeEnvironment.getApplication()
        val earbuds = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        val session = WuQiDeviceSession(WuQiDeviceSession.createDevice(earbuds, WuQiDeviceSession.Transport.SPP))
        val recordApi = RecordApi()

        // Waits up to 5000 for the device to be ready before binding RecordApi, and must report
        // that the bind happened.
        assertTrue(session.bindWhenReady(recordApi, 5000))
        assertTrue(session.device.ready)

        // The earbuds' side of the RFCOMM link: read the request frame, answer with state 0 and the same seq.
        val socket = SPPDevice::class.java.getDeclaredField("socket").apply { isAccessible = true }
            .get(session.device) as BluetoothSocket
        val heard = AudioMessageResponseBase()
        val earbudsThread = Thread {
            val buffer = ByteArray(256)
            // read blocks until the API writes its request, which is why the thread can start
            // before the stop call. n is the frame's length, and copyOf(n) trims the buffer to it.
            val n = shadowOf(socket).outputStreamSink.read(buffer)
            heard.loadBytes(buffer.copyOf(n))
            val reply = object : AudioMessageRequestBase() {
                override val frameType = FrameType.Response.value
                override val serverType = heard.serverType
                override val commandId = heard.commandId
            }.apply {
                seq = heard.seq
                content = byteArrayOf(0)
            }.data
            // Writing into inputStreamFeeder puts the reply on the socket's inbound stream, where
            // the device's reader picks it up.
            shadowOf(socket).inputStreamFeeder.apply { write(reply); flush() }
        }.apply { start() }

        val result = recordApi.stopRecordWithDiagnosticsSuspend()
        // The join is bounded so a thread that never got a frame cannot hang the test. heard is
        // checked only after the join.
        earbudsThread.join(2000)

        assertEquals(ServerType.RecordService.value, heard.serverType)
        assertEquals(CommandType.StopRecord.value, heard.commandId)
        assertTrue(result.message, result.success)
        assertEquals(0, result.doRequestCode)
        session.disconnect()
    }
}
