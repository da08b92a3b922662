/*
 * Runs a recording session over a Bluetooth link and gathers parsed packets into the parser's send
 * and receive buffers. connect() checks the adapter, prepares the lazily built BluetoothConnection
 * and reports progress through RecordUIListener. startRecord() clears both buffers and sends the
 * start command, and receiveOriginalData() takes raw responses. endRecord() sends the end command,
 * waits two seconds and hands back both buffers. Outgoing commands all pass through sendData,
 * whose first call builds the receiver holder that installs RecordDataReceiver as the connection's
 * read callback, while reConnectSppBluetooth restarts the shared core connection separately.
 */
package org.dalsaria.android.sdk.context

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.util.Log
import ble.notify.BleConnection
import bluetooth.gatt.BluetoothManager2
import bluetooth2.BluetoothConnection
import bluetooth.BluetoothCoreHolder
import app.device.protocol.PacketParser
import app.receiver.DefaultReceiverHolder
import app.receiver.ReceiverHolder
import app.receiver.RecordDataReceiver
import com.blankj.utilcode.util.StringUtils
import org.dalsaria.android.core.communication.BluetoothMode
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import app.util.ByteUtil
import app.util.LogUtil
import app.util.UpgradeLogCache
import listener.RecordUIListener
import org.dalsaria.android.sdk.R
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class RecordContext {

    private val TAG = "RecordContext"
    /**
     * Target of connect(); it must be set before that call, since connect() dereferences it with
     * !! and throws if it is null.
     */
    var bluetoothDeviceFromUI: BluetoothDevice? = null
    /**
     * Optional; every UI notification goes through a safe call, so with no listener set those
     * events are silently dropped.
     */
    var recordUIListener: RecordUIListener? = null

    /**
     * Built on first use and shared: handleRecord registers it as receiver, connect() prepares and
     * connects it, and sendData writes through it.
     */
    private val communicationMode: BluetoothMode by lazy { BluetoothConnection() }

    /**
     * Not built until sendData first touches it, so RecordDataReceiver only becomes the
     * connection's read callback once the first command has been sent.
     */
    private val handleRecord: ReceiverHolder by lazy {
        DefaultReceiverHolder().apply {
            receiver = communicationMode
            // Overwrites the connection's read callback and passes this RecordContext and the
            // holder to the new receiver.
            communicationMode.readFromCommunication = RecordDataReceiver(this@RecordContext, this)
        }
    }

    /**
     * Owns the sendBuffer and receiveBuffer of the current session; in this class only attachStart
     * clears them.
     */
    private val recordProtocolInquireAndAnalyze by lazy { PacketParser() }

    /**
     * Clearing before returning the command means each startRecord begins with empty buffers and
     * drops anything left from the previous session.
     */
    private fun attachStart(): ByteArray {
        recordProtocolInquireAndAnalyze.sendBuffer.clear()
        recordProtocolInquireAndAnalyze.receiveBuffer.clear()
        return byteArrayOf(82, 1)
    }

    /**
     * Unlike attachStart, leaves both buffers intact so endRecord can still return their contents.
     */
    private fun attachEnd(): ByteArray {
        return byteArrayOf(82, 0)
    }

    private fun sendData(data: ByteArray) {
        // A status of -1 counts as disconnected: the listener gets code 400000 with the
        // connection-lost text and the data is not sent.
        if (BluetoothMode.status == -1) {
            LogUtil.d(TAG, "STATUS_DIS_CONNECTED")
            recordUIListener?.updateUI(400000, StringUtils.getString(R.string.connection_lost_upgrade_failed_1af5d3))
            return
        }
        (handleRecord as DefaultReceiverHolder).let {
            val bluetoothConnection = it.receiver
            (bluetoothConnection as? BluetoothConnection)?.sendData(data)
        }
    }

    fun startRecord() {
        sendData(attachStart())
    }

    private fun handleOpusString(buffer: ArrayDeque<String>): String {
        return buffer.fold("") { acc, s ->
            acc + s
        }
    }

    /**
     * Every path returns 200 paired with a null second value.
     */
    fun receiveOriginalData(response: ByteArray): Pair<Int, Long?> {
        recordProtocolInquireAndAnalyze.also {
            // Responses shorter than four bytes are returned early, before any slicing of the
            // first two bytes.
            if (response.size < 4) {
                return Pair(200, null)
            }
            if (byteArrayOf().contentEquals(response.copyOfRange(0, 2))) {
                // 将录音数据添加到发送缓冲区
                it.sendBuffer.addAll(PacketParser.parseMessages(response))
            }
            if (byteArrayOf().contentEquals(response.copyOfRange(0, 2))) {
                // 将录音数据添加到接收缓冲区
                it.receiveBuffer.addAll(PacketParser.parseMessages(response))
            }
        }
        return Pair(200, null)
    }

    fun endRecord(): Array<ArrayDeque<String>> {
        sendData(attachEnd())
        // Blocks the calling thread for two seconds after the end command so packets still
        // arriving can reach the buffers; on the main thread this stalls the UI for that time.
        return runBlocking {

            delay(2000L)
            LogUtil.log(TAG, "Start")
            // Receive buffer goes at index 0 and send buffer at index 1, so callers must read them
            // in that order.
            val states = arrayOf(
                recordProtocolInquireAndAnalyze.receiveBuffer,
                recordProtocolInquireAndAnalyze.sendBuffer
            )
            LogUtil.log(TAG, "END")
            return@runBlocking states
        }
    }

    fun connect() {
        LogUtil.d(TAG, "dump connect connect connect connect")
        // With Bluetooth switched off the listener is asked to prompt the user, and no connection
        // attempt is made.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            recordUIListener?.showOpenBlueToothDevice()
            return
        }
        recordUIListener?.startConnect()
        // prepare() runs before every connect attempt on the same shared connection.
        communicationMode.prepare()
        communicationMode.connect(bluetoothDeviceFromUI!!, {
        }, {
            // On success the high connection priority is requested before the UI is told; the
            // first callback does nothing.
            requestConnectionPriority()
            recordUIListener?.showConnectSuccess()
        }, {
            recordUIListener?.showDisConnected()
        }, {
            recordUIListener?.showConnectFail()
        })
    }


    /**
     * 请求高优先级 链接
     */
    @SuppressLint("MissingPermission")
    private fun requestConnectionPriority() {
        // Only a BleConnection gets the priority request, and a null gatt from BluetoothManager2
        // turns it into a no-op.
        if (communicationMode is BleConnection) {
            BluetoothManager2.getInstance().gatt.let {
                it?.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
            }
        }
    }

    private fun storageOpusFile(opusString: String, fileName: String): Boolean {
        val result = runBlocking(CoroutineName("storage")) {
            val filename = SimpleDateFormat("yyyy_MM_dd-HH_mm_ss").format(Date(System.currentTimeMillis())) + "_" + fileName
            val file = if (UpgradeLogCache.files[filename] != null && UpgradeLogCache.files[filename] != null) {
                UpgradeLogCache.files[filename]
            } else {
                LogUtil.e("attachDownloadFile", "application is null")
                null
            }
            if (file == null) {
                return@runBlocking false
            }
            val deferred = async(CoroutineName("storage_async")) {
                val file1 = UpgradeLogCache.files[file.name]
                if (file1 != null && ByteUtil.createFile(file1)) {
                    if (!ByteUtil.createFile(file1)) {
                        Log.e("FileIOUtils", "create file <$file1> failed.")
                    } else {
                        // Append the content to the file
                        var writer: BufferedWriter? = null
                        try {
                            writer = BufferedWriter(FileWriter(file1, true))
                            writer.write(opusString)
                            return@async true
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } finally {
                            try {
                                writer?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                false
            }
            return@runBlocking deferred.await()
        }
        println("$fileName storage result=$result")
        return result
    }

    fun reConnectSppBluetooth() {
        val core = BluetoothCoreHolder.instance
        // Stops the shared core first, then reconnects its existing connection to that
        // connection's own device; with no connection only the stop happens, and a null device
        // throws.
        core.stop()
        val connection = core.connection
        connection?.let {
            connection.connect(it.device!!)
        }
    }

}
