/*
 * Starts playback of a new path on the video test activity from a clean state. It records the path
 * as lastPlayUrl, stops recording and swaps in a fresh player. It clears the audio buffer and both
 * ASR texts, resets the transcription view and play UI, and clears the ended flag. When the
 * TextureView is already available the path plays at once. Otherwise it is parked in pendingUrl,
 * which the surface listener plays when the texture appears.
 */
package app.ixbezo;

import app.beauty.ResultKt;
import com.galtavo.transaient.databinding.ActivityVideoPcmAsrTestBinding;
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class VideoStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoPcmAsrTestActivity activity;
    public final String path;

    public VideoStartCoroutine(VideoPcmAsrTestActivity videoPcmAsrTestActivity, String str, Continuation continuation) {
        super(2, continuation);
        this.activity = videoPcmAsrTestActivity;
        this.path = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoStartCoroutine(this.activity, this.path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        VideoStartCoroutine coroutine = (VideoStartCoroutine) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The block's own result is dropped and Unit is always returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result handed in is thrown before any state is reset.
        ResultKt.throwOnFailure(obj);
        VideoPcmAsrTestActivity videoPcmAsrTestActivity = this.activity;
        String path = this.path;
        videoPcmAsrTestActivity.lastPlayUrl = path;
        // Recording stops before the old player is released, and a new player is initialised only
        // after the release.
        videoPcmAsrTestActivity.stopRecording();
        videoPcmAsrTestActivity.releasePlayer();
        videoPcmAsrTestActivity.initPlayer();
        // The previous clip's audio and recognised text are cleared, so results from two paths
        // never mix.
        videoPcmAsrTestActivity.audioBuffer.reset();
        videoPcmAsrTestActivity.asrPartialText = "";
        videoPcmAsrTestActivity.asrFinalText = "";
        ((ActivityVideoPcmAsrTestBinding) videoPcmAsrTestActivity.getBinding()).audioTranscriptionTv.reset();
        // Cleared so the new clip is not treated as finished before it plays.
        videoPcmAsrTestActivity.ended = false;
        videoPcmAsrTestActivity.resetPlayUi();
        // With the texture ready, ensureSurface runs before playUrl; without it, only pendingUrl
        // is set and nothing plays yet.
        if (((ActivityVideoPcmAsrTestBinding) videoPcmAsrTestActivity.getBinding()).textureView.isAvailable()) {
            videoPcmAsrTestActivity.ensureSurface();
            videoPcmAsrTestActivity.playUrl(path);
        } else {
            // Played once the surface becomes available
            videoPcmAsrTestActivity.pendingUrl = path;
        }
        return Unit.INSTANCE;
    }
}
