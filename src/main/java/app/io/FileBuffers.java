package app.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reusable helpers for reading/writing binary data: mmap files, stream
 * into direct byte buffers (with a shared scratch pool), and persist
 * buffers back to disk. 流式 读写工具集
 */
public abstract class FileBuffers 
{
    /** Spare 16 KiB scratch buffer, shared across calls. 共享临时缓冲 */
    public static final AtomicReference spareBuffer = new AtomicReference<>();

    /**
     * Memory-maps an entire file read-only. Caps at 2 GiB, since FileChannel
     * mappings are indexed by int. 内存映射整个文件
     */
    public static MappedByteBuffer mapFile (File file) throws IOException
    {
        FileChannel ch = null; RandomAccessFile raf = null;
        try
        {
            long size = file.length();
            if (size > Integer.MAX_VALUE)
                throw new IOException("File too large to map into memory");
            // An empty file is rejected here instead of returning an empty mapping.
            if (size == 0)
                throw new IOException("File unsuitable for memory mapping");

            raf = new RandomAccessFile(file, "r");
            ch  = raf.getChannel();

            // load() pulls the whole mapping into memory before returning, so first reads do not
            // stall on disk.
            return ch.map(FileChannel.MapMode.READ_ONLY, 0, size) .load();
        }
        finally
        {
            // Closing the channel does not unmap the buffer. 关闭通道不会取消映射缓冲区
            if (ch != null) try {  ch .close(); } catch (IOException ignored) {}
            if (raf != null) try {  raf.close(); } catch (IOException ignored) {}
        }
    }

    /**
     * Reads all bytes from an input stream into a direct ByteBuffer. Reads in
     * chunks through a shared 16 KiB scratch array.
     *
     * @throws IOException on read failure; the stream is not closed
     * 将所有字节从输入流读取到直接字节缓冲区
     */
    public static ByteBuffer readToDirectBuffer (InputStream stream) throws IOException
    {
        ByteArrayOutputStream bas = new ByteArrayOutputStream(16 * 1024);

        // Reuse a shared scratch buffer so bulk reads are not allocated per-call. 缓存
        byte[] scratch = (byte[]) spareBuffer.getAndSet(null);
        // A concurrent caller finds the slot empty and allocates its own array, so no two calls
        // ever share one.
        if (scratch == null) scratch = new byte[16 * 1024];

        int len;
        // Loops until end of stream (-1); a zero-length read writes nothing and continues.
        while ((len = stream.read(scratch)) >= 0)
            bas.write(scratch, 0, len);

        // The array goes back to the pool only on success; if read throws, it is dropped and the
        // next call allocates.
        spareBuffer.set(scratch);

        byte[] data = bas.toByteArray();
        // Bytes pass through a heap array because the total size is known only at end of stream;
        // rewind so callers read from the start.
        return rewind(ByteBuffer.allocateDirect(data.length).put(data));
    }

    /** Resets a buffer's position to 0 and returns it. 复位*/
    public static ByteBuffer rewind (ByteBuffer buf)
    {
        ((Buffer) buf).position(0);
        return buf;
    }

    /**
     * Writes a buffer's contents to the start of a file.
     * The channel is force-synced to disk before returning. 写入文件
     */
    public static void writeToFile (ByteBuffer bb, File file) throws IOException
    {
        ((Buffer) bb).position(0);
        FileChannel ch = null; RandomAccessFile raf = null;
        try
        {
            // Mode "rw" keeps existing content, so a longer file keeps its bytes past the written
            // length.
            raf = new RandomAccessFile(file, "rw");
            ch  = raf.getChannel();
            ch.write(bb);
            // force(false) syncs content, not metadata such as modification time.
            ch.force(false);
            // Closing again in finally is harmless; it matters only when an earlier step threw.
            ch.close();
            raf.close();
        }
        finally
        {
            if (ch != null) try {  ch .close(); } catch (IOException ignored) {}
            if (raf != null) try {  raf.close(); } catch (IOException ignored) {}
        }
    }
}
