/*
 * Takes every frame the wire tap reports in either direction and writes it to logcat as a boxed
 * block, choosing the path by how far the frame was parsed. Frames with no pack info are
 * hex-dumped as unparsed. Start or progress slices, and frames whose business id resolves to the
 * earphone or cab OTA command, are counted into that direction's FrameWireLogger instead of being
 * printed. Every other frame gets a full link and business breakdown. Both summaries are flushed
 * before any single frame is printed, after 2 s idle (checked when the next frame arrives) and
 * after 24 aggregated frames, so summaries and single frames stay in order.
 */
package app.loader

import android.os.SystemClock
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.FramePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.DeviceFidValue
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandSppTransport
import com.dalsaria.aw01.services.bluetooth.core.trace.BleBusinessIdResolver
import com.dalsaria.aw01.services.bluetooth.core.trace.IBleFrameWireTap

/** Logs BLE/SPP link frames to logcat; SN-sliced and OTA frames are folded into per-direction summaries. */
class BleWireTapLogger : IBleFrameWireTap {

    /**
     * Running summary of outgoing frames, kept across calls until flushed.
     */
    val txStats = FrameWireLogger(Direction.TX)
    /**
     * Incoming frames are counted separately, so interleaved TX and RX runs never merge into one
     * summary.
     */
    val rxStats = FrameWireLogger(Direction.RX)

