package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import hg.f_2;

public final class ApplyBfExtContinuation extends jg.c {
    public Object result;
    public WelnoVelActivity savedActivity;
    public final WelnoVelActivity activity;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit before re-entering applyBfExtN1AfterEntryPipelineSnapshotOnce, so label
        // is negative from then on.
        this.label |= Integer.MIN_VALUE;
        return this.activity.applyBfExtN1AfterEntryPipelineSnapshotOnce(this);
    }

    public ApplyBfExtContinuation(WelnoVelActivity welnoVelActivity, f_2 continuation) {
        super(continuation);
        this.activity = welnoVelActivity;
    }
}
