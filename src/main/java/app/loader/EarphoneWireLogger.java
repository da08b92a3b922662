/*
 * Logs earphone-side SPP traffic for debugging. Outgoing frames come in through onWireTransmit,
 * raw receive chunks through onWireReceiveRaw, and assembled received frames through
 * onWireReceiveFrame. Audio-stream frames (play-audio data on TX, record indications on RX) are
 * turned into one-line summaries and handed to the per-direction trackers txChannel and rxChannel.
 * Every other frame first flushes both trackers and is then logged as a full box by reportFrame,
 * decoded either field by field as a sync-word frame, as an SPP business packet, or as a raw hex
 * dump. rawStats is shared by the raw and frame callbacks: chunks are counted there, and the
 * totals are attached to the next assembled frame or logged on their own after 3 s when no audio
 * is pending.
 */
package app.loader;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalsaria.aw01.services.bluetooth.core.pack.codec.EarphoneSppBusinessBinaryCodec;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID;
import com.galtavo.transaient.ext.Log;

import java.util.ArrayList;
import java.util.List;

import wuqi.tool.android.all.protocol.audio.CommandType;
import wuqi.tool.android.all.protocol.audio.FrameType;
import wuqi.tool.android.all.protocol.audio.IEarphoneWireTap;
import wuqi.tool.android.all.protocol.audio.ServerType;
import wuqi.tool.android.all.protocol.audio.message.transdown.CodecFormat;

/**
 * 耳机无线链路（SPP）调试日志：上行发送、下行接收，以耳机为第一视角。
 *
 * <p>协议结构：逐字节解析兆易 5157 音频帧与 AW01 业务包。
 */
public final class EarphoneWireLogger implements IEarphoneWireTap {

  // ── 兆易 5157 协议常量 ────────────────────────────────────────────────────────
  public static final byte[] SYNC_WORD = new byte[] { 0x51, 0x57 };
  /** 音频包中 payload 前缀: sn(2) + metaBitmask(2) */
  private static final int AUDIO_PAYLOAD_PREFIX = 4;

  /**
   * Adds the burst line only when the frame was reassembled from more than one chunk or the chunks
   * total more than 64 bytes. For example, a single 40-byte chunk adds nothing, while two 20-byte
   * chunks add burst.describe(). A null burst, meaning no chunks were counted, adds nothing.
   */
  public static void addBurstSummary(ArrayList<String> lines, @Nullable RawChunkStats burst) {
    if (burst == null) {
      return;
    }
    if (burst.chunkCount > 1 || burst.totalBytes > 64) {
      lines.add(burst.describe());
    }
  }

  /** 以耳机 SPP 视角输出日志方格 */
  public static void logWireBox(
      EarphoneWireLogger owner,
      String directionTag,
      String title,
      List<String> lines
  ) {
    // Every wire box is written through HexLogger.logBox under TAG with the transport label "SPP";
    // directionTag, title and lines are passed straight through.
    HexLogger.logBox(TAG, directionTag, title, lines, "SPP");
  }

  /** 上行/下行音频帧通道 */
  public final EarphoneFrameTracker txChannel = new EarphoneFrameTracker(this, Direction.TX);
  /**
   * The trackers hold per-direction audio batches. Their frameCount and endTime are read by
   * onWireReceiveRaw and flushIdleChannels to decide when batches are written out.
   */
  public final EarphoneFrameTracker rxChannel = new EarphoneFrameTracker(this, Direction.RX);
  /** 原始接收片段统计（拼帧缓冲） */
  public final TransferStats rawStats = new TransferStats();

  /**
   * Batches idle for at least 2 s are flushed before this frame is examined, so they are written
   * before anything from this frame. Audio uplink frames are batched with a one-line summary and a
   * null burst, because raw chunk stats are only gathered on the receive side.
   */
  @Override
  public void onWireTransmit(@NonNull byte[] fullFrame) {
    flushIdleChannels(this);
    if (isAudioFrame(Direction.TX, fullFrame)) {
      String msg = describeAudioUplink(fullFrame);
      // describeAudioUplink returns null for frames under 14 bytes; the fallback still records the
      // frame with its length.
      if (msg == null) {
        msg = "音频帧 len=" + fullFrame.length;
      }
      txChannel.record(fullFrame, msg, null);
      return;
    }
    // Flushing both batches before the full box keeps pending audio summaries ahead of this
    // non-audio frame in the log.
    flushBothChannels(this);
    reportFrame(Direction.TX, fullFrame, null);
  }

