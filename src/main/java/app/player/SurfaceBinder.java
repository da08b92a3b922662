/*
 * Connects the surface lifecycle of a SurfaceHolder or a TextureView to one MediaPlayerController.
 * The binder holds the current Surface, and openWhenReady polls for it every 100 ms before binding
 * it to the backend and opening the url. When a surface is destroyed, the binder pauses the
 * backend, closes LeradPlayer's video decoder or detaches the system player's surface, and sets
 * the controller's surfaceDestroyed flag. When a surface returns, it binds the surface again and
 * restores the user's pause state. The controller's public fields are read and written directly,
 * so the two classes share that state.
 */
package app.player;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.dalsaria.media.player.LeradPlayer;

public final class SurfaceBinder implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    private static final String TAG = "PlayerSDK";

    public final MediaPlayerController controller;
    public Surface surface;
    /**
     * Counts consecutive misses in openWhenReady and is reset to 0 on success or when giving up;
     * it is kept on the binder, so all opens of this controller share it.
     */
    public int retryCount;

    public SurfaceBinder(MediaPlayerController controller) {
        this.controller = controller;
        this.retryCount = 0;
    }

    /**
     * Records the surface without touching the backend; openWhenReady and the lifecycle callbacks
     * do the binding.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;

        MediaPlayerController c = this.controller;
        if (c.logger != null) {
            Log.i(TAG, "Instance " + c.instanceId + " setSurface: " + surface);
        }
    }

    /**
     * 等待surface就绪后再打开播放，最多重试15次，每次间隔100ms
     */
    public static void openWhenReady(final SurfaceBinder binder, final PlayRequest request) {
        Surface s = binder.surface;
        if (s != null) {
            binder.retryCount = 0;
            // The request must be a PlayerTask, because it is cast to read the controller, url,
            // position and tag.
            PlayerTask task = (PlayerTask) request;
            MediaPlayerController c = task.player;
            if (c.logger != null) {
                Log.i(TAG, "Instance " + c.instanceId + " onGetSurface: " + s + " realPlayer: " + c.player);
            }
            PlayerBackend player = c.player;
            if (player != null) {
                player.setSurface(s);
                // The url passes through BluetoothUiHelper.normalizeUrl unless the controller's
                // useRawUrl is set.
                if (!c.useRawUrl) {
                    c.player.openWithOptions(BluetoothUiHelper.getInstance().normalizeUrl(task.url),
                            task.position, task.tag);
                } else {
                    c.player.openWithOptions(task.url, task.position, task.tag);
                }
            }
            return;
        }
        // Each miss adds one. On the 16th miss retryCount is 16, which is above 15, so 15 retries
        // 100 ms apart run, about 1.5 s in total, before error -1009 goes to the controller's
        // listener.
        binder.retryCount++;
        if (binder.retryCount > 15) {
            binder.retryCount = 0;
            MediaPlayerController c = ((PlayerTask) request).player;
            if (c.logger != null) {
                Log.i(TAG, "Instance " + c.instanceId + " Surface is null can not open ");
            }
            if (c.listener != null) {
                c.listener.onError(-1009, 0);
            }
            return;
        }
        // Each retry is posted on a new main-looper handler rather than the controller's, so the
        // clearing done in surfaceDestroyed does not cancel it.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> openWhenReady(binder, request), 100);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MediaPlayerController c = this.controller;
        // wasDestroyed tells a returning surface apart from the first creation; only a return
        // triggers the delayed rebind below.
        boolean wasDestroyed = c.surfaceDestroyed;
        c.surfaceDestroyed = false;
        if (c.logger != null) {
            Log.i(TAG, "Instance " + c.instanceId
                    + " surfaceCreated: " + holder.getSurface()
                    + " realPlayer " + c.player
                    + " initiativePause: " + c.pausedByUser
                    + " decodeType: " + c.decodeType);
        }
        setSurface(holder.getSurface());
        if (c.player != null && wasDestroyed) {
            Handler handler = c.handler;
            // 拿到surface之后延时0.5s调用pause方法
            handler.postDelayed(() -> {
                if (c.player != null) {
                    c.player.setSurface(holder.getSurface());
                    c.player.pause(c.pausedByUser);
                }
            }, 500);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MediaPlayerController c = this.controller;
        if (c.logger != null) {
            Log.i(TAG, "Instance " + c.instanceId + " surfaceChanged: "
                    + holder.getSurface()
                    + " format: " + format + " width: " + width + " height: " + height);
        }
        c.onVideoSizeChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MediaPlayerController c = this.controller;
        // Pending work on the controller's handler is dropped first, such as a delayed rebind from
        // surfaceCreated that would otherwise bind the dying surface.
        c.handler.removeCallbacksAndMessages(null);
        if (c.logger != null) {
            Log.w(TAG, "Instance " + c.instanceId
                    + " surfaceDestroyed: " + holder.getSurface()
                    + " realPlayer " + c.player
                    + " dynamicExchangeSurface: false decodeType: " + c.decodeType);
        }
        if (c.player != null) {
            // Only the system player is detached from the surface; for LeradPlayer the video
            // decoder is closed after the pause instead.
            if (c.player instanceof MediaPlayerImpl) {
                c.player.setSurface(null);
            }
            // The backend is paused as a user pause, but the controller's pausedByUser is left as
            // it was, so the real state can be restored later.
            c.player.pause(true);
            if (c.player instanceof MediaPlayerWrapper) {
                LeradPlayer player = ((MediaPlayerWrapper) c.player).player;
                if (player != null) {
                    player.closeVideoDecoder();
                }
            }
        }
        setSurface(null);
        // 摧毁的时候把标记修改
        c.surfaceDestroyed = true;
    }

    /**
     * TextureView 相应surface的回调
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        MediaPlayerController c = this.controller;
        boolean wasDestroyed = c.surfaceDestroyed;
        c.surfaceDestroyed = false;
        // startPending is read and cleared even on a first creation, but it is acted on only when
        // the surface had been destroyed.
        boolean startPending = c.startPending;
        c.startPending = false;
        if (c.logger != null) {
            Log.i(TAG, "Instance " + c.instanceId + " onSurfaceTextureAvailable: " + surface);
        }
        // A new Surface wraps the texture; onSurfaceTextureDestroyed later releases whatever
        // Surface is stored.
        Surface s = new Surface(surface);
        setSurface(s);
        // Unlike the SurfaceHolder path, the rebind happens at once. The pending start runs after
        // the pause state is restored, and start() goes through because surfaceDestroyed is
        // already false.
        if (c.player != null && wasDestroyed) {
            c.player.setSurface(s);
            c.player.pause(c.pausedByUser);
            if (startPending) {
                c.start();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        MediaPlayerController c = this.controller;
        if (c.logger != null) {
            Log.w(TAG, "Instance " + c.instanceId + " onSurfaceTextureDestroyed: " + surface);
        }
        if (c.player != null) {
            if (c.player instanceof MediaPlayerImpl) {
                c.player.setSurface(null);
            }
            c.player.pause(true);
            if (c.player instanceof MediaPlayerWrapper) {
                LeradPlayer player = ((MediaPlayerWrapper) c.player).player;
                if (player != null) {
                    player.closeVideoDecoder();
                }
            }
        }
        // The stored Surface is released only after the backend has paused and let go of it.
        Surface old = this.surface;
        setSurface(null);
        if (old != null) {
            old.release();
        }
        // 销毁的时候把标记修改
        c.surfaceDestroyed = true;
        // Returning true lets the TextureView release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
