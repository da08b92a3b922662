/*
 * Holds suspension state for EarphoneStorageViewModel.isHeadsetStateNormal. On resume it saves the
 * value, flags the label and re-enters that method with itself.
 */
package earphone.storage.state;

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;
import kotlin.coroutines.Continuation;
import coroutine.ContinuationImpl;

public final class ViewModelStepContinuation extends ContinuationImpl {

    public EarphoneStorageViewModel cachedViewModel;

    public Object result;

    public int label;

    public final EarphoneStorageViewModel viewModel;

    public ViewModelStepContinuation(EarphoneStorageViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this entry as a resume, not a fresh call.
        this.label |= Integer.MIN_VALUE;

        return EarphoneStorageViewModel.isHeadsetStateNormal(this.viewModel, this);
    }
}
