/*
 * Batches earphone-side frames into one boxed summary log for every 24 frames. record parses each
 * frame header and adds the frame's sequence number, byte sizes and notify chunk stats to the open
 * window, keeping the first and last summaries; when the count reaches 24 it calls flush. flush
 * writes the totals, both summaries and a protocol breakdown of the first frame through formatter,
 * then zeroes the window so the next record starts a new one.
 */
package app.loader;

import android.os.SystemClock;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 把耳机侧相邻的帧合并成一条摘要日志：每累计 24 帧输出一段，
 * 含 role、帧数、耗时、wire/payload 字节数、notify 拼帧统计及首末帧摘要，首帧另附协议分解。
 */
public final class EarphoneFrameTracker {

    public final EarphoneWireLogger formatter;
    public final Direction role;

    // ─── 累计窗口（与 FrameWireLogger 同语义）─────────────────────────
    public int frameCount;
    public long startTime;
    public int wireBytes;
    public int payloadBytes;

    public int notifyCount;
    public int notifyBytes;
    public long endTime;
    public String firstSummary;
    public String lastSummary;

    public byte[] firstBytes;
    /**
     * Holds the sequence numbers of frames in the window whose header parsed. A frame without a
     * header adds nothing here, so this list can be shorter than frameCount.
     */
    public final ArrayList frameIds;

    public EarphoneFrameTracker(EarphoneWireLogger formatter, Direction role) {
        this.formatter = formatter;
        this.role = role;
        this.firstSummary = "";
        this.lastSummary = "";
        this.frameIds = new ArrayList();
    }

    /**
     * 把当前累计的帧输出成一条摘要日志，并把计数归零；没有累计帧时直接返回。
     */
    public final void flush(long now) {
        // An empty window logs nothing, so a flush right after another flush emits no second box.
        if (this.frameCount == 0) {
            return;
        }

        // Duration is endTime minus startTime, clamped at zero; both values come from
        // elapsedRealtime calls in record.
        final List<String> body = CollectionsKt.arrayListOf(new String[]{
                "transport=" + "SPP" + " role=" + "earphone",
                "\u5171 " + this.frameCount + " \u5e27 / " + RangesKt.coerceAtLeast(this.endTime - this.startTime, 0L) + "ms",
                "wire\u2248" + this.wireBytes + "B payload\u2248" + this.payloadBytes + 'B'
        });
        if (this.notifyCount > 0) {
            body.add("\u62fc\u5e27 notify\u00d7" + this.notifyCount + " / " + this.notifyBytes + 'B');
        }
        body.add("\u9996\u5e27: " + this.firstSummary);
        body.add("\u672b\u5e27: " + this.lastSummary);
        final byte[] fb = this.firstBytes;
        if (fb != null) {
            // 只对批次的第一帧做协议分解
            body.add("\u9996\u5e27\u534f\u8bae\u5206\u89e3:");
            // toList hands describeFrame a separate list, so the frameIds.clear() below does not
            // empty what was passed; 48 is passed as given.
            java.util.Collection<String> pretty = this.formatter.describeFrame(fb, 48,
                    CollectionsKt.toList(this.frameIds));
            body.addAll(pretty);
        }
        EarphoneWireLogger.logWireBox(this.formatter, this.role.label, "\u97f3\u9891\u6d41", body);

        // reset
        this.frameCount = 0;
        this.wireBytes = 0;
        this.payloadBytes = 0;
        this.notifyCount = 0;
        this.notifyBytes = 0;
        this.firstSummary = "";
        this.lastSummary = "";
        this.firstBytes = null;
        this.frameIds.clear();
    }

    public final void record(
            byte[] encoded,
            String summary,
            RawChunkStats stats) {
        // A null frame or summary throws here, before any window state changes.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(encoded, "bytes");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(summary, "summary");
        final ZhuoyiHeader header = EarphoneWireLogger.parseFrameHeader(encoded);
        if (header != null) {
            frameIds.add(Integer.valueOf(header.seq));
        }
        // A frame with no parsable header still counts toward wireBytes but adds 0 payload; e.g. a
        // 100-byte frame with payloadLen 90 adds 100 and 90.
        final int payload = header != null ? header.payloadLen : 0;
        final RawChunkStats chunkStats = stats;
        if (chunkStats != null) {
            this.notifyCount += chunkStats.chunkCount;
            this.notifyBytes += chunkStats.totalBytes;
        }
        // The first frame of a window sets the start time and becomes the frame dumped in the
        // breakdown; its array is held by reference until flush.
        if (this.frameCount == 0) {
            this.startTime = SystemClock.elapsedRealtime();
            this.firstSummary = summary;
            this.firstBytes = encoded;
        }
        this.frameCount++;
        this.wireBytes += encoded.length;
        this.payloadBytes += payload;
        this.lastSummary = summary;
        final long now = SystemClock.elapsedRealtime();
        this.endTime = now;
        // The 24th frame triggers flush, so each box covers exactly 24 frames unless flush is
        // called directly on a shorter window.
        if (this.frameCount >= 24) {
            this.flush(SystemClock.elapsedRealtime());
        }
    }
}
