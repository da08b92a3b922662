package app.audioconvert;

import cg.ResultWrapper;

public final class ConvertContinuationC extends jg.c {
    public Object result;

    public int label;

    public final ConvertManager manager;

    public ConvertContinuationC(ConvertManager convertManager, hg.f_2 completion) {
        super(completion);
        this.manager = convertManager;
    }

    /**
     * Re-enters convertToMp3 with this continuation. The suspended marker is passed through, and
     * any other value is wrapped in ResultWrapper.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;

        Object v = this.manager.convertToMp3(null, null, this);
        if (v == ig.a_2.COROUTINE_SUSPENDED) {
            return v;
        }
        return new ResultWrapper(v);
    }
}
