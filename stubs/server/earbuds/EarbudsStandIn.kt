package earbuds

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.ParcelUuid
import com.dalsaria.aw01.services.bluetooth.core.pack.codec.EarphoneSppBusinessBinaryCodec
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame.FrameEarphonePackParser
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandSppTransport
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the translation earbuds themselves (a device, not rebuilt): one paired, connected classic Bluetooth headset
 * in Robolectric's adapter whose SPP command channel (UUID 2023, the one EarphoneCommandSppTransport opens) is
 * served here through Robolectric's BluetoothSocket shadow. It reads the app's command frames and answers
 * each in the earbuds' bare business framing (ser, cmd, 16-bit LE length, payload): the device info reply
 * carries its state (TWS link, each bud's battery, the case's battery, firmware version, the feature switches);
 * set commands change that state (touch keys and what each key does too) and are answered with their own payload; the record file list query is
 * answered with the recordings the asked bud keeps; other commands are answered with an empty payload. No
 * audio, recording transfer, OTA or case link.
 */
class EarbudsStandIn(
    context: Context,
    val address: String = "A4:C1:38:20:23:01",
    val name: String = "Nordvale Air 1S",
) {
    /** The state the device info reply carries, one byte each in the reply's slot order. */
    var leftBattery = 80
    var rightBattery = 75
    var caseBattery = 60
    var firmwareVersion = 182
    var eq = 0
    var lowLatency = 0
    var leftFind = 0
    var rightFind = 0

    /** The recordings each bud keeps (0 left, 1 right), as (file number, length in bytes). */
    val recordings = mutableMapOf(
        0 to mutableListOf(1L to 48_000L, 2L to 96_000L),
        1 to mutableListOf(3L to 64_000L),
    )

    /** The touch keys: 1 they work, 0 locked. */
    var touchKeys = 1
    /** What each key does outside calls (double, triple click, long press, single click; left, right each). */
    val noCallKeys = ByteArray(8)
    /** What each key does in a call (double, triple click, long press; left, right each). */
    val callKeys = ByteArray(6)

    /** Every command the app sent, as (ser, cmd), in order. */
    val received: MutableList<Pair<Byte, Byte>> = Collections.synchronizedList(mutableListOf())

    val device: BluetoothDevice
    private val frameParser = FrameEarphonePackParser()

    init {
        val app = context.applicationContext as android.app.Application
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN
        )
        val adapter: BluetoothAdapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        // A headset that the system holds connected, as the app's classic-device scan keeps only those.
        shadowOf(device).setBluetoothClass(
            ReflectionHelpers.callConstructor(
                BluetoothClass::class.java,
                ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)
            )
        )
        shadowOf(device).setConnected(true)
        shadowOf(device).setUuids(arrayOf(ParcelUuid.fromString(EarphoneCommandSppTransport.SPP_UUID_COMMAND)))
        shadowOf(adapter).setBondedDevices(setOf(device))
        // Robolectric hands out one RFCOMM socket for every device; taking it here joins its streams to
        // this device before the app opens the channel.
        val socket = device.createRfcommSocketToServiceRecord(UUID.fromString(EarphoneCommandSppTransport.SPP_UUID_COMMAND))
        val fromApp = shadowOf(socket).outputStreamSink
        val toApp = shadowOf(socket).inputStreamFeeder
        current = this
        if (served.add(socket)) {
            Thread({ serve(fromApp, toApp) }, "earbuds-stand-in-$address").apply { isDaemon = true }.start()
        }
    }

    /** The earbuds are switched off: the phone no longer holds them connected, and they answer nothing. */
    fun stop() {
        if (current === this) current = null
        shadowOf(device).setConnected(false)
    }

    private companion object {
        /**
         * The earbuds switched on last. A channel that the app opened to earlier earbuds (its Bluetooth stack
         * outlives a test) reaches these, as one socket stands for the one device.
         */
        @Volatile var current: EarbudsStandIn? = null
        val served: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

        fun serve(fromApp: InputStream, toApp: OutputStream) {
            var buffer = ByteArray(0)
            val chunk = ByteArray(1024)
            while (true) {
                val n = try {
                    fromApp.read(chunk)
                } catch (e: IOException) {
                    // A piped stream reports its writer thread gone between the app's writes: wait for the next one.
                    Thread.sleep(20)
                    continue
                }
                if (n < 0) {
                    Thread.sleep(20)
                    continue
                }
                buffer += chunk.copyOf(n)
                while (true) {
                    val frameLength = completeFrameLength(buffer) ?: break
                    val wire = buffer.copyOfRange(0, frameLength)
                    buffer = buffer.copyOfRange(frameLength, buffer.size)
                    current?.answer(wire)?.let {
                        toApp.write(it)
                        toApp.flush()
                    }
                }
            }
        }

        /** A link frame: its soft head, a byte, then the LE length of what follows the 4-byte header. */
        private fun completeFrameLength(buffer: ByteArray): Int? {
            if (buffer.size < 4) return null
            val length = 4 + ((buffer[2].toInt() and 0xFF) or ((buffer[3].toInt() and 0xFF) shl 8))
            return if (buffer.size >= length) length else null
        }
    }

    @Synchronized
    private fun answer(wire: ByteArray): ByteArray? {
        val business = if (wire[0] == ByteValue.FRAME_SOFT) {
            frameParser.onParser(wire)?.businessPackInfo ?: return null
        } else {
            EarphoneSppBusinessBinaryCodec.unpack(wire)
        }
        val id = EarphoneID.values().firstOrNull { it.ser_id == business.ser && it.cmd_id == business.cmd } ?: return null
        received += business.ser to business.cmd
        val request = business.data ?: ByteArray(0)
        val payload = when (id) {
            EarphoneID.GET_DEVICE_INFO -> deviceInfo()
            EarphoneID.SET_EQ -> request.also { if (it.isNotEmpty()) eq = it[0].toInt() }
            EarphoneID.SET_LOW_LATENCY_STATE -> request.also { if (it.isNotEmpty()) lowLatency = it[0].toInt() }
            EarphoneID.SET_EARPHONE_FIND_STATE -> request.also {
                if (it.size >= 2) {
                    leftFind = it[0].toInt()
                    rightFind = it[1].toInt()
                }
            }
            EarphoneID.GET_EARPHONE_FIND_STATE -> byteArrayOf(leftFind.toByte(), rightFind.toByte())
            EarphoneID.GET_EQ_STATE -> byteArrayOf(eq.toByte())
            EarphoneID.GET_KEYEVENT_STATE -> byteArrayOf(touchKeys.toByte())
            EarphoneID.SET_KEYEVENT_STATE -> request.also { if (it.isNotEmpty()) touchKeys = it[0].toInt() }
            EarphoneID.GET_NO_CALL_CUSTOM_KEYEVENT -> noCallKeys.copyOf()
            EarphoneID.SET_NO_CALL_CUSTOM_KEYEVENT -> request.also { it.copyInto(noCallKeys, endIndex = minOf(it.size, noCallKeys.size)) }
            EarphoneID.GET_CUSTOM_KEYEVENT -> callKeys.copyOf()
            EarphoneID.SET_CUSTOM_KEYEVENT -> request.also { it.copyInto(callKeys, endIndex = minOf(it.size, callKeys.size)) }
            EarphoneID.RECORD_FILE_LIST -> fileList(if (request.isNotEmpty()) request[0].toInt() else 0)
            else -> ByteArray(0)
        }
        return EarphoneSppBusinessBinaryCodec.pack(id, payload)
    }

    /** The list reply: the ear, the LE 16-bit count, then each file's LE 32-bit number and length. */
    private fun fileList(ear: Int): ByteArray {
        val files = recordings[ear].orEmpty()
        val out = java.io.ByteArrayOutputStream()
        out.write(ear)
        out.write(files.size and 0xFF)
        out.write(files.size shr 8 and 0xFF)
        for ((number, length) in files) {
            for (value in longArrayOf(number, length)) {
                for (i in 0 until 4) out.write((value shr (8 * i) and 0xFF).toInt())
            }
        }
        return out.toByteArray()
    }

    /** Slots 0..23 of the device info reply; the case MAC (slots 15..20) is left unset: no case link. */
    private fun deviceInfo(): ByteArray {
        val info = ByteArray(24)
        info[0] = 1
        info[1] = leftBattery.toByte()
        info[2] = rightBattery.toByte()
        info[5] = caseBattery.toByte()
        info[6] = firmwareVersion.toByte()
        info[7] = eq.toByte()
        info[8] = lowLatency.toByte()
        info[9] = leftFind.toByte()
        info[10] = rightFind.toByte()
        info[21] = 1
        info[22] = 1
        return info
    }
}