    /**
     * Both wire-tap callbacks call this with the decoded FramePackInfo, or with null when decoding
     * produced none.
     */
    fun logFrame(
        cause: Direction,
        role: String,
        address: String?,
        serviceUuid: String,
        characteristicUuid: String,
        raw: ByteArray,
        framePackInfo: FramePackInfo?
    ) {
        // Empty buffers are dropped before any flushing, so they neither log nor end a run.
        if (raw.isEmpty()) return

        val nowMs = SystemClock.elapsedRealtime()
        // The idle timeout is only checked when a new frame arrives: with endTime 10000 a frame at
        // 12000 flushes the run, one at 11999 does not. A trailing run with no later traffic waits
        // for the next frame or for finalizeStats.
        if (txStats.frameCount > 0 && nowMs - txStats.endTime >= 2000L) {
            txStats.flush(nowMs)
        }
        if (rxStats.frameCount > 0 && nowMs - rxStats.endTime >= 2000L) {
            rxStats.flush(nowMs)
        }

        // The label comes from the service and characteristic pair; anything not recognised as the
        // SPP channel is labelled BLE.
        val xport = if (EarphoneCommandSppTransport.isSppWireTapChannel(serviceUuid, characteristicUuid)) "SPP" else "BLE"

        if (framePackInfo == null) {
            // Pending summaries are flushed first so they appear before this frame in the log.
            finalizeStats(this)
            val lines = mutableListOf<String>()
            lines.add(describeFrame(xport, role, address, serviceUuid, characteristicUuid))
            lines.add("len=${raw.size}")
            if (!raw.isEmpty()) {
                val first = raw[0]
                // The first byte is flagged only when it differs from the expected frame head
                // constant.
                if (first.toInt() != ByteValue.FRAME_SOFT.toInt()) {
                    lines.add("首字节=${HexLogger.toHexByte(first)}（非 0xAF 帧头）")
                }
            }
            lines.add("未识别或非 AW01 链路帧")
            lines.addAll(HexLogger.hexDump(raw, 192, true, 8))
            HexLogger.logBox(
                "BLE_FRAME_WIRE",
                cause.label,
                "未解析",
                lines,
                xport
            )
            return
        }

        val bp = framePackInfo.businessPackInfo
        // The business id is resolved from the SER and CMD bytes together with role; with no
        // business pack the id stays null.
        val id = if (bp != null) BleBusinessIdResolver.resolve(bp.ser, bp.cmd, role) else null
        val name = if (id != null) (id as Enum<*>).name else "Link0xAF"
        // One-line summary that becomes the first or last entry of an aggregated run.
        val summary = buildString {
            if (id != null) {
                append("${BleBusinessIdResolver.idEnumName(id)} desc=${BleBusinessIdResolver.getDesc(id)}")
            } else {
                append("biz=?")
            }
            append(" ${snLabel(framePackInfo)}")
            append(" wire=${framePackInfo.businessData.size}B")
        }

        val stats = if (cause == Direction.TX) txStats else rxStats
        val wireLen = raw.size

        // OTA is matched on both ser_id and cmd_id against either the earphone or the cab OTA id,
        // so an OTA frame is aggregated whatever its SN state.
        val isOtaFrame = id != null &&
                ((id.ser_id == EarphoneID.OTA.ser_id && id.cmd_id == EarphoneID.OTA.cmd_id) ||
                        (id.ser_id == CabID.OTA.ser_id && id.cmd_id == CabID.OTA.cmd_id))

        // Sliced and OTA frames only update the running summary instead of being logged one by one
        if (framePackInfo.isProgressSN || framePackInfo.isStartSN || isOtaFrame) {
            // A frameCount of 0 marks an empty run, so the first frame stamps the start time and
            // keeps its summary.
            if (stats.frameCount == 0) {
                stats.startTime = SystemClock.elapsedRealtime()
                stats.firstFrame = summary
            }
            stats.frameCount++
            stats.wireBytes += wireLen
            stats.lastFrame = summary
            stats.endTime = SystemClock.elapsedRealtime()
            // The 24th aggregated frame triggers a flush, so a long OTA transfer shows up as a
            // series of summaries.
            if (stats.frameCount >= 24) {
                stats.flush(SystemClock.elapsedRealtime())
            }
            // A frame that reached this branch with the end flag set closes both runs at once
            // instead of waiting for the idle timeout.
            if (framePackInfo.isEndSN) {
                finalizeStats(this)
            }
            return
        }

        // Everything below prints this frame on its own, so both pending runs are flushed ahead of
        // it.
        finalizeStats(this)

        val lines = mutableListOf<String>()
        lines.add(describeFrame(xport, role, address, serviceUuid, characteristicUuid))

        if (bp != null) {
            val id = BleBusinessIdResolver.resolve(bp.ser, bp.cmd, role)
            lines.add(BleBusinessIdResolver.idEnumName(id))
            // Transport wording in the description is replaced by the actual transport. SPP/BLE
            // comes first in the alternation so it is replaced as a whole; on SPP, text containing
            // SPP/BLE shows just SPP.
            lines.add("desc=${Regex("SPP/BLE|BLE|SPP").replace(BleBusinessIdResolver.getDesc(id)) { xport }}")
            // The parsed data object's text is preferred; without one, a hex preview of the raw
            // payload bytes is shown.
            val desc = bp.dataInfo?.toString()
                ?: HexLogger.hexPreview(128, bp.data)
            val length = bp.length
            // The length is little-endian over two bytes: length[0]=0x34 and length[1]=0x12 give
            // 0x1234 = 4660; fewer than two bytes give -1.
            val payloadLen = if (length.size < 2) -1 else 0x100 * (length[1].toInt() and 0xFF) + (length[0].toInt() and 0xFF)
            lines.add("SER=${HexLogger.toHexByte(bp.ser)} CMD=${HexLogger.toHexByte(bp.cmd)} payloadLen=$payloadLen")
            lines.add("payload=$desc")
        } else if (framePackInfo.businessData.isNotEmpty()) {
            lines.add("业务层未解析（CRC/切片异常或未知载荷）")
            lines.add("businessLen=${framePackInfo.businessData.size}")
            lines.addAll(HexLogger.hexDump(framePackInfo.businessData, 192, true, 8))
        }

        lines.add("--- Link 0xAF ---")
        // Same little-endian decoding for the link length field, e.g. [0x05, 0x00] gives 5; fewer
        // than two bytes give -1.
        val len = if (framePackInfo.len.size >= 2) 0x100 * (framePackInfo.len[1].toInt() and 0xFF) + (framePackInfo.len[0].toInt() and 0xFF) else -1
        lines.add("wire=${raw.size}B lenField=$len")
        lines.add(
            "soft=${HexLogger.toHexByte(framePackInfo.soft)} ctrl=${HexLogger.toHexByte(framePackInfo.ctrl)} " +
                    "crc=${framePackInfo.isEnableCRC} fid=${framePackInfo.isEnableFID} snEn=${framePackInfo.isEnableSN}"
        )
        lines.add(
            "fid tgt=${fidName(framePackInfo.fidTarget)} src=${fidName(framePackInfo.fidSource)} " +
                    "raw=${HexLogger.toHexByte(framePackInfo.fid)}"
        )
        lines.add("snState=${snLabel(framePackInfo)}")
        lines.add("crc16=${HexLogger.hexPreview(2, framePackInfo.crc16)} business=${framePackInfo.businessData.size}B")
        lines.addAll(HexLogger.hexDump(raw, 0, false, 14))

        HexLogger.logBox(
            "BLE_FRAME_WIRE",
            cause.label,
            name,
            lines,
            xport
        )
    }

