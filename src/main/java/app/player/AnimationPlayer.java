/*
 * Adapts two animation view types to the common player API, choosing between them by a variant
 * number fixed at construction. Variant 0 drives an AlphaAnimView through numbered messages posted
 * to its AlphaPlayer, and every other variant drives an AnimView and its AnimPlayer. attachView
 * has to come first, since every other method reads the stored view and does nothing, returns a
 * default or reports an error while it is null. openAtPosition records the url and reports success
 * or failure to the listener, and start then begins playback from that url. Pausing, releasing and
 * looping map onto each engine's own controls, and seeking is ignored.
 */
package app.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.runtime.f0_2;

import alpha.AlphaPlayer;
import alphamodel.AlphaConfig;
import alphamodel.RenderMode;
import alphamodel.ScaleType;
import alphaview.AlphaVideoView;
import anim.AnimPlayer;
import anim.AnimRenderer;
import anim.PlaybackController;
import app.gamma.load.MultiTypeWrapper;
import app.video.player.DefaultVideoPlayer;
import com.dalsaria.alphaplayer.AlphaAnimView;
import com.dalsaria.animplayer.AnimView;
import kotlin.jvm.internal.Intrinsics;
import plugin.PluginHost;
import unnamed.StringHelper;

import java.io.File;

public final class AnimationPlayer extends BasePlayer {
    /**
     * Picks the engine: 0 means the alpha view and any other value means the anim view. Because it
     * is final, one instance never switches engines.
     */
    public final int variant;

    /**
     * Last url given to openAtPosition or setDataSource. start reads it and does nothing while it
     * is null or empty.
     */
    public String url;
    /**
     * The attached view, cast to AlphaAnimView or AnimView according to variant; null until
     * attachView runs.
     */
    public FrameLayout view;

    @Override
    public final boolean isSupportedType(int mediaType) {
        // Media type 5 maps to the alpha engine and 4 to the anim engine, matching getMediaType,
        // so a player accepts only the type it reports.
        switch (this.variant) {
            case 0:
                return mediaType == 5;
            default:
                return mediaType == 4;
        }
    }

    @Override
    public final void setDataSource(String url) {
        // Both branches open at position 0, and openAtPosition uses the start position in neither
        // engine.
        switch (this.variant) {
            case 0:
                openAtPosition(0L, url);
                return;
            default:
                openAtPosition(0L, url);
                return;
        }
    }

    @Override
    public final String getUrl() {
        switch (this.variant) {
            case 0:
                return this.url;
            default:
                return this.url;
        }
    }

    @Override
    public final int getVideoHeight() {
        switch (this.variant) {
            case 0:
                // The size comes from the view as a pair whose second element is the height. With
                // no view attached, the method falls through and returns 0.
                AlphaAnimView alphaView = (AlphaAnimView)this.view;
                if (alphaView != null) {
                    return (Integer)alphaView.getVideoSize().second;
                }

                break;
            default:
                // The anim view's pair exposes a and b; b is read as the height here and a as the
                // width in getVideoWidth.
                AnimView animView = (AnimView)this.view;
                if (animView != null) {
                    return (Integer) animView.getVideoSize().b;
                }
        }

        return 0;
    }

    @Override
    public final int getVideoWidth() {
        switch (this.variant) {
            case 0:
                AlphaAnimView alphaView = (AlphaAnimView)this.view;
                if (alphaView != null) {
                    return (Integer)alphaView.getVideoSize().first;
                }

                break;
            default:
                AnimView animView = (AnimView)this.view;
                if (animView != null) {
                    return (Integer) animView.getVideoSize().a;
                }
        }

        return 0;
    }

    public AnimationPlayer(int id) {
        super();
        this.variant = id;
    }

    @Override
    public final void openAtPosition(long startPositionMs, String url) {
        switch (this.variant) {
            case 0:
                // The url is stored before validation, so a later start still sees it even when
                // this call reports an error.
                this.url = url;
                Log.d("PlayerSDK", StringHelper.newBuilder("alpha anim play: ", url, " view: ").append((AlphaAnimView)this.view).toString());
                AlphaAnimView alphaView = (AlphaAnimView)this.view;
                // Success needs both an attached view and a non-empty url. Otherwise the listener
                // receives error -1001 with extra 0.
                if (alphaView != null && !TextUtils.isEmpty(url)) {
                    AlphaAnimView currentView = (AlphaAnimView)this.view;
                    if (currentView != null) {
                        AlphaPlayer alphaPlayer = currentView.a;
                        if (alphaPlayer != null) {
                            // Message 9 is posted only to an alpha player that already exists. On
                            // the first open start has not created one yet, so nothing is sent.
                            alphaPlayer.sendMessage(AlphaPlayer.obtainMessage(9, null));
                        }
                    }

                    PlayerEventCallback readyListener = this.listener;
                    if (readyListener != null) {
                        // Progress 3 is what this class reports for a successful open; start must
                        // still be called to begin playback.
                        readyListener.onProgress(3);
                    }
                    break;
                }
                PlayerEventCallback errorListener = this.listener;
                if (errorListener != null) {
                    errorListener.onError(-1001, 0);
                }
                break;
            default:
                // The anim branch checks only for a view, not for an empty url; start applies that
                // check.
                this.url = url;
                AnimView animView = (AnimView)this.view;
                if (animView == null) {
                    PlayerEventCallback failListener = this.listener;
                    if (failListener != null) {
                        failListener.onError(-1001, 0);
                    }
                } else {
                    PlayerEventCallback openListener = this.listener;
                    if (openListener != null) {
                        openListener.onProgress(3);
                    }
                }
        }

    }

