package headset.state;

public final class CustomizeEqualizerNameContinuation extends jg.c {
    public Object result;
    public final EarphoneAudioSettings outer;
    public int label;

    public CustomizeEqualizerNameContinuation(EarphoneAudioSettings provider, hg.f_2 continuation) {
        super(continuation);
        this.outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resume, so getCustomizeEqualizerName continues from
        // label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.outer.getCustomizeEqualizerName(null, this);
    }
}