    /**
     * Incoming frames go to the RX summary, and deviceId is printed as the mac.
     */
    override fun onBleReceive(
        role: String,
        deviceId: String?,
        serviceUuid: String,
        characteristicUuid: String,
        raw: ByteArray,
        framePackInfo: FramePackInfo?
    ) {
        logFrame(Direction.RX, role, deviceId, serviceUuid, characteristicUuid, raw, framePackInfo)
    }

    /**
     * Outgoing frames go to the TX summary; the transmitted bytes arrive as frame.
     */
    override fun onBleTransmit(
        role: String,
        deviceId: String?,
        serviceUuid: String,
        characteristicUuid: String,
        frame: ByteArray,
        framePackInfo: FramePackInfo?
    ) {
        logFrame(Direction.TX, role, deviceId, serviceUuid, characteristicUuid, frame, framePackInfo)
    }

    companion object {
        /** Flushes the pending summaries of both directions. */
        @JvmStatic
        fun finalizeStats(logger: BleWireTapLogger) {
            // Both directions are flushed with one shared timestamp, TX first and then RX.
            val nowMs = SystemClock.elapsedRealtime()
            logger.txStats.flush(nowMs)
            logger.rxStats.flush(nowMs)
        }

        @JvmStatic
        fun snLabel(info: FramePackInfo): String {
            // The checks run in a fixed order: a disabled SN wins over any flag, and start beats
            // progress, which beats end, when several flags are set.
            return when {
                !info.isEnableSN -> "sn=off"
                info.isStartSN -> "sn=START(${HexLogger.toHexByte(info.sn)})"
                info.isProgressSN -> "sn=PROG(${HexLogger.toHexByte(info.sn)})"
                info.isEndSN -> "sn=END(${HexLogger.toHexByte(info.sn)})"
                else -> "sn=${HexLogger.toHexByte(info.sn)}"
            }
        }

        @JvmStatic
        fun fidName(fid: Int): String = when (fid) {
            DeviceFidValue.phone.code -> "phone"
            DeviceFidValue.cab.code -> "cab"
            DeviceFidValue.earphone.code -> "earphone"
            -1 -> "-"
            else -> "?($fid)"
        }

        @JvmStatic
        fun describeFrame(
            xport: String,
            role: String,
            address: String?,
            serviceUuid: String,
            characteristicUuid: String
        ): String {
            // A null address prints as mac=?.
            val label = "mac=${address ?: "?"}"
            // UUIDs are cut at the first dash and capped at 8 characters: 0000fff0-0000-...
            // becomes 0000fff0, and a UUID without a dash keeps its first 8 characters. The SPP
            // channel is printed unchanged.
            return if (xport == "SPP") {
                "transport=SPP role=$role $label sppUuid=${serviceUuid.substringBefore('-', serviceUuid).take(8)} channel=$characteristicUuid"
            } else {
                "transport=BLE role=$role $label svc=${serviceUuid.substringBefore('-', serviceUuid).take(8)} chr=${characteristicUuid.substringBefore('-', characteristicUuid).take(8)}"
            }
        }
    }
}
