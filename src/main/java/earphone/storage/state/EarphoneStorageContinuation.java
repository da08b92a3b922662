/*
 * Resume point for EarphoneStorageViewModel.loadRecordings. When resumed, it keeps the delivered
 * value in result, sets the top bit of signedState, and calls loadRecordings again with null,
 * false and itself.
 */
package earphone.storage.state;

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;
import com.zenderex.atmosphere.headset.MelraNexFilter;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class EarphoneStorageContinuation extends ContinuationImpl {
    public EarphoneStorageViewModel model;

    public boolean deleting;

    public MelraNexFilter filter;

    public int label;

    public Object data;

    public int signedState;

    public java.lang.Object result;

    public final EarphoneStorageViewModel viewModel;

    public EarphoneStorageContinuation(EarphoneStorageViewModel earphoneStorageViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = earphoneStorageViewModel;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // OR-ing with Integer.MIN_VALUE makes signedState negative while keeping its lower 31
        // bits.
        this.signedState |= Integer.MIN_VALUE;
        return EarphoneStorageViewModel.loadRecordings(this.viewModel, null, false, this);
    }
}
