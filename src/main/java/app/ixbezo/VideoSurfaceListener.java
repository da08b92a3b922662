/*
 * For kind 0, keeps the video activity's Surface in step with its TextureView. When the texture
 * appears, any old Surface is released and a new one wrapping the texture is handed to the current
 * player, if there is one. Then a pendingUrl left by VideoStartCoroutine is played. On destruction
 * the Surface is released and cleared, and size changes are passed to the player. For any other
 * kind the callbacks do nothing except return false on destruction.
 */
package app.ixbezo;

import android.graphics.SurfaceTexture;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;

import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity;
import app.player.BasePlayer;

/**
 * Surface listener of the video test activity (kind 0); the camera preview's kind is the
 * scanner library's own listener and is not kept here.
 */
public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback so an activity can be passed; kind 0 casts it to
     * VideoPcmAsrTestActivity.
     */
    public final KeyEvent.Callback target;

    public VideoSurfaceListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        switch (this.kind) {
            case 0:
                {
                    VideoPcmAsrTestActivity videoPcmAsrTestActivity = (VideoPcmAsrTestActivity) this.target;
                    Surface surface = videoPcmAsrTestActivity.surface;
                    if (surface != null) {
                        // The old Surface is released before being replaced, so a second texture
                        // arrival does not leave it unreleased.
                        surface.release();
                    }
                    videoPcmAsrTestActivity.surface = null;
                    Surface newSurface = videoPcmAsrTestActivity.surface = new Surface(surfaceTexture);
                    BasePlayer basePlayer = videoPcmAsrTestActivity.playerHolder.player;
                    // With no player yet, the new Surface is only stored on the activity.
                    if (basePlayer != null) {
                        basePlayer.setSurface(newSurface);
                    }
                    String pendingUrl = videoPcmAsrTestActivity.pendingUrl;
                    if (pendingUrl != null) {
                        // Cleared before playUrl, so a later texture arrival does not play the
                        // same path again.
                        videoPcmAsrTestActivity.pendingUrl = null;
                        videoPcmAsrTestActivity.playUrl(pendingUrl);
                    }
                    return;
                }
            default:
                // For other kinds this lands in the size-change handler, which does nothing for
                // them.
                onSurfaceTextureSizeChanged(surfaceTexture, width, height);
                return;
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        switch (this.kind) {
            case 0:
                {
                    VideoPcmAsrTestActivity videoPcmAsrTestActivity = (VideoPcmAsrTestActivity) this.target;
                    Surface surface = videoPcmAsrTestActivity.surface;
                    if (surface != null) {
                        surface.release();
                    }
                    videoPcmAsrTestActivity.surface = null;
                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // this callback returns.
                    return true;
                }
            default:
                // Returning false leaves releasing the SurfaceTexture to its owner.
                return false;
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        switch (this.kind) {
            case 0:
                {
                    BasePlayer basePlayer = ((VideoPcmAsrTestActivity) this.target).playerHolder.player;
                    if (basePlayer != null) {
                        // The new texture width and height in pixels are passed straight to the
                        // player.
                        basePlayer.onVideoSizeChanged(width, height);
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Per-frame updates need no work for any kind.
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
