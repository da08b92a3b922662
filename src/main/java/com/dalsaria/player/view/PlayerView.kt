/*
 * Hosts a single rendering child inside a FrameLayout and forwards the PlayerApi calls to a
 * BasePlayer that PlayerFactory builds from a decode type. Construction reads styled attributes,
 * creates the player, builds the render child for it and installs a PlayerEventBridge as the
 * player's listener. updateVideoLayout and onMeasure size that child from the video dimensions,
 * the scale type and a custom size kept in fields. release drops the player and any GL renderer,
 * either on the calling thread or on a thread pool, and runs on detach unless autoRelease is
 * turned off. After that, calls that need the player do nothing or return defaults.
 */
package com.dalsaria.player.view

import android.content.Context
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.os.AsyncTask
import android.os.Build
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout

import logging.DebugLogger
import app.player.BasePlayer
import app.player.DefaultLogger
import app.player.PlayerApi
import app.player.PlayerEventCallback
import app.player.SoundChannel
import app.player.SubtitleCallback
import app.player.VideoRender

import app.render.CompatSurfaceView
import app.render.GlVideoRenderer
import app.render.PlayerEventBridge

import com.dalsaria.alphaplayer.AlphaAnimView
import com.dalsaria.animplayer.AnimView
import com.dalsaria.media.utils.DeviceUtil
import com.dalsaria.media_api.R

import app.filter.ContrastFilter
import app.filter.NoneFilter
import app.filter.VideoFilter

import app.layout.computeLayoutSize

import app.factory.PlayerFactory

open class PlayerView : FrameLayout, PlayerApi {

