package earbuds

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.ParcelUuid
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.constants.Config
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.BusinessEarphonePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame.FrameCabPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame.FrameEarphonePackParser
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandSppTransport
import com.dalsaria.aw01.services.bluetooth.core.util.CRC16XModem
import java.io.IOException
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import utils.crc8

/**
 * Stand-in for the translation earbuds themselves (a device, not rebuilt): one paired, connected classic Bluetooth headset
 * in Robolectric's adapter whose SPP command channel (UUID 2023, the one EarphoneCommandSppTransport opens) is
 * served here through Robolectric's BluetoothSocket shadow. It reads the app's command frames and answers
 * each in the earbuds' bare business framing (ser, cmd, 16-bit LE length, payload): the device info reply
 * carries its state (TWS link, each bud's battery, the case's battery, firmware version, the feature switches);
 * set commands change that state (touch keys and what each key does too, the custom effects' names and gains, which their queries
 * report) and are answered with their own payload; the record and call record file list
 * queries are answered with the live and call recordings the asked bud keeps, the storage query with each bud's capacity and free space (in KB); a recording
 * is deleted, or downloads as the app asks for it (start, chunks by offset and length, complete); the app state is kept, and an offline recording under way answers the
 * status query until a pause (echoed) ends it; a phone call that a test starts ([startCall], [endCall]) is in the device
 * info reply and reported on its own (0xBF/0x00), and so is media that a test plays through them ([playMedia], [stopMedia]),
 * whose sound their capture carries; the playback modes of call and audio-video translation are kept; other
 * commands are answered with an empty payload. Their record channel (UUID 2024) takes a start of recording in a mode
 * that captures and sends its frames up, silent but for the media playing, until a stop; what the app plays is acknowledged and not played.
 * Their own BLE side (the BLE alias of their MAC) takes a GATT connection as the case's does and answers as the command
 * channel does.
 * The charging case is a BLE device of its own, whose MAC the device info reply carries: a GATT connection to it
 * (Robolectric's GATT shadow) finds its command service, and each command frame written to it is answered on its
 * notify characteristic from the case's state (model, firmware, battery, side keys, wallpapers; a custom
 * wallpaper is kept once its length and CRC check out). No audio or OTA.
 */