  @Override
  public void onWireReceiveFrame(@NonNull byte[] frame) {
    flushIdleChannels(this);
    RawChunkStats burst;
    // Snapshots the raw chunk counters into this frame's burst and zeroes them, so a run of chunks
    // is attached to this frame and not repeated on the next. When no chunks were counted, the
    // burst is null.
    int pendingChunks = rawStats.chunkCount;
    if (pendingChunks == 0) {
      burst = null;
    } else {
      burst = new RawChunkStats(pendingChunks, rawStats.totalBytes, rawStats.maxChunk);
      rawStats.chunkCount = 0;
      rawStats.totalBytes = 0;
      rawStats.maxChunk = 0;
    }
    if (isAudioFrame(Direction.RX, frame)) {
      String msg = describeAudioIndication(frame);
      // Last-packet detection reads the summary text. describeAudioIndication writes "isLast="
      // from bit 11 of the bitfield, so this flag is true only when a summary was built and that
      // bit is set.
      boolean lastPkt = msg != null && msg.contains("isLast=true");
      if (msg == null) {
        msg = "音频帧 len=" + frame.length;
      }
      rxChannel.record(frame, msg, burst);
      // Closing both batches on the last packet writes the finished stream at once instead of
      // waiting for the 2 s idle flush.
      if (lastPkt) {
        flushBothChannels(this);
      }
      return;
    }
    flushBothChannels(this);
    reportFrame(Direction.RX, frame, burst);
  }

  @Override
  public void onWireReceiveRaw(@NonNull byte[] chunk) {
    // Empty chunks are ignored, so they neither count toward the burst nor restart its start time.
    if (chunk.length == 0) {
      return;
    }
    rawStats.chunkCount++;
    rawStats.totalBytes += chunk.length;
    if (chunk.length > rawStats.maxChunk) {
      rawStats.maxChunk = chunk.length;
    }
    // The clock starts with the first chunk of a run. onWireReceiveFrame zeroes chunkCount, so the
    // next chunk after a frame restarts the clock.
    if (rawStats.chunkCount == 1) {
      rawStats.startTime = SystemClock.elapsedRealtime();
    }
    // Orphan chunks are logged on their own only while neither direction has a pending audio
    // batch. Once 3000 ms have passed since the first chunk of the run, the counters are
    // snapshotted, reset and printed. For example, chunks at 0 ms and 3100 ms with no frame in
    // between give a 2-chunk burst at the second call.
    if (rxChannel.frameCount <= 0 && txChannel.frameCount <= 0) {
      long now = SystemClock.elapsedRealtime();
      int pendingChunks = rawStats.chunkCount;
      if (pendingChunks != 0 && now - rawStats.startTime >= 3000L) {
        RawChunkStats burst = new RawChunkStats(pendingChunks, rawStats.totalBytes, rawStats.maxChunk);
        rawStats.chunkCount = 0;
        rawStats.totalBytes = 0;
        rawStats.maxChunk = 0;
        addBurstSummary_Standalone(burst);
      }
    }
    // The idle check also runs here, so a long-idle batch is still flushed when only raw chunks
    // are arriving.
    flushIdleChannels(this);
  }

  /** 拼帧缓冲单独展示：当双通道均无帧在组装时直接输出 */
  private static void addBurstSummary_Standalone(@Nullable RawChunkStats burst) {
    if (burst == null) {
      return;
    }
    // Uses the same threshold as addBurstSummary, but writes directly to the debug log with a
    // receive prefix instead of adding to a box.
    if (burst.chunkCount > 1 || burst.totalBytes > 64) {
      Log.d(TAG, "接收 · 拼帧缓冲 " + burst.describe());
    }
  }

  /** 向两路通道广播 flush 调用 */
  public static void flushBothChannels(EarphoneWireLogger owner) {
    // A single timestamp is shared by both flushes, so both batches close at the same instant, TX
    // first.
    long now = SystemClock.elapsedRealtime();
    owner.txChannel.flush(now);
    owner.rxChannel.flush(now);
  }

  // ── 内部方法 ─────────────────────────────────────────────────────────────────

