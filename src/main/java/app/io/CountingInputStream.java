package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Filter that counts bytes as they flow past and enforces that the full
 * expected length is consumed before exhaustion.
 */
public final class CountingInputStream extends FilterInputStream
{

    /** Bytes observed so far. */
    public int count;

    /** Total length the underlying stream is expected to deliver. */
    public final long expectedLength;

    public CountingInputStream (InputStream in, long expectedLength)
    {
        super(in);
        this.expectedLength = expectedLength;
    }
    
    @Override
    public final synchronized int available () throws IOException
    {
        return (int) Math.max(expectedLength - count, in.available());
    }

    @Override

    public final synchronized int read () throws IOException
    {
        int result = super.read();
        // End of stream is passed on as -1 so countBytes can check for early exhaustion.
        countBytes(result >= 0 ? 1 : -1);

        return result;
    }

    @Override
    public final int read (byte[] b) throws IOException
    {
        // Routes through the three-argument read so each byte is counted exactly once.
        return read(b, 0, b.length);
    }

    @Override
    public final synchronized int read (byte[] b, int offset, int len) throws IOException
    {
        int result = super.read(b, offset, len);
        // A zero-length read adds nothing; -1 triggers the completeness check.
        countBytes(result);
        return result;
    }

    public final void countBytes (int delta) throws IOException
    {
        // Any negative delta means end of stream: early with bytes still owed it throws, after the
        // full length it just returns.
        if (delta >= 0) count += delta;
        else if (expectedLength - count > 0)
        {
            throw new IOException(new StringBuilder()
                    .append("Failed to read all expected data, expected: ").append(expectedLength)
                    .append(", but read: ").append(count)
                    .toString());
        }
    }
}