    @Override
    public final boolean isPause() {
        switch (this.variant) {
            case 0:
                AlphaAnimView alphaView = (AlphaAnimView)this.view;
                // For the alpha engine, paused means a view exists but its player is null, which
                // holds before the first start and after release. A player paused through message
                // 4 still counts as playing.
                return alphaView != null && alphaView.a == null;
            default:
                AnimView animView = (AnimView)this.view;
                boolean result = false;
                if (animView != null) {
                    AnimPlayer animPlayer = animView.a;
                    // The anim view's player is a late-initialized property; reading it before it
                    // is set throws, here and in isPlaying, pause and release.
                    if (animPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }

                    result = !animPlayer.isPlaying();
                }
                return result;
        }
    }

    @Override
    public final boolean isPlaying() {
        switch (this.variant) {
            case 0:
                AlphaAnimView alphaView = (AlphaAnimView)this.view;
                // Alpha playing state is simply whether a player has been created and not yet
                // released.
                return alphaView != null && alphaView.a != null;
            default:
                AnimView animView = (AnimView)this.view;
                boolean result = false;
                if (animView != null) {
                    AnimPlayer animPlayer = animView.a;
                    if (animPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }

                    result = animPlayer.isPlaying();
                }
                return result;
        }
    }

    @Override
    public final void attachView(FrameLayout playerView) {
        switch (this.variant) {
            case 0:
                AlphaAnimView alphaView = (AlphaAnimView)playerView;
                this.view = alphaView;
                // The cast throws ClassCastException if variant 0 is given anything other than an
                // AlphaAnimView. The monitor wrapper refers back to this player.
                alphaView.setMonitor(new MultiTypeWrapper(this, 25));
                break;
            default:
                // Views of any other type are ignored, leaving the previously attached view in
                // place.
                if (playerView instanceof AnimView) {
                    AnimView animView = (AnimView)playerView;
                    this.view = animView;
                    // Wires the anim view's hooks: playback events go to an AnimPlayerListener,
                    // and resource fetching and resource clicks go to wrappers that refer back to
                    // this player.
                    animView.setAnimListener(new AnimPlayerListener(this));
                    ((AnimView)this.view).setFetchResource(new PluginHost(this, 16));
                    ((AnimView)this.view).setOnResourceClickListener(new MultiTypeWrapper(this, 26));
                }
        }

    }

    @Override
    public final int getMediaType() {
        switch (this.variant) {
            case 0:
                return 5;
            default:
                return 4;
        }
    }

    @Override
    public final void pause(boolean isPause) {
        switch (this.variant) {
            case 0:
                AlphaAnimView alphaView = (AlphaAnimView)this.view;
                if (alphaView != null) {
                    AlphaPlayer alphaPlayer = alphaView.a;
                    if (alphaPlayer != null) {
                        // Message 4 pauses and message 5 resumes the alpha player; nothing happens
                        // if start has not yet created it.
                        if (isPause) {
                            alphaPlayer.sendMessage(AlphaPlayer.obtainMessage(4, null));
                        } else {
                            alphaPlayer.sendMessage(AlphaPlayer.obtainMessage(5, null));
                        }
                    }
                }
                break;
            default:
                AnimView animView = (AnimView)this.view;
                if (animView != null) {
                    AnimPlayer animPlayer = animView.a;
                    if (animPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }

                    PlaybackController controller = animPlayer.controller;
                    if (controller != null) {
                        // The anim engine is paused by setting the same flag on both its
                        // controller and its renderer, so they agree on the state.
                        controller.paused = isPause;
                    }

                    AnimRenderer renderer = animPlayer.renderer;
                    if (renderer != null) {
                        renderer.paused = isPause;
                    }
                }
        }

    }

