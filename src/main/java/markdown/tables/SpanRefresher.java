/*
 * Replaces one cell of a TableSpan and schedules a redraw of the span's TextView. run acts only
 * while the span has an invalidator, i.e. after attachScheduler and before detachScheduler.
 */
package markdown.tables;

import camera.BufferPool;

import android.widget.TextView;

public final class SpanRefresher implements Runnable {
    public final CellHolder cell;
    public final int index;
    public final int length;
    public final TableSpan span;

    public SpanRefresher(TableSpan span, int index, int length, CellHolder cell) {
        this.span = span;
        this.index = index;
        this.length = length;
        this.cell = cell;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TableSpan tableSpan = this.span;
        BufferPool bufferPool = tableSpan.invalidator;
        // Removing pending callbacks before posting collapses several refreshes arriving close
        // together into one queued redraw.
        if (bufferPool != null) {
            // The old cell is removed first so insertCell puts the new holder at the same index
            // rather than shifting it.
            tableSpan.cells.remove(this.index);
            tableSpan.insertCell(this.index, this.length, this.cell);
            ((TextView) bufferPool.view).removeCallbacks((Runnable) bufferPool.action);
            ((TextView) bufferPool.view).post((Runnable) bufferPool.action);
        }
    }
}
