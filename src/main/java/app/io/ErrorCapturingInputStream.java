package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Stream wrapper that rethrows and remembers the most-recent IOException
 * raised by a read-family call, so callers can recover it.
 */
public final class ErrorCapturingInputStream extends InputStream
{
    /** Most recent exception raised (or null). */
    public            IOException                  lastError;
    /** Pool of instances (initial capacity 0). */
    public static final ArrayDeque<ErrorCapturingInputStream> pool = new ArrayDeque<>(0);

    /** Delegate stream this wrapper decorates. */
    public InputStream stream;

    /**
     * stream must be assigned before any call. Each read-family failure is recorded, then
     * rethrown, and lastError is never cleared here, so it outlives later successful reads.
     */
    @Override
    public final  int  read () throws IOException
    { try { return stream.read(); } catch (IOException e) { lastError = e; throw e; } }
    @Override
    public final  int  read (byte[] buffer) throws IOException
    { try { return stream.read(buffer); } catch (IOException e) { lastError = e; throw e; } }

    @Override
    public final  int  read (byte[] b, int offset, int len) throws IOException
    {try { return stream.read(b, offset, len); } catch (IOException e) { lastError = e; throw e; }}

    /**
     * available, close, mark and reset pass exceptions through without recording them in
     * lastError.
     */
    @Override
    public final  int  available () throws IOException
    { return stream.available(); }
    @Override
    public final  void close () throws IOException
    { stream.close(); }
    @Override
    public final  void mark (int readLimit)
    { stream.mark(readLimit); }
    @Override
    public final  boolean markSupported ()
    { return stream.markSupported(); }
    @Override
    public final synchronized void reset () throws IOException
    { stream.reset(); }
    /**
     * skip records failures the same way as the reads.
     */
    @Override
    public final long skip (long n) throws IOException
    { try { return stream.skip(n); } catch (IOException e) { lastError = e; throw e; } }
}
