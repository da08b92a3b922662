/*
 * Mutable accumulator for notify chunk start time, count, byte total and largest chunk.
 */
package app.loader;

/** notify 拼包统计累加器。 */
public final class TransferStats {
    public long startTime;
    public int maxChunk;
    public int chunkCount;
    public int totalBytes;
}
