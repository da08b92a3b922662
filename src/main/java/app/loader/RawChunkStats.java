/*
 * Immutable value holding notify chunk statistics: chunk count, total bytes and the largest single
 * chunk. describe formats them for the log. equals, hashCode and toString all cover the same three
 * fields, so two instances with equal counts behave as equal map keys.
 */
package app.loader;

import unnamed.StringHelper;

/**
 * notify 拼包期间的统计摘要。
 *
 * @property chunkCount chunk 数
 * @property totalBytes 总字节
 * @property maxChunk   最大单片字节
 */
public final class RawChunkStats {
    public final int chunkCount;
    public final int maxChunk;

    public final int totalBytes;

    public RawChunkStats(final int chunkCount, final int totalBytes, final int maxChunk) {

        this.chunkCount = chunkCount;
        this.totalBytes = totalBytes;
        this.maxChunk = maxChunk;
    }

    /** 日志里的拼帧统计文本，形如 `拼帧 notify×4 / 256B（单片最大 128B）`。 */
    public final String describe() {
        return StringHelper.appendIntString(new StringBuilder("\u62fc\u5e27 notify\u00d7").append(this.chunkCount).append(" / ").
                append(this.totalBytes).append("B\uff08\u5355\u7247\u6700\u5927 "), this.maxChunk, "B\uff09");
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawChunkStats)) {
            return false;
        }
        RawChunkStats rawChunkStats = (RawChunkStats) other;
        return this.chunkCount == rawChunkStats.chunkCount && this.totalBytes == rawChunkStats.totalBytes && this.maxChunk == rawChunkStats.maxChunk;
    }

    @Override
    public final int hashCode() {

        // The fields are folded in the order chunkCount, totalBytes, maxChunk with multiplier 31;
        // e.g. 4, 256, 128 gives (4*31 + 256)*31 + 128 = 11908.
        int result = Integer.hashCode(this.chunkCount) * 31;
        int result2 = ((result) + Integer.hashCode(this.totalBytes)) * 31;
        return result2 + Integer.hashCode(this.maxChunk);
    }

    @Override
    public final String toString() {
        return StringHelper.appendIntString(new StringBuilder("RawChunkStats(chunkCount=").append(this.chunkCount).append(", totalBytes=").append(this.totalBytes).append(", maxChunk="), this.maxChunk, ")");
    }
}
