/*
 * Forwards written bytes to an okio Buffer until a byte limit set at construction runs out, then
 * keeps consuming input without forwarding it.
 */
package lorvoria;

import java.io.IOException;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class LimitedSink implements Sink {
  public final Buffer delegate;
  public long remaining;

  public LimitedSink(Buffer delegate, long limit) {
    // Zero or negative limits are rejected here, so remaining starts positive.
    if (limit <= 0) {
      throw new IllegalArgumentException("limit has to be grater than 0");
    }
    this.delegate = delegate;
    remaining = limit;
  }

  @Override // okio.Sink, java.io.Closeable, java.lang.AutoCloseable
  public final void close() {
    delegate.close();
  }

  @Override // okio.Sink
  public final void flush() {
    delegate.flush();
  }

  @Override // okio.Sink
  public final Timeout timeout() {
    return Timeout.NONE;
  }

  @Override // okio.Sink
  public final void write(Buffer buffer, long byteCount) throws IOException {
    if (remaining > 0) {
      long min = Math.min(remaining, byteCount);
      delegate.write(buffer, min);
      remaining -= min;
      byteCount -= min;
    }
    // Leftover bytes are skipped so the source drains as if fully written; e.g. remaining 3 and
    // byteCount 10 forwards 3, skips 7 and leaves remaining 0.
    buffer.skip(byteCount);
  }
}
