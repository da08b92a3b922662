/*
 * Applies the result of a BLE playback-mode query to the audio/video translation activity while
 * its more-settings dialog is open, then refreshes that dialog. A generation number captured when
 * the query started is compared with the activity's current one. Only the latest query's result
 * reaches the device cache and TTS settings; older results are logged and dropped. invoke runs a
 * fresh copy straight through, since the body never suspends.
 */
package app.translation2;

import android.app.Dialog;

import app.beauty.ResultKt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.net.HashCombiner;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog;
import core.Failure;
import core.ResultWrapper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class WelnoVelSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;
    /**
     * Value of activity.avMoreSettingsBleQueryGeneration captured when this query was launched.
     */
    public final long generation;
    /**
     * Either a Failure or an EarphoneAvTranslationPlaybackModeValue; any other type fails the cast
     * below.
     */
    public final Object value;

    public WelnoVelSaveCoroutine(AudioVideoTranslationActivity activity, long generation, Object value, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.generation = generation;
        this.value = value;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new WelnoVelSaveCoroutine(this.activity, this.generation, this.value, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WelnoVelSaveCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AudioVideoTranslationActivity activity = this.activity;
        long current = activity.avMoreSettingsBleQueryGeneration;
        // Nothing is applied or refreshed while the activity is finishing, or when the dialog is
        // absent or closed. A late reply therefore cannot touch a dismissed screen.
        if (!activity.isFinishing()) {
            Dialog dialog = activity.mMoreSettingsDialog;
            if (dialog != null && dialog.isShowing()) {
                // A newer query was started; only refresh the dialog without applying this result
                if (this.generation != current) {
                    // For example, gen 3 arriving after a fourth query set the current value to 4
                    // logs "gen=3 cur=4" and leaves the cache unchanged.
                    Log.i("AudioVideoTranslation", "AV 0x8E more-settings BLE refresh skip apply (superseded) gen=" + this.generation + " cur=" + activity.avMoreSettingsBleQueryGeneration);
                } else {
                    Object outcome = this.value;
                    if (!(outcome instanceof Failure)) {
                        EarphoneAvTranslationPlaybackModeValue earphoneAvTranslationPlaybackModeValue = (EarphoneAvTranslationPlaybackModeValue) outcome;
                        // The cache is written before the broadcast mark and the TTS update,
                        // neither of which receives the mode as an argument.
                        activity.deviceManager.applyAudioVideoTranslationPlaybackModeToCache(earphoneAvTranslationPlaybackModeValue);
                        activity.markEarphoneSyncedAvBroadcastFromCache();
                        activity.applyAvTranslationTtsByCache();
                    }
                    // A non-null error is only logged. The dialog is still refreshed below.
                    Throwable error = ResultWrapper.exceptionOf(outcome);
                    if (error != null) {
                        HashCombiner.logPrefixed("AV 0x8E peek for more-settings failed: ", error.getMessage(), "AudioVideoTranslation");
                    }
                }
                MoreSettingsDialog moreSettingsDialog = activity.mMoreSettingsDialog;
                if (moreSettingsDialog != null) {
                    // The dialog is checked again, so the refresh runs only if it is still showing
                    // at this point, whether or not a result was applied.
                    if (!moreSettingsDialog.isShowing()) {
                        moreSettingsDialog = null;
                    }
                    if (moreSettingsDialog != null) {
                        moreSettingsDialog.refreshViews();
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
