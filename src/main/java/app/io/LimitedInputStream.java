/*
 * Caps how many bytes can be read through a wrapped stream, in one of two modes chosen by the
 * constructor. Mode 1 wraps a byte-array stream with a fixed budget in remaining and returns -1
 * once that budget reaches 0. Mode 0 wraps an error-capturing stream and starts unlimited, with
 * remaining set to Integer.MIN_VALUE. It gains a budget only when mark sets remaining to the read
 * limit, and reset makes it unlimited again. In mode 0, reads and skips go through bytesAllowed
 * and consumeBytes.
 */
package app.io;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * A filtering input stream that limits the number of bytes that can be read
 */
public final class LimitedInputStream extends FilterInputStream
{

    public int    remaining;
    public final int mode;

    /**
     * In mode 1, remaining is the fixed byte budget, and a zero or negative value makes reads
     * return -1 at once.
     */
    public LimitedInputStream (ByteArrayInputStream outer, int remaining)
    {
        super(outer);
        mode = 1;
        this.remaining = remaining;
    }

    public LimitedInputStream (ErrorCapturingInputStream outer)
    {
        super(outer);
        mode = 0;
        remaining = Integer.MIN_VALUE;
    }

    @Override
    public final int read () throws IOException
    {
        switch (mode)
        {
            default:
            {
                if (remaining <= 0) return -1;
                final int b = super.read();
                if (b < 0) return -1;
                remaining--;
                return b;
            }

            case 0:
            {
                long allowed = bytesAllowed(1);
                if (allowed == -1) return -1;
                int b = super.read();
                consumeBytes(1);
                return b;
            }
        }
    }

    @Override
    public final int read (byte[] b, int offset, int len) throws IOException
    {
        switch (mode)
        {
            default:
            {
                if (remaining <= 0) return -1;
                // Requests are clamped to the budget: len 100 with remaining 30 asks for 30. An
                // underlying end of stream is reported as -1 without touching the budget.
                final int read = super.read(b, offset, Math.min(len, remaining));
                if (read < 0) return -1;
                remaining -= read;
                return read;
            }

            case 0:
            {
                int allowed = (int) bytesAllowed(len);
                if (allowed == -1) return -1;
                int read = super.read(b, offset, allowed);
                consumeBytes(read);
                return read;
            }
        }

    }

    @Override
    public final int available () throws IOException
    {
        switch (mode)
        {
            default: return Math.min(super.available(), remaining);

            case 0: return remaining == Integer.MIN_VALUE
                    ? super.available()
                    : Math.min(remaining, super.available());
        }
    }

    /**
     * Returns how many bytes mode 0 may take: -1 once the budget is 0, the request itself when
     * unlimited or within budget, and otherwise the budget. For example, with remaining 10, a
     * request of 16 gives 10 and a request of 4 gives 4.
     */
    public final long bytesAllowed (long requested)
    { // remaining value is Integer.MIN_VALUE when size is unknown
        if (remaining == 0) return -1;
        return remaining == Integer.MIN_VALUE || requested <= remaining
                ? requested
                : remaining;
    }

    public final void consumeBytes (long requested)
    {
        // Unlimited streams and end-of-stream results leave the budget unchanged.
        if (remaining == Integer.MIN_VALUE || requested == -1) return;
        // this cast is okay since requested can only be an int or -1
        remaining -= (int) requested;
    }

    @Override
    public final void mark (int readLimit)
    {
        synchronized (this)
        {
            switch (mode)
            {
                default: super.mark(readLimit);
                    return;

                case 0:
                    super.mark(readLimit);
                    // After mark, at most readLimit bytes can be read before reset lifts the cap
                    // again.
                    remaining = readLimit;
            }
        }
    }

    @Override
    public final void reset () throws IOException
    {
        synchronized (this)
        {
            switch (mode)
            {
                default: super.reset();
                    return;

                case 0:
                    super.reset();
                    remaining = Integer.MIN_VALUE;
            }
        }
    }

    @Override
    public final long skip (long n) throws IOException
    {
        switch (mode)
        {
            default:
            {
                long toSkip = Math.min(n, remaining);
                final long skipped = super.skip(toSkip);
                if (skipped < 0) return skipped;
                remaining -= skipped;
                return skipped;
            }

            case 0:
            {
                long allowed = bytesAllowed(n);
                // An exhausted budget reports 0 skipped bytes rather than -1.
                if (allowed == -1) return 0;
                long skipped = super.skip(allowed);
                consumeBytes(skipped);
                return skipped;
            }
        }
    }
}