  public final void reportFrame(
      @NonNull Direction direction,
      @NonNull byte[] frame,
      @Nullable RawChunkStats burst
  ) {
    // An empty frame gets a one-line box and nothing else.
    if (frame.length == 0) {
      logWireBox(this, direction.label, "空帧", kotlin.collections.CollectionsKt.mutableListOf("len=0"));
      return;
    }

    // The two sync bytes select the sync-word frame path; anything else is tried directly as an
    // SPP business packet.
    if (frame.length >= 2
        && frame[0] == SYNC_WORD[0]
        && frame[1] == SYNC_WORD[1]) {
      ZhuoyiHeader header = parseFrameHeader(frame);
      // A null header means fewer than 10 bytes. Flags 6 set bits 2 and 4 while thin stays true,
      // so only the first 16 bytes are dumped. Neither this branch nor the length-mismatch branch
      // returns, so control also reaches the '未解析' box at the end of the method.
      if (header == null) {
        ArrayList<String> lines = new ArrayList<>();
        lines.add(headerTransportLine());
        lines.add("帧过短 len=" + frame.length);
        addBurstSummary(lines, burst);
        logWireBox(this, direction.label, "Zhuoyi5157",
            kotlin.collections.CollectionsKt.plus(dumpHex(this, frame, 0, false, true, 6), lines));
      } else if (!header.lengthOk) {
        ArrayList<String> lines = new ArrayList<>();
        lines.add(headerTransportLine());
        // expect is the 10 header bytes plus the declared payload length; for example,
        // payloadLen=20 in a 28-byte frame shows expect=30.
        lines.add("长度不匹配 total=" + frame.length + " expect=" + (10 + header.payloadLen) + " payloadLen=" + header.payloadLen);
        addBurstSummary(lines, burst);
        logWireBox(this, direction.label, "Zhuoyi5157",
            kotlin.collections.CollectionsKt.plus(dumpHex(this, frame, 0, false, true, 6), lines));
      } else {
        ArrayList<String> detailLines = new ArrayList<>();
        detailLines.add(headerTransportLine());
        addBurstSummary(detailLines, burst);
        // describeFrame gets a 192-byte hex limit, and the burst line is placed before the field
        // breakdown.
        detailLines.addAll(describeFrame(frame, 192, null));
        logWireBox(this, direction.label, "Zhuoyi5157", detailLines);

        // The header is parsed again to cut the payload from bytes 10 to 10 + payloadLen. That
        // payload is tried as an SPP business packet and logged as a second box if it decodes. The
        // method returns whether or not it decodes.
        ZhuoyiHeader hdr = parseFrameHeader(frame);
        byte[] payload = null;
        if (hdr != null && hdr.lengthOk && frame.length >= 10 + hdr.payloadLen) {
          payload = kotlin.collections.ArraysKt.copyOfRange(frame, 10, 10 + hdr.payloadLen);
        }
        if (payload != null) {
          tryDecodeSppPacket(direction, payload);
        }
        return;
      }
    } else if (tryDecodeSppPacket(direction, frame)) {
      return;
    }

    ArrayList<String> failLines = new ArrayList<>();
    failLines.add(headerTransportLine());
    addBurstSummary(failLines, burst);
    failLines.addAll(kotlin.collections.CollectionsKt.listOf(new String[] {
        "len=" + frame.length,
        "未识别协议"
    }));
    // Flag 8 forces thin mode off and leaves splitting on, so up to 192 bytes are shown first and
    // the rest in 192-byte parts.
    failLines.addAll(dumpHex(this, frame, 192, true, false, 8));
    logWireBox(this, direction.label, "未解析", failLines);
  }

  /** 耳机日志头：传输方式与角色 */
  @NonNull
  private static String headerTransportLine() {
    // Fixed first line of every box built in this class, naming the transport and the earphone
    // role.
    return "transport=SPP role=earphone";
  }

