package app.headset.set;

public final class SuspendContinuation extends jg.c {
    public Object result;
    public int label;

    public SuspendContinuation(hg.f_2 cont) {
        super(cont);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this continuation as resumed
        label |= Integer.MIN_VALUE;
        // Re-enters fetchOtaUpdateMessage with this continuation, carrying the stored result and
        // label.
        return HeadsetOtaHelper.fetchOtaUpdateMessage(this);
    }
}
