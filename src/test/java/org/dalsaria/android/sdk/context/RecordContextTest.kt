/*
 * Runs RecordContext's connect path against Robolectric's shadow Bluetooth adapter and socket.
 * Each test enables the adapter, gives the context a remote device and a RecordUIListener, calls
 * connect and waits for showConnectSuccess. It then reads the private socket field of the
 * ConnectedThread held by the shared BluetoothCoreHolder connection to reach the socket's far end.
 * One test reads what startRecord wrote, and the other closes the inbound stream and checks which
 * thread got showDisConnected. tearDown stops the holder and resets BluetoothMode.status, static
 * state that would otherwise carry into the next test.
 */
package org.dalsaria.android.sdk.context

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.os.Looper
import bluetooth.BluetoothCoreHolder
import bluetooth.ConnectedThread
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.waitFor
import listener.RecordUIListener
import org.dalsaria.android.core.communication.BluetoothMode
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/** Recording from the earbuds: the record context connects over SPP and sends the start command. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecordContextTest {

    @After
    fun tearDown() {
        BluetoothCoreHolder.instance.stop()
        BluetoothMode.status = 0
    }

    @Test
    fun startCommandReachesTheEarbudsOnceTheSppLinkIsUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val record = RecordContext()
        val connected = CountDownLatch(1)
        record.recordUIListener = object : RecordUIListener {
            override fun showConnectFail() {}
            override fun showConnectSuccess() {
                // startRecord is called inside the success callback, so the command goes out on a
                // link that is up. The latch opens only after that call has returned.
                record.startRecord()
                connected.countDown()
            }
            override fun showDisConnected() {}
            override fun showOpenBlueToothDevice() {}
            override fun startConnect() {}
            override fun updateUI(what: Int, obj: Any?) {}
        }
        record.bluetoothDeviceFromUI = adapter.getRemoteDevice("00:11:22:33:44:66")

        record.connect()

        waitFor { connected.count == 0L }
        // The live connection is reached through the shared holder. The socket field is private,
        // hence the reflection.
        val thread = BluetoothCoreHolder.instance.connection!!.connectedThread!!
        val socket = ConnectedThread::class.java.getDeclaredField("socket").apply { isAccessible = true }
            .get(thread) as BluetoothSocket
        val heard = ByteArray(2)
        // outputStreamSink yields what the code wrote to the socket. Reading two bytes takes the
        // first two it sent, which must be exactly the start command.
        shadowOf(socket).outputStreamSink.read(heard)
        assertArrayEquals(byteArrayOf(82, 1), heard)
    }

    @Test
    fun aDroppedSppLinkIsReportedOnTheMainThread() {
        Utils.init(RuntimeEnvironment.getApplication())
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val record = RecordContext()
        var connected = false
        // An AtomicReference, because showDisConnected may run on a thread other than the test's
        // and its thread is compared below.
        val droppedOn = AtomicReference<Thread>()
        record.recordUIListener = object : RecordUIListener {
            override fun showConnectFail() {}
            override fun showConnectSuccess() {
                connected = true
            }
            override fun showDisConnected() {
                droppedOn.set(Thread.currentThread())
            }
            override fun showOpenBlueToothDevice() {}
            override fun startConnect() {}
            override fun updateUI(what: Int, obj: Any?) {}
        }
        record.bluetoothDeviceFromUI = adapter.getRemoteDevice("00:11:22:33:44:67")
        record.connect()
        waitFor { connected }
        val thread = BluetoothCoreHolder.instance.connection!!.connectedThread!!
        val socket = ConnectedThread::class.java.getDeclaredField("socket").apply { isAccessible = true }
            .get(thread) as BluetoothSocket

        // the earbuds end the link: the reader sees the end of its stream
        shadowOf(socket).inputStreamFeeder.close()

        waitFor { droppedOn.get() != null }
        // The drop is seen by the reader of the stream, yet showDisConnected must run on the main
        // looper's thread.
        assertSame(Looper.getMainLooper().thread, droppedOn.get())
    }
}