  /**
   * 兆易原始帧逐字段详解，末尾附十六进制视图。
   *
   * <p>dumpSeqInstead 非空时以其内容代替帧内 seq_number 展示。
   */
  @NonNull
  public final ArrayList<String> describeFrame(
      @NonNull byte[] frame,
      int maxBytes,
      @Nullable List<Integer> dumpSeqInstead
  ) {
    // Frames under 10 bytes have no complete header. They get a hex dump (flags 14: up to 192
    // bytes, no parts) followed by an error line.
    if (frame.length < 10) {
      List<String> lines = kotlin.collections.CollectionsKt.mutableListOf("帧过短 len=" + frame.length);
      return new ArrayList<>(kotlin.collections.CollectionsKt.plus(dumpHex(this, frame, 0, false, false, 14), lines));
    }

    // Bytes 8-9 hold payload_len little-endian, and the whole frame is expected to be the 10
    // header bytes plus that length.
    int payloadLen = readUint16LE(8, frame);
    int expectedTotal = 10 + payloadLen;

    // Byte 4 packs three fields: bits 4-7 are the version, bit 3 is need_ack, and bits 0-2 are the
    // frame type. For example, 0x1A gives version 1, need_ack 1 and frame type 2.
    byte b4 = frame[4];
    int protoVersion = (b4 >> 4) & 0x0F;
    int needAck = (b4 >> 3) & 0x01;
    int frameType = b4 & 0x07;
    // Names come from ProtocolEnumTables by comparing each entry's unsigned value. The first match
    // wins, and an unmatched value prints as unknown(n).
    String frameTypeDesc = ProtocolEnumTables.frameTypes.stream()
        .filter(ft -> (ft.getValue_w2LRezQ() & 0xFF) == frameType)
        .findFirst()
        .map(ft -> ft.getDesc() + "(" + frameType + ")")
        .orElse("unknown(" + frameType + ")");

    int serviceType = frame[6] & 0xFF;
    int commandId = frame[7] & 0xFF;
    String serviceDesc = ProtocolEnumTables.serverTypes.stream()
        .filter(st -> (st.getValue_w2LRezQ() & 0xFF) == serviceType)
        .findFirst()
        .map(st -> st.name() + "(" + byteToHex((byte) serviceType) + ") " + st.getDesc())
        .orElse("?(" + byteToHex((byte) serviceType) + ")");

    String commandDesc;
    // Command 0 on an Indication frame from either record service is labeled as record audio data
    // directly, instead of looking up command 0 in the command table.
    boolean isRecordAudioData = frameType == (FrameType.Indication.getValue_w2LRezQ() & 0xFF)
        && commandId == 0x00
        && (serviceType == (ServerType.RecordService.getValue_w2LRezQ() & 0xFF)
            || serviceType == (ServerType.RecordOnlyService.getValue_w2LRezQ() & 0xFF));
    if (isRecordAudioData) {
      commandDesc = "RecordAudioData(00) 录音音频数据（上行指示）";
    } else {
      commandDesc = ProtocolEnumTables.commandTypes.stream()
          .filter(ct -> (ct.getValue_w2LRezQ() & 0xFF) == commandId)
          .findFirst()
          .map(ct -> ct.name() + "(" + byteToHex((byte) commandId) + ") " + ct.getDesc())
          .orElse("?(" + byteToHex((byte) commandId) + ")");
    }

    ArrayList<String> lines = new ArrayList<>();
    int lenTotal = frame.length;
    // lengthOk only compares the total with the declared size; the breakdown continues even on a
    // mismatch.
    boolean lenOk = frame.length == expectedTotal;
    lines.add("total=" + lenTotal + "B expect=" + expectedTotal + "B lengthOk=" + lenOk);

    lines.add("Frame Header (6B):");
    lines.add("  sync_word     = " + byteToHex(frame[0]) + " " + byteToHex(frame[1]) + " (0x5751)");
    lines.add("  checksum      = " + byteToHex(frame[2]));
    lines.add("  reserved      = " + byteToHex(frame[3]));
    lines.add("  proto_version = " + protoVersion);
    lines.add("  need_ack      = " + needAck);
    lines.add("  frame_type    = " + frameTypeDesc);
    String seqStr;
    // A non-empty dumpSeqInstead replaces the single byte-5 sequence with a comma-separated list
    // formatted by MapperFunction.UNSIGNED_BYTE. A joinToString limit of -1 means the list is
    // never truncated.
    if (dumpSeqInstead != null && !dumpSeqInstead.isEmpty()) {
      seqStr = kotlin.collections.CollectionsKt.joinToString(dumpSeqInstead, ", ", "", "", -1, "...", (kotlin.jvm.functions.Function1) MapperFunction.UNSIGNED_BYTE);
    } else {
      seqStr = String.valueOf(frame[5] & 0xFF);
    }
    lines.add("  seq_number    = " + seqStr);

    lines.add("Message Header (4B):");
    lines.add("  service_type  = " + serviceDesc);
    lines.add("  command_id    = " + commandDesc);
    lines.add("  payload_len   = " + payloadLen);

    if (frame.length >= 10) {
      // The body is cut at the declared end or the frame end, whichever comes first. A short frame
      // shows only the bytes present, and extra trailing bytes are left out of the body.
      int payloadEnd = Math.min(expectedTotal, frame.length);
      byte[] payload = kotlin.collections.ArraysKt.copyOfRange(frame, 10, payloadEnd);
      lines.add("Message Body (" + payload.length + "B):");
      // In the PlayRequest body, byte 0 is the codec and bytes 1-4 the sample rate, followed by
      // one byte each for bit width, frame duration, frame size, trans mode and channel count,
      // hence the 10-byte minimum.
      if (serviceType == (ServerType.PlayAudioService.getValue_w2LRezQ() & 0xFF)
          && commandId == (CommandType.PlayRequest.getValue_w2LRezQ() & 0xFF)
          && payload.length >= 10) {
        // readUint32LE reads bytes 1-4, the bytes after the codec byte.
        long sampleRate = readUint32LE(payload);
        int codecVal = payload[0] & 0xFF;
        String codecName = ProtocolEnumTables.codecFormats.stream()
            .filter(cf -> (cf.getValue_w2LRezQ() & 0xFF) == codecVal)
            .findFirst()
            .map(cf -> cf.name())
            .orElse("?");
        lines.add("  codecFormat   = " + byteToHex((byte) codecVal) + " (" + codecName + ")");
        lines.add("  sampleRate    = " + sampleRate + " Hz");
        lines.add("  bitWidth      = " + (payload[5] & 0xFF) + " bit");
        lines.add("  frameDuration = " + (payload[6] & 0xFF) + " ms");
        lines.add("  opusFrameSize = " + (payload[7] & 0xFF) + " B");
        lines.add("  transMode     = " + (payload[8] & 0xFF));
        lines.add("  channelNumber = " + (payload[9] & 0xFF));
      } else if (serviceType == (ServerType.PlayAudioService.getValue_w2LRezQ() & 0xFF)
          && commandId == (CommandType.AudioData.getValue_w2LRezQ() & 0xFF)
          && payload.length >= AUDIO_PAYLOAD_PREFIX) {
        // Play-audio data uses its own 16-bit meta layout at bytes 2-3 (bits 0-4, 5-8, 9 and
        // 10-11), read here directly rather than through parseFrameBits.
        int sn = readUint16LE(0, payload);
        int metaRaw = readUint16LE(2, payload);
        int frameNum = metaRaw & 0x1F;
        int chId = (metaRaw >> 5) & 0x0F;
        boolean lastPkt = ((metaRaw >> 9) & 0x01) == 1;
        int codecType = (metaRaw >> 10) & 0x03;
        int audioDataLen = Math.max(0, payload.length - AUDIO_PAYLOAD_PREFIX);
        lines.add("  sn            = " + sn);
        lines.add("  unionMeta     = " + byteToHex((byte) (metaRaw & 0xFF))
            + " "
            + byteToHex((byte) (metaRaw >> 8))
            + " (fn=" + frameNum + " codec=" + chId + " fin=" + lastPkt + " ch=" + codecType + ")");
        lines.add("  opusPayload   = " + audioDataLen + "B");
      } else if (serviceType == (ServerType.RecordService.getValue_w2LRezQ() & 0xFF)
          && commandId == (CommandType.StartRecord.getValue_w2LRezQ() & 0xFF)
          && payload.length >= 11) {
        // The StartRecord body matches the PlayRequest layout up to byte 7, then holds mic mode,
        // channels and trans mode in bytes 8-10, hence the 11-byte minimum.
        long sampleRate = readUint32LE(payload);
        int codecVal = payload[0] & 0xFF;
        String codecName = ProtocolEnumTables.codecFormats.stream()
            .filter(cf -> (cf.getValue_w2LRezQ() & 0xFF) == codecVal)
            .findFirst()
            .map(cf -> cf.name())
            .orElse("?");
        lines.add("  codecFormat   = " + byteToHex((byte) codecVal) + " (" + codecName + ")");
        lines.add("  sampleRate    = " + sampleRate + " Hz");
        lines.add("  bitWidth      = " + (payload[5] & 0xFF) + " bit");
        lines.add("  frameDuration = " + (payload[6] & 0xFF) + " ms");
        lines.add("  opusFrameSize = " + (payload[7] & 0xFF));
        lines.add("  micMode       = " + (payload[8] & 0xFF));
        lines.add("  channels      = " + (payload[9] & 0xFF));
        lines.add("  transMode     = " + (payload[10] & 0xFF));
      } else if ((serviceType == (ServerType.RecordService.getValue_w2LRezQ() & 0xFF)
              || serviceType == (ServerType.RecordOnlyService.getValue_w2LRezQ() & 0xFF))
          && frameType == (FrameType.Indication.getValue_w2LRezQ() & 0xFF)
          && payload.length >= AUDIO_PAYLOAD_PREFIX) {
        // A record indication holds a 2-byte session sn, then the bitfield decoded by
        // parseFrameBits; the remaining bytes are the audio frames.
        int sn = readUint16LE(0, payload);
        int metaRaw = readUint16LE(2, payload);
        RecordIndicationBitfield bf = parseFrameBits(metaRaw);
        int audioDataLen = Math.max(0, payload.length - AUDIO_PAYLOAD_PREFIX);
        lines.add("  sn            = " + sn + "  (会话内序号)");
        lines.add("  bitfield      = " + byteToHex((byte) (metaRaw & 0xFF)) + " " + byteToHex((byte) (metaRaw >> 8)) + "  (Byte3~4 小端)");
        lines.add("  frame_num     = " + bf.frameNum + "  (bit0-4, 1~31)");
        lines.add("  channel_id    = " + bf.channelId + " ("
            + (bf.channelId == 0 ? "左/单耳" : bf.channelId == 1 ? "右耳" : "ch=" + bf.channelId)
            + ", bit5-6)");
        lines.add("  codec_type    = " + bf.codecType + " ("
            + (bf.codecType == 1 ? "OPUS" : bf.codecType == 2 ? "mSBC"
            : (bf.codecType == 0 ? "PCM" : String.valueOf(bf.codecType)))
            + ", bit7-10)");
        lines.add("  is_last_pkt   = " + bf.lastPacket + "  (bit11)");
        lines.add("  channel_num   = " + bf.channelNum + "  (bit12-15)");
        lines.add("  frame_data    = " + audioDataLen + "B  (frame_num×单帧长)");
      } else {
        // Any other body shows only its first 32 bytes as hex.
        lines.add("  <未展开> hex=" + hexPreview(32, payload));
      }
    }

    lines.add("HEX:");
    // The trailing dump is capped at maxBytes and notes how many bytes were left out. For example,
    // a 250-byte frame with maxBytes 192 ends with "... (+58B, total=250B)".
    int dumpLen = Math.min(maxBytes, frame.length);
    lines.addAll(hexLines(dumpLen, frame));
    if (frame.length > maxBytes) {
      lines.add("... (+" + (frame.length - maxBytes) + "B, total=" + frame.length + "B)");
    }
    return lines;
  }

