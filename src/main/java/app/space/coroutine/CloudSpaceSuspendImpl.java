/*
 * Continuation frame for CloudSpaceView.loadSpaceInfo. When resumed it stores the result, sets
 * label's highest bit and calls loadSpaceInfo again with itself as the continuation.
 */
package app.space.coroutine;

import com.galtavo.transaient.ui.main.my.view.CloudSpaceView;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CloudSpaceSuspendImpl extends ContinuationImpl {
    public int label;
    public Object result;
    public CloudSpaceView savedView;
    public final CloudSpaceView spaceView;

    public CloudSpaceSuspendImpl(CloudSpaceView cloudSpaceView, Continuation continuation) {
        super(continuation);
        this.spaceView = cloudSpaceView;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so the lower bits of label stay as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return CloudSpaceView.loadSpaceInfo(spaceView, this);
    }
}
