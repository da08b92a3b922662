/*
 * Holds suspension state for the view model's loadSettingsState. On resume it records the value,
 * flags the label and calls loadSettingsState again with itself as the continuation.
 */
package earphone.storage.state;

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;
import kotlin.coroutines.Continuation;
import coroutine.ContinuationImpl;

import java.util.Set;

public final class ViewModelStateContinuation extends ContinuationImpl {

    public EarphoneStorageViewModel cachedViewModel;

    public Object result;

    public int label;

    public final EarphoneStorageViewModel viewModel;

    public ViewModelStateContinuation(EarphoneStorageViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this entry as a resume, not a fresh call.
        this.label |= Integer.MIN_VALUE;

        Set set = EarphoneStorageViewModel.melraNexStates;
        return this.viewModel.loadSettingsState(this);
    }
}
