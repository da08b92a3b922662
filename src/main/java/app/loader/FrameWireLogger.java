/*
 * Turns counters that code outside this class fills into one BLE_FRAME_WIRE box under the owner's
 * label. flush writes the frame count, elapsed milliseconds clamped at zero, wire bytes and the
 * first and last frame text, then clears them.
 */
package app.loader;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import java.util.List;

/**
 * 把累计的帧统计合并成一条 BLE_FRAME_WIRE 摘要日志（分片/OTA 流）。
 */
public final class FrameWireLogger {
    public final Direction owner;

    public int frameCount;
    public int wireBytes;
    public long startTime;
    public long endTime;
    public String firstFrame;
    public String lastFrame;

    public FrameWireLogger(Direction owner) {
        this.owner = owner;
        this.firstFrame = "";
        this.lastFrame = "";
    }

    public final void flush(long now) {
        // Nothing is logged for an empty window.
        if (frameCount == 0) {
            return;
        }
        List<String> lines = CollectionsKt.listOf(new String[]{
                "\u5171 "
                        + frameCount
                        + " \u5e27 / "
                        + RangesKt.coerceAtLeast(endTime - startTime, 0L)
                        + "ms / wire\u2248"
                        + wireBytes
                        + 'B',
                "\u9996\u5e27: " + firstFrame,
                "\u672b\u5e27: " + lastFrame});
        HexLogger.logBox(
                "BLE_FRAME_WIRE",
                owner.label,
                "\u5206\u7247/OTA\u6d41",
                lines,
                null);
        // 重置输出与计数
        frameCount = 0;
        wireBytes = 0;
        this.firstFrame = "";
        this.lastFrame = "";
    }
}