    @Override
    public final void release() {
        switch (this.variant) {
            case 0:
                AlphaAnimView alphaView = (AlphaAnimView)this.view;
                if (alphaView != null) {
                    AlphaPlayer alphaPlayer = alphaView.a;
                    if (alphaPlayer != null) {
                        // Release detaches the view from the video view, then posts message 7 and
                        // drops the reference, so a later start builds a fresh player.
                        View videoView = alphaPlayer.videoView;
                        if (videoView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("alphaVideoView");
                            throw null;
                        }

                        ((AlphaVideoView)videoView).detachPlayer(alphaView);
                        AlphaPlayer currentPlayer = alphaView.a;
                        currentPlayer.sendMessage(AlphaPlayer.obtainMessage(7, null));
                        alphaView.a = null;
                    }
                }
                break;
            default:
                AnimView animView = (AnimView)this.view;
                if (animView != null) {
                    AnimPlayer animPlayer = animView.a;
                    if (animPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }

                    PlaybackController controller = animPlayer.controller;
                    if (controller != null) {
                        // The anim engine is only flagged as released on its controller and
                        // renderer; the view and player references are kept.
                        controller.released = true;
                    }

                    AnimRenderer renderer = animPlayer.renderer;
                    if (renderer != null) {
                        renderer.released = true;
                    }
                }
        }

    }

    @Override
    public final void setLoop(boolean isLoop) {
        switch (this.variant) {
            case 0:
                AlphaAnimView alphaView = (AlphaAnimView)this.view;
                if (alphaView != null) {
                    alphaView.setLoop(isLoop);
                }
                break;
            default:
                AnimView animView = (AnimView)this.view;
                if (animView != null) {
                    // The anim view takes a repeat count, so looping becomes Integer.MAX_VALUE
                    // plays and no looping a single play.
                    animView.setLoop(isLoop ? Integer.MAX_VALUE : 1);
                }
        }

    }

    @Override
    public final void seek(long position) {
        // Neither engine supports seeking, so both branches return without effect.
        switch (this.variant) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void start() {
        switch (this.variant) {
            case 0:
                // Requires an attached view and a non-empty url stored earlier; otherwise start
                // does nothing.
                if ((AlphaAnimView)this.view != null && !TextUtils.isEmpty(this.url)) {
                    AlphaAnimView alphaView = (AlphaAnimView)this.view;
                    String path = this.url;
                    // Lazily create the alpha player the first time it is started
                    if (alphaView.a == null) {
                        Context context = alphaView.getContext();
                        // The options carry the view's context and the GL surface-view render
                        // mode. The player is built from that context, the same mode and a default
                        // video player, and gets monitor and action wrappers tied to the view.
                        f0_2 options = new f0_2(context);
                        RenderMode renderMode = RenderMode.GL_SURFACE_VIEW;
                        options.b = renderMode;
                        DefaultVideoPlayer videoPlayer = new DefaultVideoPlayer();
                        AlphaPlayer newPlayer = new AlphaPlayer((Context) options.c_3, renderMode, videoPlayer);
                        alphaView.a = newPlayer;
                        newPlayer.monitor = new MultiTypeWrapper(alphaView, 23);
                        newPlayer.playerAction = new PluginHost(alphaView, 14);
                    }
                    AlphaPlayer alphaPlayer = alphaView.a;
                    View videoView = alphaPlayer.videoView;
                    if (videoView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("alphaVideoView");
                        throw null;
                    }
                    ((AlphaVideoView)videoView).attachPlayer(alphaView);
                    // The same path and fit-center scale type serve both portrait and landscape.
                    // Looping comes from the view's own flag, which setLoop sets.
                    AlphaConfig config = new AlphaConfig();
                    Intrinsics.checkParameterIsNotNull(path, "portraitPath");
                    config.portPath = path;
                    ScaleType scaleType = config.portScaleType = ScaleType.ScaleAspectFitCenter;
                    config.landPath = path;
                    config.landScaleType = scaleType;
                    config.looping = alphaView.c;
                    AlphaPlayer player = alphaView.a;
                    String portPath = config.portPath;
                    if (portPath == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("portPath");
                        throw null;
                    }
                    // Both paths and both scale types must be present. With the values set just
                    // above they are, because the outer check already rejected an empty url.
                    if (!TextUtils.isEmpty(portPath)) {
                        String landPath = config.landPath;
                        if (landPath == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("landPath");
                            throw null;
                        }
                        if (!TextUtils.isEmpty(landPath) && config.portScaleType != null && config.landScaleType != null) {
                            View shownView = player.videoView;
                            if (shownView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("alphaVideoView");
                                throw null;
                            }
                            ((AlphaVideoView)shownView).setVisibility(0);
                            View frontView = player.videoView;
                            if (frontView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("alphaVideoView");
                                throw null;
                            }
                            ((AlphaVideoView)frontView).bringToFront();
                            player.sendMessage(AlphaPlayer.obtainMessage(2, config));
                            return;
                        }
                    }
                    // Reached only when the config check fails: the player is stopped and a
                    // failure is reported with the reason text.
                    player.stop();
                    AlphaPlayer.reportResult(player, false, "dataSource is invalid!");
                }
                return;
            default:
                if ((AnimView)this.view != null && !TextUtils.isEmpty(this.url)) {
                    ((AnimView)this.view).c(new File(this.url));
                }
                return;
        }

    }
}
