/*
 * Runs one deferred action, chosen by type, on the held target with the held value. Type 0 seeks a
 * MediaPlayerImpl's player, type 1 calls request on the target, and any other type calls b on it.
 */
package app.player;

import io.reactivex.internal.operators.flowable.t9_2;

import yk.d_2;

public final class TaskRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final long value;

    public TaskRunnable(int type, long value, Object target) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    /**
     * Fixes the type to 2, which falls through to the default branch.
     */
    public TaskRunnable(long value, t9_2 target) {
        this.type = 2;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        long value = this.value;
        Object target = this.target;
        // The target must match the type, since each branch casts it. A mismatch throws
        // ClassCastException, and only the seek branch catches it.
        switch (type) {
            case 0:
                try {
                    ((MediaPlayerImpl) target).mediaPlayer.seekTo((int) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                ((d_2) target).request(value);
                return;
            default:
                ((t9_2) target).b(value);
                return;
        }
    }
}