  // ── 协议解析 ─────────────────────────────────────────────────────────────────

  /**
   * 尝试以 AW01 SPP 业务包解析并打印互译表。
   *
   * @return true 表示识别并已打印 SPP 方格
   */
  public final boolean tryDecodeSppPacket(@NonNull Direction direction, @NonNull byte[] bytes) {
    // A business packet starts with a 4-byte header whose bytes 2-3 give the data length
    // little-endian. The packet must be exactly that length plus 4; for example, length 6 needs 10
    // bytes. Anything else is rejected before the codec is called.
    if (bytes.length < 4) {
      return false;
    }
    int businessDataLength = readUint16LE(2, bytes);
    if (bytes.length != businessDataLength + 4) {
      return false;
    }
    try {
      // Any exception from unpacking or ID lookup is caught below, logged as a warning and
      // reported as false, so the caller falls back to another view.
      BusinessPackInfo business = EarphoneSppBusinessBinaryCodec.unpack(bytes);
      EarphoneID earphoneId = EarphoneID.findEarphoneID(business.getSer(), business.getCmd());
      BasePackInfo packInfo = business.getDataInfo();
      // Without a parsed data object, the raw data is shown as up to 128 hex bytes.
      String dataDesc = packInfo != null ? packInfo.toString() : null;
      if (dataDesc == null) {
        dataDesc = hexPreview(128, business.getData());
      }
      // The regex alternation tries "SPP/BLE" first, so a combined label is replaced as one match
      // before "BLE" or "SPP" alone can match. Each match is mapped by MapperFunction.SPP_LABEL.
      List<String> lines = kotlin.collections.CollectionsKt.arrayListOf(new String[] {
          headerTransportLine(),
          "EarphoneID=" + earphoneId.name(),
          "desc=" + new kotlin.text.Regex("SPP/BLE|BLE|SPP").replace(earphoneId.getDesc(), (kotlin.jvm.functions.Function1) MapperFunction.SPP_LABEL),
          "SER=" + byteToHex(business.getSer()) + " CMD=" + byteToHex(business.getCmd()) + " payloadLen=" + businessDataLength,
          "payload=" + dataDesc
      });
      lines.addAll(dumpHex(this, bytes, 0, false, false, 14));
      // The box is titled with the EarphoneID name rather than a fixed title.
      HexLogger.logBox(TAG, direction.label, earphoneId.name(), lines, "SPP");
      return true;
    } catch (Exception e) {
      Log.w(TAG, direction.label + " AW01 unpackFail "
          + e.getClass().getSimpleName() + ": " + e.getMessage(), e);
      return false;
    }
  }

