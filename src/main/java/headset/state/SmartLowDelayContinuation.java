package headset.state;

public final class SmartLowDelayContinuation extends jg.c {
    public Object result;
    public final EarphoneAudioSettings outer;
    public int label;

    public SmartLowDelayContinuation(EarphoneAudioSettings provider, hg.f_2 continuation) {
        super(continuation);
        this.outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume so getSmartLowDelay continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.outer.getSmartLowDelay(this);
    }
}
