/*
 * A TouchListener bound to an AnimPlayer that joins the plugin lifecycle without acting on it. It
 * never consumes a touch, always reports 0 on config creation, and in the frame and render-finish
 * hooks only dereferences the player.
 */
package app.player2;

import android.view.MotionEvent;

import anim.AnimConfig;
import anim.AnimPlayer;

import kotlin.jvm.internal.Intrinsics;

import plugin.TouchListener;

public final class PlayerGestureListener implements TouchListener {
    public final AnimPlayer player;

    public PlayerGestureListener(AnimPlayer animPlayer) {
        // A null player is rejected here, so the later hooks can dereference it without a check.
        Intrinsics.checkParameterIsNotNull(animPlayer, "player");
        this.player = animPlayer;
    }

    @Override // plugin.TouchListener
    public final int onConfigCreate(AnimConfig animConfig) {
        return 0;
    }

    @Override // plugin.TouchListener
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The event must be non-null even though it is then ignored and false is returned.
        Intrinsics.checkParameterIsNotNull(motionEvent, "ev");
        return false;
    }

    @Override // plugin.TouchListener
    public final void onFrame(int i) {
        this.player.getClass();
    }

    @Override // plugin.TouchListener
    public final void onRenderStart() {
    }

    @Override // plugin.TouchListener
    public final void onRenderFinish() {
        this.player.getClass();
    }

    @Override // plugin.TouchListener
    public final void onDestroy() {
    }

    @Override // plugin.TouchListener
    public final void onRelease() {
    }
}