  // ── 帧头解析 ─────────────────────────────────────────────────────────────────

  /** 解析兆易 5157 帧头部，帧过短时返回 null */
  @Nullable
  public static ZhuoyiHeader parseFrameHeader(@NonNull byte[] frame) {
    // Reads the same offsets as describeFrame without any table lookups. Only the low 3 bits of
    // byte 4 are kept as the frame type, and lengthOk requires a total length of exactly 10 +
    // payloadLen.
    if (frame.length < 10) return null;

    int payloadLen = readUint16LE(8, frame);
    int seqNumber = frame[5] & 0xFF;
    int frameType = frame[4] & 0x07;
    int serviceType = frame[6] & 0xFF;
    int commandId = frame[7] & 0xFF;
    boolean lenOk = frame.length == 10 + payloadLen;

    return new ZhuoyiHeader(lenOk, seqNumber, frameType, serviceType, commandId, payloadLen);
  }

  /**
   * Reads little-endian, so {0x34, 0x12} at the offset gives 0x1234 = 4660. The caller must keep
   * offset + 1 inside the array.
   */
  public static int readUint16LE(int offset, @NonNull byte[] data) {
    return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
  }

  /** 读取 data[1..4] 的 32 位小端值，长度不足时返回 0 */
  public static long readUint32LE(@NonNull byte[] data) {
    // Needs at least 5 bytes because byte 0 is skipped. Bytes 1-4 of 80 3E 00 00 give 16000; the
    // long masks keep a top byte of 0x80 or more from turning the result negative.
    if (5 > data.length) return 0L;
    return (data[1] & 0xFFL)
        | ((data[2] & 0xFFL) << 8)
        | ((data[3] & 0xFFL) << 16)
        | ((data[4] & 0xFFL) << 24);
  }

  /**
   * 解析上行音频指示 payload[2..3]（小端）的 16 位位域，对应 Byte3~Byte4。
   *
   * <p>位域布局：bit0-4 frame_num | bit5-6 channel_id | bit7-10 codec_type
   * | bit11 is_last_pkt | bit12-15 channel_num
   */
  @NonNull
  public static RecordIndicationBitfield parseFrameBits(int v) {
    // For example, 0x0883 gives frameNum 3, channelId 0, codecType 1, channelNum 0 and lastPacket
    // true.
    return new RecordIndicationBitfield(
        v & 0x1F,           // bit0-4
        (v >> 5) & 0x03,    // bit5-6
        (v >> 7) & 0x0F,    // bit7-10
        (v >> 12) & 0x0F,   // bit12-15
        ((v >> 11) & 0x01) == 1  // bit11
    );
  }

