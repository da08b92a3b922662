/*
 * Resumption state for the suspending showSoundEffects call. invokeSuspend stores the resumed
 * result and updates label. It then re-enters showSoundEffects with a null first argument and
 * itself, so the activity picks up from the saved state.
 */
package app.soundeffect;

import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class SoundEffectRefreshContinuation extends ContinuationImpl {
    public SoundEffectActivity L$0;
    public List L$1;
    public int label;
    public Object result;
    /**
     * The activity whose showSoundEffects is resumed.
     */
    public final SoundEffectActivity activity;

    public SoundEffectRefreshContinuation(SoundEffectActivity activity, Continuation $completion) {
        super($completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Marks the continuation as resumed from a suspension point
        this.label |= Integer.MIN_VALUE;
        return this.activity.showSoundEffects(null, this);
    }
}