class EarbudsStandIn(
    context: Context,
    val address: String = "A4:C1:38:20:23:01",
    val name: String = "Nordvale Air 1S",
    connected: Boolean = true,
) {
    /** The state the device info reply carries, one byte each in the reply's slot order. */
    var leftBattery = 80
    var rightBattery = 75
    var caseBattery = 60
    var firmwareVersion = 182
    var eq = 0
    /** The custom effects (EQ codes 6 to 8): each slot's name (null while the slot is unused) and ten gains, as set. */
    val customEqNames = arrayOfNulls<String>(3)
    val customEqGains = Array(3) { ByteArray(10) }
    var lowLatency = 0
    var leftFind = 0
    var rightFind = 0

    /** The recordings each bud keeps (0 left, 1 right), as (file number, length in bytes). */
    val recordings = mutableMapOf(
        0 to mutableListOf(1L to 48_000L, 2L to 96_000L),
        1 to mutableListOf(3L to 64_000L),
    )
    /** The calls each bud recorded offline, as (file number, length in bytes). */
    val callRecordings = mutableMapOf<Int, MutableList<Pair<Long, Long>>>()

    private val recordingContents = mutableMapOf<Triple<Int, Long, Int>, ByteArray>()
    /** The recording a download started on, as (bud, file number, type: 0 live, 1 call). */
    private var transfer: Triple<Int, Long, Int>? = null

    /** Each bud's recording storage, in bytes. */
    var storageCapacity = 8_000_000L

    /** The touch keys: 1 they work, 0 locked. */
    var touchKeys = 1
    /** What each key does outside calls (double, triple click, long press, single click; left, right each). */
    val noCallKeys = ByteArray(8)
    /** What each key does in a call (double, triple click, long press; left, right each). */
    val callKeys = ByteArray(6)

    /** The charging case: its model, firmware, battery, what its right key does (long press, single click), its wallpaper. */
    val caseAddress = "A4:C1:38:20:23:02"
    var caseModel = "DB-EPCO1-B1"
    var caseFirmware = "1.0.3"
    var caseLongPressRightKey = 0
    var caseSingleClickRightKey = 0
    var caseWallpaper = 1
    /** The custom wallpaper the case took last, once its length and CRC checked out. */
    var customWallpaper: ByteArray? = null
    private val wallpaperUpload = java.io.ByteArrayOutputStream()

    /** What the earbuds are doing, as the app state codes name it (0 normal, 9 recording a call offline, ...). */
    var appState = 0
    /** The offline recording under way, if any: the bud (0 left, 1 right), its type (1 a call, 0 live), its file number. */
    var offlineRecording: Triple<Int, Int, Int>? = null
    private var offlineRecordingStartedAt = 0L

    /**
     * The phone call the earbuds carry, by their link state code (1 connected and idle, 2 playing media, 3 ringing, 4 under
     * way, 5 dialling out): the device info reply carries it, and the earbuds report each change (0xBF/0x00). [startCall]
     * and [endCall] set it, [playMedia] and [stopMedia] too.
     */
    var callState = 1
        private set
    /** What the earbuds play in a call translation (0x8F: local, remote) and an audio-video translation (0x8E), as set. */
    var callTranslationPlaybackMode = 0
    var remoteCallTranslationOutputMode = 0
    var avTranslationPlaybackMode = 0
    /** The media the phone plays through the earbuds (16-bit mono PCM at the capture's rate), null while none plays. */
    @Volatile var media: ByteArray? = null
        private set
    /** How many bytes of [media] the capture has carried. */
    private var mediaPlayed = 0
    /** The capture under way on the record channel, if any: its sample rate, channels, frame duration (ms). */
    @Volatile var capture: Triple<Int, Int, Int>? = null
        private set

    /** Every command the app sent, as (ser, cmd), in order. */
    val received: MutableList<Pair<Byte, Byte>> = Collections.synchronizedList(mutableListOf())

    val device: BluetoothDevice
    val case: BluetoothDevice
    /** The earbuds' own BLE side, at the BLE alias of their classic MAC. */
    val ble: BluetoothDevice
    private val frameParser = FrameEarphonePackParser()
    private val caseFrameParser = FrameCabPackParser()
    private val manager: BluetoothManager
    private val app = context.applicationContext as android.app.Application
    private val audio: AudioManager

    init {
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN
        )
        manager = app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter: BluetoothAdapter = manager.adapter
        shadowOf(adapter).setEnabled(true)
        device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        // A classic (BR/EDR) headset: the app adopts only classic devices that the system lists.
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
        // A headset that the system holds connected, as the app's classic-device scan keeps only those.
        shadowOf(device).setBluetoothClass(
            ReflectionHelpers.callConstructor(
                BluetoothClass::class.java,
                ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)
            )
        )
        shadowOf(device).setUuids(arrayOf(ParcelUuid.fromString(EarphoneCommandSppTransport.SPP_UUID_COMMAND)))
        shadowOf(adapter).setBondedDevices(setOf(device))
        case = adapter.getRemoteDevice(caseAddress)
        shadowOf(case).setName("$name Case")
        shadowOf(case).setGattConnectionInterceptor { gatt -> openCaseLink(gatt) }
        ble = adapter.getRemoteDevice(BluetoothDataUtil.getEarphoneBleMacAddress(address))
        shadowOf(ble).setName(name)
        shadowOf(ble).setGattConnectionInterceptor { gatt -> openEarbudsBleLink(gatt) }
        audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        current = this
        if (connected) connect()
    }

    /**
     * The earbuds connect to the phone, as they do once out of the case and in range: the phone holds them connected
     * and reports it, as a connection makes it (the ACL link, then the headset and A2DP profiles' connection states).
     */
    fun connect() = reportConnection(true)

    private fun reportConnection(connected: Boolean) {
        shadowOf(device).setConnected(connected)
        val state = if (connected) BluetoothProfile.STATE_CONNECTED else BluetoothProfile.STATE_DISCONNECTED
        app.sendBroadcast(Intent(if (connected) BluetoothDevice.ACTION_ACL_CONNECTED else BluetoothDevice.ACTION_ACL_DISCONNECTED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        for (action in arrayOf(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
            app.sendBroadcast(Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, if (connected) BluetoothProfile.STATE_DISCONNECTED else BluetoothProfile.STATE_CONNECTED)
                .putExtra(BluetoothProfile.EXTRA_STATE, state))
        }
    }

    /** The earbuds start recording a call offline (as their key starts it), in file [file] on bud [ear]. */
    fun startOfflineCallRecording(ear: Int, file: Int) {
        offlineRecording = Triple(ear, 1, file)
        offlineRecordingStartedAt = System.currentTimeMillis()
        appState = 9
    }

    /**
     * A phone call starts on the phone the earbuds are linked to (the phone goes into its call mode): the earbuds
     * carry it and report it under way.
     */
    fun startCall() {
        audio.mode = AudioManager.MODE_IN_CALL
        reportCallState(4)
    }

    /** The call ends: the phone leaves its call mode and the earbuds report their link idle again. */
    fun endCall() {
        audio.mode = AudioManager.MODE_NORMAL
        reportCallState(1)
    }

    /**
     * The phone plays [pcm] (16-bit mono PCM at the capture's rate) through the earbuds: they report their link playing,
     * and their capture carries it until its end, when they report their link idle again.
     */
    fun playMedia(pcm: ByteArray) {
        mediaPlayed = 0
        media = pcm
        reportCallState(2)
    }

    /** The media stops: the earbuds report their link idle again and capture silence. */
    fun stopMedia() {
        media = null
        reportCallState(1)
    }

    private fun reportCallState(state: Int) {
        callState = state
        push(pack(EarphoneID.GET_BF_EXT_00, bfExt()))
    }

    /** The extension slot 0x00: n0, the link state (n1), ..., n7. */
    private fun bfExt() = ByteArray(8).also { it[1] = callState.toByte() }

    /** The earbuds are switched off: the phone no longer holds them connected (and reports it), and they answer nothing. */
    fun stop() {
        if (current === this) current = null
        reportConnection(false)
    }

    companion object {
        /** Recording bytes per minute (16 kbit/s Opus), for the minutes still recordable. */
        private const val BYTES_PER_MINUTE = 120_000L

        /**
         * The earbuds switched on last. A channel that the app opened to earlier earbuds (its Bluetooth stack
         * outlives a test) reaches these, as one device stands for the earbuds.
         */
        @Volatile private var current: EarbudsStandIn? = null
        /** The app's end of the command channel opened last, where the earbuds send what they report on their own. */
        @Volatile private var reports: java.io.OutputStream? = null

        /** Sends [frame] to the app on the command channel it opened last (nothing while none is open). */
        private fun push(frame: ByteArray) {
            val toApp = reports ?: return
            synchronized(toApp) {
                toApp.write(frame)
                toApp.flush()
            }
        }
        /** The case answers one command at a time, after the write that carried it has returned. */
        private val caseReplies = Executors.newSingleThreadExecutor { Thread(it, "earbuds-case-stand-in").apply { isDaemon = true } }

        /**
         * Answers the app's commands on one opening of the command channel, or with [record] its frames on one opening of
         * the record channel ([EarbudsChannels]), until the app has closed it.
         */
        fun serve(socket: BluetoothSocket, record: Boolean = false) = Thread({
            // with no earbuds switched on, a record channel is left to whoever plays the device (its frames unread)
            if (record && current == null) return@Thread
            val fromApp = shadowOf(socket).outputStreamSink
            val toApp = shadowOf(socket).inputStreamFeeder
            if (!record) reports = toApp
            var buffer = ByteArray(0)
            val chunk = ByteArray(1024)
            var heard = false
            while (true) {
                val n = try {
                    fromApp.read(chunk)
                } catch (e: IOException) {
                    // A piped stream reports its writer thread gone between the app's writes: wait for the next one.
                    -1
                }
                if (n < 0) {
                    if (heard && !socket.isConnected) break
                    Thread.sleep(20)
                    continue
                }
                heard = true
                buffer += chunk.copyOf(n)
                while (true) {
                    // the record channel's frames start with its magic: bytes before it are dropped
                    if (record && buffer.size >= 2 && (buffer[0] != RECORD_MAGIC[0] || buffer[1] != RECORD_MAGIC[1])) {
                        buffer = buffer.copyOfRange(1, buffer.size)
                        continue
                    }
                    val frameLength = (if (record) recordFrameLength(buffer) else completeFrameLength(buffer)) ?: break
                    val wire = buffer.copyOfRange(0, frameLength)
                    buffer = buffer.copyOfRange(frameLength, buffer.size)
                    (if (record) current?.answerRecord(wire, socket) else current?.answer(wire))?.let {
                        synchronized(toApp) {
                            toApp.write(it)
                            toApp.flush()
                        }
                    }
                }
            }
        }, if (record) "earbuds-record-stand-in" else "earbuds-stand-in").apply { isDaemon = true }.start()

        /** The record channel's frames: magic, 8 header bytes whose last two are the LE length of the payload that follows. */
        private val RECORD_MAGIC = byteArrayOf(0x51, 0x57)

        private fun recordFrameLength(buffer: ByteArray): Int? {
            if (buffer.size < 10) return null
            val length = 10 + ((buffer[8].toInt() and 0xFF) or ((buffer[9].toInt() and 0xFF) shl 8))
            return if (buffer.size >= length) length else null
        }

        /** A record channel frame to the app: a response (2) or an indication (3) of [service]'s [command], with its CRC-8. */
        private fun recordFrame(frameType: Int, seq: Byte, service: Byte, command: Byte, payload: ByteArray): ByteArray {
            val afterCrc = byteArrayOf(0, (0x10 or frameType).toByte(), seq, service, command, payload.size.toByte(), (payload.size shr 8).toByte()) + payload
            return RECORD_MAGIC + byteArrayOf(afterCrc.crc8().toByte()) + afterCrc
        }

        /** The app states in which the earbuds capture for the app: audio-video and call translation, online call recording. */
        private val CAPTURE_STATES = setOf(6, 7, 8)

        /** A link frame: its soft head, a byte, then the LE length of what follows the 4-byte header. */
        private fun completeFrameLength(buffer: ByteArray): Int? {
            if (buffer.size < 4) return null
            val length = 4 + ((buffer[2].toInt() and 0xFF) or ((buffer[3].toInt() and 0xFF) shl 8))
            return if (buffer.size >= length) length else null
        }
    }

    private val businessParser = BusinessEarphonePackParser()

    @Synchronized
    private fun answer(wire: ByteArray): ByteArray? {
        val business = if (wire[0] == ByteValue.FRAME_SOFT) {
            frameParser.onParser(wire)?.businessPackInfo ?: return null
        } else {
            synchronized(businessParser) { businessParser.onParser(wire) }
        }
        val id = EarphoneID.values().firstOrNull { it.ser_id == business.ser && it.cmd_id == business.cmd } ?: return null
        received += business.ser to business.cmd
        val request = business.data ?: ByteArray(0)
        val payload = when (id) {
            EarphoneID.GET_DEVICE_INFO -> deviceInfo()
            // A custom effect's gains (after its code) are kept in its slot.
            EarphoneID.SET_EQ -> request.also {
                if (it.isNotEmpty()) eq = it[0].toInt()
                if (eq in 6..8) it.copyInto(customEqGains[eq - 6], startIndex = minOf(1, it.size), endIndex = minOf(it.size, 11))
            }
            EarphoneID.SET_LOW_LATENCY_STATE -> request.also { if (it.isNotEmpty()) lowLatency = it[0].toInt() }
            EarphoneID.SET_EARPHONE_FIND_STATE -> request.also {
                if (it.size >= 2) {
                    leftFind = it[0].toInt()
                    rightFind = it[1].toInt()
                }
            }
            EarphoneID.GET_EARPHONE_FIND_STATE -> byteArrayOf(leftFind.toByte(), rightFind.toByte())
            EarphoneID.GET_EQ_STATE -> byteArrayOf(eq.toByte()) + (customEqGains.getOrNull(eq - 6) ?: ByteArray(0))
            // The three slots' gains, ten each; a slot's name (its number, then the name's bytes), set or dropped (none given).
            EarphoneID.GET_EQ_CUSTOM_STATE -> customEqGains.reduce { all, gains -> all + gains }
            EarphoneID.GET_EQ_CUSTOM_NAME -> request.copyOf(1) + (customEqNames.getOrNull(request.firstOrNull()?.toInt() ?: -1)?.toByteArray() ?: ByteArray(0))
            EarphoneID.RENAME_CUSTOM_EQ -> request.also {
                if (it.isNotEmpty() && it[0] in 0..2) customEqNames[it[0].toInt()] = String(it, 1, it.size - 1).ifEmpty { null }
            }
            EarphoneID.GET_KEYEVENT_STATE -> byteArrayOf(touchKeys.toByte())
            EarphoneID.SET_KEYEVENT_STATE -> request.also { if (it.isNotEmpty()) touchKeys = it[0].toInt() }
            EarphoneID.GET_NO_CALL_CUSTOM_KEYEVENT -> noCallKeys.copyOf()
            EarphoneID.SET_NO_CALL_CUSTOM_KEYEVENT -> request.also { it.copyInto(noCallKeys, endIndex = minOf(it.size, noCallKeys.size)) }
            EarphoneID.GET_CUSTOM_KEYEVENT -> callKeys.copyOf()
            EarphoneID.SET_CUSTOM_KEYEVENT -> request.also { it.copyInto(callKeys, endIndex = minOf(it.size, callKeys.size)) }
            EarphoneID.RECORD_FILE_LIST -> fileList(if (request.isNotEmpty()) request[0].toInt() else 0)
            EarphoneID.RECORD_FILE_STORAGE_QUERY -> storage()
            EarphoneID.CALL_RECORD_FILE_LIST -> fileList(if (request.isNotEmpty()) request[0].toInt() else 0, 1)
            EarphoneID.GET_APP_STATE -> byteArrayOf(appState.toByte())
            EarphoneID.SET_APP_STATE -> request.also { if (it.isNotEmpty()) appState = it[0].toInt() }
            // The recording under way: bud, type, file number and the seconds it has run (LE 16-bit each);
            // with none the query is echoed.
            EarphoneID.OFFLINE_RECORDING_STATUS_QUERY -> offlineRecording?.let { (ear, type, file) ->
                val seconds = ((System.currentTimeMillis() - offlineRecordingStartedAt) / 1000).toInt()
                byteArrayOf(ear.toByte(), type.toByte(), file.toByte(), (file shr 8).toByte(), seconds.toByte(), (seconds shr 8).toByte())
            } ?: request
            // A pause ends the recording, kept as a file of its type as long as the seconds it ran (one channel a live
            // recording, two a call), and is acknowledged by echoing it.
            EarphoneID.OFFLINE_RECORDING_PAUSE -> request.also {
                offlineRecording?.let { (ear, type, file) ->
                    val seconds = (System.currentTimeMillis() - offlineRecordingStartedAt) / 1000
                    kept(type).getOrPut(ear) { mutableListOf() }.add(file.toLong() to seconds * BYTES_PER_MINUTE / 60 * (if (type == 1) 2 else 1))
                }
                offlineRecording = null
            }
            // A delete (ear, file number LE 16-bit, type) drops that recording and is acknowledged by echoing it.
            EarphoneID.RECORD_FILE_DELETE -> request.also {
                val number = ((it[1].toInt() and 0xFF) or ((it[2].toInt() and 0xFF) shl 8)).toLong()
                kept(if (it.size > 3) it[3].toInt() else 0)[it[0].toInt()]?.removeIf { file -> (file.first and 0xFFFFL) == number }
            }
            EarphoneID.RECORD_FILE_DOWNLOAD_START -> downloadStart(request)
            EarphoneID.RECORD_FILE_TRANSFER -> transferChunk(request)
            EarphoneID.RECORD_FILE_TRANSFER_COMPLETE -> transferComplete(request)
            EarphoneID.GET_BF_EXT_00 -> bfExt()
            // A set is acknowledged with an empty payload; a query answers the mode.
            EarphoneID.GET_CALL_TRANSLATION_PLAYBACK_MODE -> byteArrayOf(callTranslationPlaybackMode.toByte())
            EarphoneID.SET_CALL_TRANSLATION_PLAYBACK_MODE -> ByteArray(0).also { if (request.isNotEmpty()) callTranslationPlaybackMode = request[0].toInt() }
            EarphoneID.GET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE -> byteArrayOf(remoteCallTranslationOutputMode.toByte())
            EarphoneID.SET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE -> ByteArray(0).also { if (request.isNotEmpty()) remoteCallTranslationOutputMode = request[0].toInt() }
            EarphoneID.GET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE -> byteArrayOf(avTranslationPlaybackMode.toByte())
            EarphoneID.SET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE -> ByteArray(0).also { if (request.isNotEmpty()) avTranslationPlaybackMode = request[0].toInt() }
            else -> ByteArray(0)
        }
        return pack(id, payload)
    }

    /** The earbuds' own business frame, packed by their own parser (the phone's codec shares one parser). */
    private fun pack(id: EarphoneID, payload: ByteArray): ByteArray = synchronized(businessParser) {
        businessParser.onPackSelf(BusinessPackInfo().apply { ser = id.ser_id; cmd = id.cmd_id; data = payload })
    }

    /**
     * The earbuds' answer to one frame of the record channel (magic, CRC-8, reserved, header, seq, service, command, LE
     * length, payload). A start of recording (record services 2 and 3, command 1: codec, LE sample rate, bit width, frame
     * duration, ..., channels) is taken in an app state that captures and starts [capture], whose frames go up as
     * indications of the media playing, or of silent PCM (no audio processing here), until a stop (command 0) or the mode
     * ends; elsewhere it is refused (state 1). The play service's start, stop and audio data (commands 1, 2, 0x10) are taken; no sound plays.
     * A request that asks for an answer gets a response with its seq, the command | 0x80 and state 0; the app's
     * frame-layer acks get none.
     */
    @Synchronized
    private fun answerRecord(wire: ByteArray, socket: BluetoothSocket): ByteArray? {
        val header = wire[4].toInt()
        if (header and 0x07 != 1 || header and 0x08 == 0) return null
        val service = wire[6]
        val command = wire[7]
        val request = wire.copyOfRange(10, wire.size)
        val state: Byte = if (service.toInt() == 2 || service.toInt() == 3) {
            when (command.toInt()) {
                1 -> if (appState in CAPTURE_STATES && request.size >= 11) {
                    val rate = leInt(request, 1)
                    val started = Triple(rate, request[9].toInt().coerceAtLeast(1), request[6].toInt().coerceAtLeast(10))
                    capture = started
                    captureUp(started, service, socket)
                    0
                } else {
                    1
                }
                else -> {
                    capture = null
                    0
                }
            }
        } else {
            0
        }
        val payload = if (command.toInt() == 1 && state.toInt() == 0 && service.toInt() != 1) {
            val (rate, channels) = capture!!
            byteArrayOf(0, channels.toByte()) + ByteArray(4) { (rate shr (8 * it)).toByte() }
        } else {
            byteArrayOf(state)
        }
        return recordFrame(2, wire[5], service, (command.toInt() or 0x80).toByte(), payload)
    }

    /**
     * Sends the frames of [started] up the record channel as it runs, one indication a frame duration: each frame is, per
     * channel, an 8-byte head (BE 32-bit length) and that many bytes of 16-bit PCM (codec 0): the next of the [media]
     * playing, silent where none plays.
     */
    private fun captureUp(started: Triple<Int, Int, Int>, service: Byte, socket: BluetoothSocket) = Thread({
        val (rate, channels, millis) = started
        val toApp = shadowOf(socket).inputStreamFeeder
        val samples = rate * millis / 1000 * 2
        val frame = ByteArray(8 + samples).also { ByteArray(4) { i -> (samples shr (24 - 8 * i)).toByte() }.copyInto(it) }
        // frame count 1, channel 0, codec 0 (PCM), not the last, the channel count
        val union = 1 or (channels shl 12)
        var sn = 0
        while (capture === started && current === this && appState in CAPTURE_STATES && socket.isConnected) {
            frame.fill(0, 8)
            media?.let { pcm ->
                val end = minOf(pcm.size, mediaPlayed + samples)
                pcm.copyInto(frame, 8, mediaPlayed, end)
                mediaPlayed = end
                if (end == pcm.size) stopMedia()
            }
            val data = ByteArray(frame.size * channels).also { for (ch in 0 until channels) frame.copyInto(it, ch * frame.size) }
            val payload = byteArrayOf(sn.toByte(), (sn shr 8).toByte(), union.toByte(), (union shr 8).toByte()) + data
            val sent = runCatching {
                synchronized(toApp) {
                    // in pieces that fit the room left in the socket's pipe (1024 bytes): the app reads only what is
                    // there, never waiting on the pipe, and a write that finds it full waits a second to be let on
                    val wire = recordFrame(3, sn.toByte(), service, 0x10, payload)
                    var at = 0
                    while (at < wire.size) {
                        val room = 1024 - socket.inputStream.available()
                        if (room <= 0) {
                            Thread.sleep(1)
                            continue
                        }
                        val piece = minOf(room, wire.size - at)
                        toApp.write(wire, at, piece)
                        toApp.flush()
                        at += piece
                    }
                }
            }
            if (sent.isFailure) break
            sn++
            Thread.sleep(millis.toLong())
        }
    }, "earbuds-capture-stand-in").apply { isDaemon = true }.start()

    /** The recordings of a type (0 live, 1 call) that each bud keeps. */
    private fun kept(type: Int) = if (type == 1) callRecordings else recordings

    /** The bytes of recording [number] of [type] on bud [ear], as long as the list says: made once, then kept. */
    fun recordingBytes(ear: Int, number: Long, type: Int = 0): ByteArray = recordingContents.getOrPut(Triple(ear, number, type)) {
        val length = kept(type)[ear].orEmpty().first { it.first == number }.second
        ByteArray(length.toInt()).also { java.util.Random(number * 4 + type * 2 + ear).nextBytes(it) }
    }

    /**
     * Download start (ear, file number LE 16-bit, type): the result (0, or 1 when the bud keeps no such file), the
     * file's length (LE 32-bit) and the type asked for; the file is the one the next chunks read.
     */
    private fun downloadStart(request: ByteArray): ByteArray {
        val ear = request[0].toInt()
        val number = ((request[1].toInt() and 0xFF) or ((request[2].toInt() and 0xFF) shl 8)).toLong()
        val type = if (request.size > 3) request[3] else 0
        val length = kept(type.toInt())[ear].orEmpty().firstOrNull { (it.first and 0xFFFFL) == number }?.second
        transfer = if (length != null) Triple(ear, number, type.toInt()) else null
        val size = length ?: 0L
        return byteArrayOf((if (length != null) 0 else 1).toByte()) + ByteArray(4) { (size shr (8 * it)).toByte() } + type
    }

    /** A chunk request (ear, offset and length LE 32-bit each): those bytes of the started file, cut at its end. */
    private fun transferChunk(request: ByteArray): ByteArray {
        val (ear, number, type) = transfer ?: return ByteArray(0)
        if (request.size != 9 || request[0].toInt() != ear) return ByteArray(0)
        val bytes = recordingBytes(ear, number, type)
        val from = minOf(leInt(request, 1), bytes.size)
        return bytes.copyOfRange(from, minOf(bytes.size, from + leInt(request, 5)))
    }

    /** The end of a download (file number LE 16-bit, length LE 32-bit): 0 when both match the started file, else 1. */
    private fun transferComplete(request: ByteArray): ByteArray {
        val started = transfer
        transfer = null
        val number = ((request[0].toInt() and 0xFF) or ((request[1].toInt() and 0xFF) shl 8)).toLong()
        val ok = started != null && started.second == number && leInt(request, 2) == recordingBytes(started.first, number, started.third).size
        return byteArrayOf((if (ok) 0 else 1).toByte())
    }

    /**
     * The storage reply, per bud (left, then right): the minutes still recordable (LE 16-bit), then its capacity and
     * what is still free (LE 32-bit each, in KB, as the storage page reads them; a recording's length in the list is in
     * bytes, as its download counts them), the free bytes being the capacity less its recordings' lengths, calls too.
     */
    private fun storage(): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        for (ear in 0..1) {
            val free = storageCapacity - (recordings[ear].orEmpty() + callRecordings[ear].orEmpty()).sumOf { it.second }
            val minutes = free / BYTES_PER_MINUTE
            out.write((minutes and 0xFF).toInt())
            out.write((minutes shr 8 and 0xFF).toInt())
            for (value in longArrayOf(storageCapacity / 1024, free / 1024)) {
                for (i in 0 until 4) out.write((value shr (8 * i) and 0xFF).toInt())
            }
        }
        return out.toByteArray()
    }

    /** The list reply of a type (0 live, 1 call): the ear, the LE 16-bit count, then each file's LE 32-bit number and length. */
    private fun fileList(ear: Int, type: Int = 0): ByteArray {
        val files = kept(type)[ear].orEmpty()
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

    /** Slots 0..23 of the device info reply; slots 15..20 are the case's MAC. */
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
        caseAddress.split(":").forEachIndexed { i, part -> info[15 + i] = part.toInt(16).toByte() }
        info[21] = 1
        info[22] = callState.toByte()
        return info
    }

    /**
     * The app opened a GATT connection to the case: the case's command service is there to discover, its notify
     * characteristic may be subscribed, the system counts the case connected, and each frame written to it gets
     * the case's answer: the case of the earbuds switched on last, as on the command channel (the app keeps a link it
     * opened to earlier earbuds' case), and none while they are off.
     */
    private fun openCaseLink(gatt: BluetoothGatt) = openGattLink(
        gatt, case, Config.Service.UUID_CAB, Config.Characteristic.UUID_CAB_WRITE, Config.Characteristic.UUID_CAB_NOTIFY
    ) { current?.answerCase(it) }

    /**
     * The app opened a GATT connection to the earbuds' own BLE side: as the case's, with the earbuds' command service,
     * each command frame written to it answered as on the command channel, in a frame to the phone (FID source
     * earphone) with its CRC.
     */
    private fun openEarbudsBleLink(gatt: BluetoothGatt) = openGattLink(
        gatt, ble, Config.Service.UUID_EARPHONE, Config.Characteristic.UUID_EARPHONE_WRITE, Config.Characteristic.UUID_EARPHONE_NOTIFY
    ) { wire ->
        current?.answer(wire)?.let { business ->
            val body = byteArrayOf(ByteValue.PACK_SOURCE_EARPHONE) + business
            val crc = CRC16XModem.calculateCRC(body)
            val length = body.size + 2
            byteArrayOf(ByteValue.FRAME_SOFT, 0x03, length.toByte(), (length shr 8).toByte()) + body + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
        }
    }

    private fun openGattLink(
        gatt: BluetoothGatt, device: BluetoothDevice, serviceUuid: String, writeUuid: String, notifyUuid: String,
        answerFrame: (ByteArray) -> ByteArray?,
    ) {
        val service = BluetoothGattService(UUID.fromString(serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val write = BluetoothGattCharacteristic(
            UUID.fromString(writeUuid),
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        val notify = BluetoothGattCharacteristic(
            UUID.fromString(notifyUuid),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
        )
        notify.addDescriptor(BluetoothGattDescriptor(
            UUID.fromString(Config.Characteristic.NOTIFY_DESCRIPTORS),
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
        ))
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        val link = shadowOf(gatt)
        link.addDiscoverableService(service)
        link.allowCharacteristicNotification(notify)
        val app = link.gattCallback
        link.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(gatt, status, newState)
            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
                app.onDescriptorWrite(gatt, descriptor, status)
            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)

            @Deprecated("Deprecated in Java")
            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                val wire = characteristic.value ?: ByteArray(0)
                app.onCharacteristicWrite(gatt, characteristic, status)
                if (characteristic.uuid != write.uuid) return
                caseReplies.execute {
                    val reply = answerFrame(wire) ?: return@execute
                    notify.value = reply
                    app.onCharacteristicChanged(gatt, notify, reply)
                }
            }
        })
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
        link.notifyConnection(device.address)
    }

    /** The case's answer to one command frame: a frame to the phone (FID target phone, source case) with its CRC. */
    @Synchronized
    private fun answerCase(wire: ByteArray): ByteArray? {
        val business = caseFrameParser.onParser(wire).businessPackInfo ?: return null
        val id = CabID.values().firstOrNull { it.ser_id == business.ser && it.cmd_id == business.cmd } ?: return null
        received += business.ser to business.cmd
        val request = business.data ?: ByteArray(0)
        val payload = when (id) {
            CabID.GET_DEVICE_INFO -> ByteArray(38).also { info ->
                caseAddress.split(":").forEachIndexed { i, part -> info[i] = part.toInt(16).toByte() }
                caseFirmware.toByteArray().copyInto(info, 6)
                caseModel.toByteArray().copyInto(info, 22)
            }
            CabID.GET_STATE -> byteArrayOf(0, 0, caseBattery.toByte(), 0, 0, 1, 1, 1, caseWallpaper.toByte(),
                caseLongPressRightKey.toByte(), caseSingleClickRightKey.toByte())
            // The buds as the case sees them: out of it, not charging, and their battery levels.
            CabID.GET_EARPHONE_STATE -> byteArrayOf(0, 0, 0, 0, leftBattery.toByte(), rightBattery.toByte())
            CabID.GET_LONG_PRESSED_RIGHT -> byteArrayOf(caseLongPressRightKey.toByte())
            CabID.GET_SINGLE_CLICK_RIGHT -> byteArrayOf(caseSingleClickRightKey.toByte())
            // A set is acknowledged with 0, the success code.
            CabID.SET_LONG_PRESSED_RIGHT -> byteArrayOf(0).also { caseLongPressRightKey = request[0].toInt() }
            CabID.SET_SINGLE_CLICK_RIGHT -> byteArrayOf(0).also { caseSingleClickRightKey = request[0].toInt() }
            CabID.SET_NORMAL_WALLPAPER -> byteArrayOf(0).also { caseWallpaper = request[0].toInt() }
            CabID.ASK_CUSTOM_WALLPAPER -> byteArrayOf(0).also { wallpaperUpload.reset() }
            // Each piece comes with its offset (LE 32-bit) and length: out of order it is refused (1).
            CabID.SEND_DATA_CUSTOM_WALLPAPER -> {
                val offset = leInt(request, 0)
                if (offset != wallpaperUpload.size()) byteArrayOf(1)
                else byteArrayOf(0).also { wallpaperUpload.write(request, 8, leInt(request, 4)) }
            }
            // The end: the length (LE 32-bit) and CRC16/XMODEM (LE 16-bit) of all pieces must match what came.
            CabID.SEND_DATA_COMPLETE_CUSTOM_WALLPAPER -> {
                val image = wallpaperUpload.toByteArray()
                val crc = (request[4].toInt() and 0xFF) or ((request[5].toInt() and 0xFF) shl 8)
                if (leInt(request, 0) == image.size && CRC16XModem.calculateCRC(image) == crc) {
                    byteArrayOf(0).also { customWallpaper = image }
                } else {
                    byteArrayOf(1)
                }
            }
            else -> request
        }
        val body = byteArrayOf(0x01, id.ser_id, id.cmd_id, payload.size.toByte(), (payload.size shr 8).toByte()) + payload
        val crc = CRC16XModem.calculateCRC(body)
        val length = body.size + 2
        return byteArrayOf(ByteValue.FRAME_SOFT, 0x03, length.toByte(), (length shr 8).toByte()) + body +
            byteArrayOf(crc.toByte(), (crc shr 8).toByte())
    }

    private fun leInt(bytes: ByteArray, at: Int): Int =
        (0 until 4).sumOf { (bytes[at + it].toInt() and 0xFF) shl (8 * it) }
}