  // ── 音频帧识别与紧凑摘要 ──────────────────────────────────────────────────

  /** 判断是否为 Audio/Record 音频帧（不应触发 flush） */
  public static boolean isAudioFrame(@NonNull Direction direction, @NonNull byte[] frame) {
    // Frames that fail the header or length check are never treated as audio, so they always take
    // the full-box path.
    ZhuoyiHeader h = parseFrameHeader(frame);
    if (h == null || !h.lengthOk) return false;
    int st = h.serverType;
    // TX audio is play-audio data; RX audio is any Indication frame from either record service,
    // regardless of its command.
    switch (direction) {
      case TX:
        return st == (ServerType.PlayAudioService.getValue_w2LRezQ() & 0xFF)
            && h.command == (CommandType.AudioData.getValue_w2LRezQ() & 0xFF);
      case RX:
        return (st == (ServerType.RecordService.getValue_w2LRezQ() & 0xFF)
            || st == (ServerType.RecordOnlyService.getValue_w2LRezQ() & 0xFF))
            && h.frameTypeLow3 == (FrameType.Indication.getValue_w2LRezQ() & 0xFF);
    }
    // Reached only when direction matches neither case.
    throw new kotlin.NoWhenBranchMatchedException();
  }

  /** 下行上报帧：紧凑摘要 */
  @Nullable
  private static String describeAudioIndication(@NonNull byte[] frame) {
    ZhuoyiHeader header = parseFrameHeader(frame);
    // The 14-byte minimum covers the 10 header bytes and the 4-byte sn/bitfield prefix. Callers in
    // this class reach this point only after isAudioFrame has confirmed lengthOk, so the copy
    // below ends exactly at the frame end.
    if (header == null || frame.length < 14) return null;
    int payloadLen = header.payloadLen;
    byte[] payload = kotlin.collections.ArraysKt.copyOfRange(frame, 10, 10 + payloadLen);
    if (payload.length < AUDIO_PAYLOAD_PREFIX) return "payload=" + payload.length + "B";

    int sn = readUint16LE(0, payload);
    int metaRaw = readUint16LE(2, payload);
    RecordIndicationBitfield bf = parseFrameBits(metaRaw);
    int audioDataLen = payload.length - AUDIO_PAYLOAD_PREFIX;
    String codecStr;
    // Codec names follow the same 1/2/0 mapping as describeFrame; any other value prints as a
    // number.
    switch (bf.codecType) {
      case 1: codecStr = "OPUS"; break;
      case 2: codecStr = "mSBC"; break;
      case 0: codecStr = "PCM"; break;
      default: codecStr = String.valueOf(bf.codecType); break;
    }
    return "RecordInd sn=" + sn + " fn=" + bf.frameNum
        + " ch=" + bf.channelId + " codec=" + codecStr
        + " chNum=" + bf.channelNum + " data=" + audioDataLen + "B"
        + " isLast=" + bf.lastPacket;
  }

  /** 上行发送帧：紧凑摘要 */
  @Nullable
  private static String describeAudioUplink(@NonNull byte[] frame) {
    ZhuoyiHeader header = parseFrameHeader(frame);
    if (header == null || frame.length < 14) return null;
    int payloadLen = header.payloadLen;
    byte[] payload = kotlin.collections.ArraysKt.copyOfRange(frame, 10, 10 + payloadLen);
    if (payload.length < AUDIO_PAYLOAD_PREFIX) return "payload=" + payload.length + "B";

    int sn = readUint16LE(0, payload);
    int metaRaw = readUint16LE(2, payload);
    // Uses the same bit layout as the AudioData branch of describeFrame, not parseFrameBits.
    int frameNum = metaRaw & 0x1F;
    boolean lastPkt = ((metaRaw >> 9) & 0x01) == 1;
    int codecType = (metaRaw >> 10) & 0x03;
    int audioDataLen = payload.length - AUDIO_PAYLOAD_PREFIX;
    return "AudioData sn=" + sn + " fn=" + frameNum
        + " ch=" + codecType + " codec=" + ((metaRaw >> 5) & 0x0F)
        + " fin=" + lastPkt + " opus=" + audioDataLen + "B";
  }

  // ── 定时 flush ──────────────────────────────────────────────────────────────

  private static final long IDLE_FLUSH_MS = 2000L;

  /** 各通道有待输出帧且距上次帧超过 2s 时分别 flush */
  public static void flushIdleChannels(EarphoneWireLogger owner) {
    // Each tracker is flushed on its own when it holds frames and its endTime is at least
    // IDLE_FLUSH_MS old; for example, a batch ending at 10000 ms is flushed by a call at 12000 ms
    // or later. Within this class this runs only from the wire callbacks, so an idle batch waits
    // for the next traffic.
    long now = SystemClock.elapsedRealtime();
    if (owner.txChannel.frameCount > 0 && now - owner.txChannel.endTime >= IDLE_FLUSH_MS) {
      owner.txChannel.flush(now);
    }
    if (owner.rxChannel.frameCount > 0 && now - owner.rxChannel.endTime >= IDLE_FLUSH_MS) {
      owner.rxChannel.flush(now);
    }
  }