    /**
     * Null before setDecodeType and after release. The forwarding methods check it first, so calls
     * made while it is null are silently dropped.
     */
    internal var player: BasePlayer? = null
    var surfaceView: SurfaceView? = null
        private set
    var glSurfaceView: GLSurfaceView? = null
        private set
    /**
     * Set by setPlayerEventCallback and cleared by release; nothing in this class invokes it.
     */
    internal var eventCallback: PlayerEventCallback? = null
    /**
     * Only ever assigned a GlVideoRenderer, which is why release and setRenderType cast it without
     * a check. It exists only for render type 2 with a player.
     */
    internal var videoRender: VideoRender? = null
    private var scaleType = 0
    /**
     * A value of -1 for both means no custom size; setScaleType resets them to -1.
     */
    internal var customWidth = -1
    internal var customHeight = -1
    private var logger: DebugLogger? = DefaultLogger()
    private var releaseAsync: Boolean = false
    private var instanceId = 0
    private var autoRelease: Boolean = false
    internal var released: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        instanceId = 0
        autoRelease = true
        released = false
        // The attributes are read inside try so that recycle runs even if a setter throws.
        val tattrs = context.theme.obtainStyledAttributes(attrs, R.styleable.PlayerView, 0, 0)
        try {
            // Order matters here. setDecodeType creates the player while it is still null.
            // setRenderType then reads that player's decode type to choose the child view and
            // attaches the view to it.
            setDecodeType(tattrs.getInt(R.styleable.PlayerView_decodeType, 0))
            setRenderType(tattrs.getInt(R.styleable.PlayerView_renderType, 0))
            scaleType = tattrs.getInt(R.styleable.PlayerView_videoScaleType, 0)
            // The bridge listener is installed only after the render child exists. setDecodeType
            // installs it itself only when it swaps players.
            player!!.listener = PlayerEventBridge(this)
            setLoop(tattrs.getBoolean(R.styleable.PlayerView_loopPlay, false))
            releaseAsync = tattrs.getBoolean(R.styleable.PlayerView_releaseAsync, false)
        } finally {
            tattrs.recycle()
        }
        // Post-increment gives the first view built in the process 0, the next 1, and so on,
        // replacing the 0 written at the start; the id only tags log messages.
        instanceId = instanceCount++
    }

    /**
     * Stores the scale type and custom size even when there is no player, so later onMeasure
     * passes and configuration changes use them. An AnimView child only receives the scale type.
     * Other children are resized only once the player reports a positive width and height; for
     * example, a 0x0 size before the video is known leaves the layout untouched.
     */
    fun updateVideoLayout(scaleType: Int, customWidth: Int, customHeight: Int) {
        this.scaleType = scaleType
        this.customWidth = customWidth
        this.customHeight = customHeight
        if (player != null) {
            val view = getChildAt(0)
            if (view is AnimView) {
                view.setScaleType(scaleType)
            } else {
                val videoWidth = player!!.getVideoWidth()
                val videoHeight = player!!.getVideoHeight()
                if (view != null && videoWidth > 0 && videoHeight > 0) {
                    val size = computeLayoutSize(
                        this.scaleType,
                        this,
                        view,
                        videoWidth,
                        videoHeight,
                        this.customWidth,
                        this.customHeight
                    )
                    val params = view.layoutParams
                    params.width = size.width
                    params.height = size.height
                    // requestLayout brings PlayerView.onMeasure round again, where the same size
                    // is enforced with exact measure specs.
                    view.requestLayout()
                }
            }
        }
    }

    fun getDecodeType(): Int {
        // setRenderType depends on this value: 4 selects AnimView and 5 selects AlphaAnimView,
        // whatever render type is requested.
        return if (player != null) player!!.mediaType else 0
    }

    fun setReleaseAsync(async: Boolean) {
        releaseAsync = async
    }

    fun setLoopCount(count: Int) {
        if (player != null) {
            player!!.setRotation(count)
        }
    }

    /**
     * Handles three cases. With no player, one is created. If the current player supports the
     * type, it is kept and the type is passed to its setScaleType. Otherwise the old player is
     * released and replaced by a new one, which takes the old isReady() result as its loop flag
     * and gets a fresh bridge listener. The replacement is not attached to the existing child view
     * here; attaching happens in setRenderType.
     */
    fun setDecodeType(type: Int) {
        if (player == null) {
            player = PlayerFactory.createPlayer(type, getContext())
        } else if (player!!.isSupportedType(type)) {
            player!!.setScaleType(type)
        } else {
            val loop = player!!.isReady()
            player!!.release()
            player = PlayerFactory.createPlayer(type, getContext())
            player!!.setLoop(loop)
            player!!.listener = PlayerEventBridge(this)
        }
    }

    @Deprecated("")
    fun setLoop(loop: Boolean) {
        if (player != null) {
            player!!.setLoop(loop)
        }
    }

    /**
     * Always rebuilds the child as a GLSurfaceView through setRenderType(2) first, which also
     * drops any previous renderer. The filter is applied only if that produced a GlVideoRenderer,
     * which needs a player. Type 1 gives a ContrastFilter starting at intensity 0. Type 0 and
     * every other value give a NoneFilter; for example, type 3 yields NoneFilter.
     */
    fun setVideoFilter(type: Int) {
        setRenderType(2)
        if (videoRender is GlVideoRenderer) {
            val glRender = videoRender as GlVideoRenderer
            if (glRender.filter != null) {
                val old = glRender.filter
                // The old filter is released on the GL thread
                glRender.glView.queueEvent( Runnable { old?.release() } )
            }
            val nextFit: VideoFilter
            if (type == 0) {
                nextFit = NoneFilter()
            } else if (type != 1) {
                nextFit = NoneFilter()
            } else {
                nextFit = ContrastFilter()
                nextFit.intensity = 0.0f
            }
            glRender.filter = nextFit
        }
    }

    fun getVideoFilter(): VideoFilter? {
        return if (videoRender is GlVideoRenderer) (videoRender as GlVideoRenderer).filter else null
    }

    /**
     * This getter and the other PlayerApi getters below return 0, null or false when there is no
     * player, for example after release, so those values can't be told apart from real readings of
     * zero.
     */
    override fun getAudioChannels(): Int {
        return if (player != null) player!!.getAudioChannels() else 0
    }

    override fun getAudioCodecName(): String? {
        return if (player != null) player!!.getAudioCodecName() else null
    }

    override fun getAudioCodecProfile(): String? {
        return if (player != null) player!!.getAudioCodecProfile() else null
    }

    override fun getAudioSampleRate(): Int {
        return if (player != null) player!!.getAudioSampleRate() else 0
    }

    override fun getAudioTrackCount(): Int {
        return if (player != null) player!!.getAudioTrackCount() else 0
    }

    override fun getAudioTrackLanguage(): Array<String>? {
        return if (player != null) player!!.getAudioTrackLanguage() else null
    }

    override fun getBitRate(): Long {
        return if (player != null) player!!.getBitRate() else 0
    }

    override fun getCurrentPosition(): Long {
        return if (player != null) player!!.getCurrentPosition() else 0
    }

    override fun getDuration(): Long {
        return if (player != null) player!!.getDuration() else 0
    }

    override fun getFps(): Int {
        return if (player != null) player!!.getFps() else 0
    }

    override fun getPixelFormat(): Int {
        return if (player != null) player!!.getPixelFormat() else 0
    }

    override fun getRate(): Float {
        return if (player != null) player!!.getRate() else 0f
    }

    override fun getSampleFormat(): Int {
        return if (player != null) player!!.getSampleFormat() else 0
    }

    fun getScaleType(): Int {
        return scaleType
    }

    override fun getSelectedAudioTrack(): Int {
        return if (player != null) player!!.getSelectedAudioTrack() else 0
    }

    override fun getSelectedSubtitleTrack(): Int {
        return if (player != null) player!!.getSelectedSubtitleTrack() else 0
    }

    override fun getSubtitleCodecName(): String? {
        return if (player != null) player!!.getSubtitleCodecName() else null
    }

    override fun getSubtitleCodecProfile(): String? {
        return if (player != null) player!!.getSubtitleCodecProfile() else null
    }

    override fun getSubtitleDelay(): Long {
        return if (player != null) player!!.getSubtitleDelay() else 0
    }

    override fun getSubtitleTrackCount(): Int {
        return if (player != null) player!!.getSubtitleTrackCount() else 0
    }

    override fun getSubtitleTrackLanguage(): Array<String>? {
        return if (player != null) player!!.getSubtitleTrackLanguage() else null
    }

    override fun getUrl(): String? {
        return if (player == null) null else player!!.getUrl()
    }

    override fun getVideoCodecName(): String? {
        return if (player == null) null else player!!.getVideoCodecName()
    }

    override fun getVideoCodecProfile(): String? {
        return if (player == null) null else player!!.getVideoCodecProfile()
    }

    override fun getVideoDelay(): Long {
        return if (player == null) 0 else player!!.getVideoDelay()
    }

    override fun getVideoHeight(): Int {
        return if (player == null) 0 else player!!.getVideoHeight()
    }

    override fun getVideoWidth(): Int {
        return if (player == null) 0 else player!!.getVideoWidth()
    }

    override fun getVolume(): Int {
        return if (player == null) 0 else player!!.getVolume()
    }

    /**
     * Logs the change and posts a relayout 200 ms later using the stored scale type and custom
     * size, so it runs after this callback returns rather than inside it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (logger != null) {
            logger!!.w("PlayerView", "Instance $instanceId onConfigurationChanged: $newConfig")
        }
        postDelayed(
            { updateVideoLayout(scaleType, customWidth, customHeight) }, 200
        )
    }

    /**
     * release runs before super when autoRelease is on, and the constructor turns it on. A view
     * detached and attached again keeps no player, so playback calls do nothing until
     * setDecodeType creates one.
     */
    override fun onDetachedFromWindow() {
        if (autoRelease) {
            release()
        }
        super.onDetachedFromWindow()
        if (logger != null) {
            logger!!.w("PlayerView", "Instance $instanceId onDetachedFromWindow autoRelease: $autoRelease")
        }
    }

    /**
     * Runs after the normal measure pass and measures a SurfaceView or TextureView child again,
     * with exact specs of the computed size; GLSurfaceView counts as a SurfaceView subclass. This
     * happens only when that size is positive and differs from what the child measured. For
     * example, a child measured at 1080x1920 with a computed size of 1080x608 is measured again at
     * exactly 1080x608, while a matching size is left alone.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val view = getChildAt(0)
        if (view is SurfaceView || view is TextureView) {
            val player = this.player
            if (player != null) {
                val size = computeLayoutSize(
                    scaleType,
                    this,
                    view,
                    player.getVideoWidth(),
                    player.getVideoHeight(),
                    customWidth,
                    customHeight
                )
                if (size.width > 0 && size.height > 0 && (view.measuredWidth != size.width || view.measuredHeight != size.height)
                ) {
                    val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        size.width,
                        MeasureSpec.EXACTLY
                    )
                    val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        size.height,
                        MeasureSpec.EXACTLY
                    )
                    // The params are set as well, so the next regular measure pass asks for the
                    // same size.
                    val params = view.layoutParams
                    if (params != null) {
                        params.width = size.width
                        params.height = size.height
                    }
                    view.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                    if (logger != null) {
                        logger!!.i(
                            "PlayerView",
                            "give child new width: " + size.width + " new height: " + size.height + " when onMeasure"
                        )
                    }
                }
            }
        }
    }

    override fun pause(running: Boolean) {
        if (player != null) {
            player!!.pause(running)
        }
    }

    /**
     * Turns off surface exchange on a CompatSurfaceView first. Because && binds tighter than ||,
     * the player and GL renderer are released on the calling thread unless releaseAsync is on and
     * the decode type is 0 or 1. For example, decode type 1 with releaseAsync true goes to the
     * thread pool, while decode type 4 never does. A second call finds no player and only logs and
     * clears the callback.
     */
    override fun release() {
        if (logger != null) {
            logger!!.w("PlayerView", "Instance $instanceId release")
        }
        if (surfaceView is CompatSurfaceView) {
            (surfaceView as CompatSurfaceView).exchangeEnabled = false
        }
        if (player != null) {
            if (getDecodeType() != 0 && getDecodeType() != 1 || !releaseAsync) {
                player!!.release()
                if (videoRender != null) {
                    (videoRender as GlVideoRenderer).release()
                    videoRender = null
                }
            } else {
                // Captured in locals so the fields can be cleared at once, leaving the background
                // task holding the references this view had.
                val releasingPlayer = player
                val releasingRender = videoRender
                videoRender = null
                // Release off the main thread
                AsyncTask.THREAD_POOL_EXECUTOR.execute {
                    releasingPlayer?.release()
                    if (releasingRender != null) {
                        (releasingRender as GlVideoRenderer).release()
                    }
                }
            }
            // Cleared on both paths, so later calls fall through the null checks even while an
            // async release is still running.
            player = null
        }
        eventCallback = null
    }

    fun setAutoRelease(autoRelease: Boolean) {
        this.autoRelease = autoRelease
    }

    fun setBufferMaxInNum(num: Int) {
        if (player != null) {
            player!!.setAspectMode(num)
        }
    }

    fun setBufferMaxSizeInByte(size: Int) {
        if (player != null) {
            player!!.setAudioTrack(size)
        }
    }

    override fun setDataSource(useCase: String) {
        if (logger != null) {
            logger!!.d("PlayerView", "prepare player: " + player + " url: " + useCase)
        }
        if (player != null) {
            player!!.setDataSource(useCase)
        }
    }

    fun setDynamicExchangeSurface(dynamic: Boolean) {
        if (logger != null) {
            logger!!.i("PlayerView", "setDynamicExchangeSurface: $dynamic player: $player")
        }
        if (player != null) {
            player!!.setMuted(dynamic)
        }
    }

    override fun setFontPath(fontPath: String) {
        if (player != null) {
            player!!.setFontPath(fontPath)
        }
    }

    /**
     * The view's own logger changes only when a player exists, while a CompatSurfaceView child
     * gets the new logger either way. With no player, this view keeps logging through its previous
     * logger.
     */
    fun setLogger(logger: DebugLogger?) {
        if (player != null) {
            this.logger = logger
            player!!.logger = logger
        }
        if (surfaceView is CompatSurfaceView) {
            (surfaceView as CompatSurfaceView).logger = logger
        }
    }

    override fun setPlayerEventCallback(playerEventCallback: PlayerEventCallback) {
        this.eventCallback = playerEventCallback
    }

    /**
     * Tears down the current GL renderer and every child, then builds one new child. Decode types
     * 4 and 5 take precedence and attach an AnimView or AlphaAnimView through attachView.
     * Otherwise type 0 adds a SurfaceView, type 1 a TextureView and type 2 a GLSurfaceView, and
     * any other type leaves the view empty. surfaceView is cleared here, but glSurfaceView keeps
     * its last value.
     */
    fun setRenderType(type: Int) {
        if (this.videoRender != null) {
            (this.videoRender as GlVideoRenderer).release()
            this.videoRender = null
        }
        this.removeAllViews()
        this.surfaceView = null
        val lpLeft: LayoutParams
        val shell: AnimView
        val alphaShell: AlphaAnimView
        if (this.getDecodeType() == 4) {
            shell = AnimView(getContext())
            // -1 is MATCH_PARENT and gravity 17 is Gravity.CENTER; every branch uses the same
            // parameters.
            lpLeft = LayoutParams(-1, -1)
            lpLeft.gravity = 17
            this.addView(shell, lpLeft)
            if (this.player != null) {
                this.player!!.attachView(shell)
            }
        } else if (this.getDecodeType() == 5) {
            alphaShell = AlphaAnimView(getContext())
            lpLeft = LayoutParams(-1, -1)
            lpLeft.gravity = 17
            this.addView(alphaShell, lpLeft)
            if (this.player != null) {
                this.player!!.attachView(alphaShell)
            }
        } else if (type == 0) {
            // Below API 29 the CompatSurfaceView variant is used, and release and setLogger check
            // for that type.
            val surfaceView = if (Build.VERSION.SDK_INT < 29) { CompatSurfaceView(
                getContext()
            ) } else { SurfaceView(getContext()) }
            lpLeft = LayoutParams(-1, -1)
            lpLeft.gravity = 17
            this.addView(surfaceView, lpLeft)
            // surfaceView is set only on this path, so the Samsung handling in setVisibility
            // affects only type 0 children.
            this.surfaceView = surfaceView
            if (this.player != null) {
                val holder = surfaceView.holder
                this.player!!.setSurfaceHolder(holder)
            }
        } else if (type == 1) {
            val textureView = TextureView(getContext())
            lpLeft = LayoutParams(-1, -1)
            lpLeft.gravity = 17
            this.addView(textureView, lpLeft)
            if (this.player != null) {
                this.player!!.setTextureView(textureView)
            }
        } else if (type == 2) {
            val glSurfaceView = GLSurfaceView(getContext())
            lpLeft = LayoutParams(-1, -1)
            lpLeft.gravity = 17
            this.addView(glSurfaceView, lpLeft)
            this.glSurfaceView = glSurfaceView
            this.setDynamicExchangeSurface(false)
            if (this.logger != null) {
                this.logger!!.w("PlayerView", "GLSurfaceView not support dynamic change surface")
            }
            if (this.player != null) {
                // The renderer is created only when a player exists, and the player draws through
                // it as its surface holder. Without a player, videoRender stays null and
                // setVideoFilter applies nothing.
                this.videoRender = GlVideoRenderer(glSurfaceView, logger)
                this.player!!.setSurfaceHolder(videoRender as GlVideoRenderer)
            }
        }
    }

    /**
     * Changing the scale type this way also clears any custom size back to -1.
     */
    fun setScaleType(type: Int) {
        this.updateVideoLayout(type, -1, -1)
    }

    override fun setSoundChannel(channel: SoundChannel) {
        if (player != null) {
            player!!.setSoundChannel(channel)
        }
    }

    override fun setSubtitleCallback(subtitleCallback: SubtitleCallback) {
        if (player != null) {
            player!!.setSubtitleCallback(subtitleCallback)
        }
    }

    override fun setSubtitleDelay(delay: Long) {
        if (player != null) {
            player!!.setSubtitleDelay(delay)
        }
    }

    override fun setSubtitleTrackIndex(index: Int) {
        if (player != null) {
            player!!.setSubtitleTrackIndex(index)
        }
    }

    fun setUseCase(useCase: String) {
        if (player != null) {
            player!!.setOption("useCase", useCase)
        }
    }

    override fun setVideoDelay(delay: Long) {
        if (player != null) {
            player!!.setVideoDelay(delay)
        }
    }

    /**
     * On Samsung devices the SurfaceView child, present only with render type 0, is given the same
     * visibility; on other devices only this container changes.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (DeviceUtil.isSamsung()) {
            if (this.logger != null) {
                this.logger!!.d(
                    "PlayerView",
                    "Instance $instanceId set samsung surfaceView $surfaceView visibility: ${visibility == View.VISIBLE}"
                )
            }
            if (this.surfaceView != null) {
                this.surfaceView!!.setVisibility(visibility)
            }
        }
    }

    override fun setOption(key: String, value: String) {
        if (player != null) {
            player!!.setOption(key, value)
        }
    }

    override fun openAtPosition(position: Long, url: String) {
        if (player != null) {
            player!!.openAtPosition(position, url)
        }
    }

    override fun openWithOptions(url: String, position: Long, format: String) {
        if (player != null) {
            player!!.openWithOptions(url, position, format)
        }
    }

    override fun isPause(): Boolean {
        return if (player != null) player!!.isPause() else false
    }

    override fun isPlaying(): Boolean {
        return if (player != null) player!!.isPlaying() else false
    }

    override fun seek(position: Long) {
        if (player != null) {
            player!!.seek(position)
        }
    }

    override fun setRate(rate: Float): Boolean {
        return if (player != null) player!!.setRate(rate) else false
    }

    override fun setVolume(volume: Int) {
        if (player != null) {
            player!!.setVolume(volume)
        }
    }

    override fun start() {
        if (player != null) {
            player!!.start()
        }
    }

    /**
     * Counts PlayerView instances built in this process; all instances share it and nothing
     * decrements it.
     */
    companion object {
        private var instanceCount = 0
    }
}