  // ── 辅助方法 ─────────────────────────────────────────────────────────────────

  /** byte → "AA" 格式（两位大写十六进制） */
  @NonNull
  public static String byteToHex(byte b) {
    // Masking first makes negative bytes print as two digits, so -1 gives FF.
    return String.format("%02X", b & 0xFF);
  }

  /**
   * 十六进制行视图，每行 16 字节。
   */
  @NonNull
  public static List<String> hexLines(int maxLen, byte[] bytes) {
    // For example, 20 bytes with maxLen 192 give one line of 16 values and one of 4. A length of
    // zero yields a single "<empty>" line.
    int len = Math.min(maxLen, bytes.length);
    if (len == 0) {
      return kotlin.collections.CollectionsKt.mutableListOf("<empty>");
    }
    ArrayList<String> lines = new ArrayList<>();
    final int cols = 16;
    for (int off = 0; off < len; off += cols) {
      int end = Math.min(off + cols, len);
      StringBuilder line = new StringBuilder();
      for (int i = off; i < end; i++) {
        if (i > off) {
          line.append(' ');
        }
        line.append(String.format("%02X", bytes[i] & 0xFF));
      }
      lines.add(line.toString());
    }
    return lines;
  }

  /** 前 maxLen 字节的紧凑十六进制预览，超出部分以字节数表示 */
  @NonNull
  public static String hexPreview(int maxLen, @Nullable byte[] bytes) {
    // For example, 130 bytes with maxLen 128 give 256 hex digits followed by "...(+2B)". Null and
    // empty input both return "<empty>" without the hex= prefix.
    if (bytes != null && bytes.length != 0) {
      int len = Math.min(maxLen, bytes.length);
      StringBuilder hex = new StringBuilder(len * 2);
      for (int i = 0; i < len; i++) {
        hex.append(String.format("%02X", bytes[i] & 0xFF));
      }
      String text = hex.toString();
      return bytes.length > len
          ? "hex=" + text + "...(+" + (bytes.length - len) + "B)"
          : "hex=" + text;
    }
    return "<empty>";
  }

  /**
   * 十六进制视图：支持多段切块、仅摘要前 16 字节。
   *
   * @param owner       调用方
   * @param bytes       原始字节
   * @param defaultMax  展示上限
   * @param splitParts  超出上限时是否按 192B 分段输出
   * @param sppThinDump true=仅前 16B，false=按上限展示
   * @param sppLogFlags 默认参数位掩码：2 时上限取 min(192, 长度)，4 时不分段，8 时不摘要
   * @return 行列表
   */
  @NonNull
  public static ArrayList<String> dumpHex(
      @NonNull EarphoneWireLogger owner,
      @NonNull byte[] bytes,
      int defaultMax,
      boolean splitParts,
      boolean sppThinDump,
      int sppLogFlags
  ) {
    int max = defaultMax;
    boolean parts = splitParts;
    boolean thin = sppThinDump;
    // Flag bits override the arguments in this order: bit 2 sets max to min(192, length), bit 4
    // turns splitting off, and bit 8 turns thin mode off. Thin mode then overrides any max with
    // the first 16 bytes.
    if ((sppLogFlags & 2) != 0) {
      max = Math.min(192, bytes.length);
    }
    if ((sppLogFlags & 4) != 0) {
      parts = false;
    }
    if ((sppLogFlags & 8) != 0) {
      thin = false;
    }
    if (thin) {
      max = Math.min(16, bytes.length);
    }
    ArrayList<String> lines = kotlin.collections.CollectionsKt.arrayListOf(new String[] {"HEX:"});
    lines.addAll(hexLines(max, bytes));
    // Thin or unsplit dumps end here; only a non-thin dump that was cut short adds the
    // remaining-bytes line.
    if (thin || !parts || bytes.length <= max) {
      if (!thin && bytes.length > max) {
        lines.add("... (+" + (bytes.length - max) + "B, total=" + bytes.length + "B)");
      }
      return lines;
    }
    // Split mode continues from max in parts of at most 192 bytes. For example, 500 bytes with max
    // 192 give part 1 at offset 192 (192 B) and part 2 at offset 384 (116 B). Each part is copied
    // out so hexLines reads it from its own start.
    int off = max;
    int part = 1;
    while (off < bytes.length) {
      int len = Math.min(192, bytes.length - off);
      lines.add("--- part=" + part + " off=" + off + " ---");
      lines.addAll(hexLines(len, kotlin.collections.ArraysKt.copyOfRange(bytes, off, off + len)));
      off += len;
      part++;
    }
    return lines;
  }

  /**
   * Log tag shared by the box output, the standalone burst line and the decode warnings.
   */
  private static final String TAG = "EARPHONE_WIRE";
}
