/*
 * Removes deleted words from the list shown in a PersonalWordsActivity's FlexboxRecyclerView, then
 * updates the view model's edit state. Each entry of deleteList removes the first shown word with
 * the same text. The adapter is refreshed once after all removals. If the view model's events flow
 * yields a non-null first entry, an emptied list switches editing to HIDE. A list that still has
 * words instead launches a RepairConfirmListener2 job with the remaining count and resets the
 * selection count to 0.
 */
package app.words.personal;

import android.text.TextUtils;

import app.error.RequestHelper;
import app.reflect.CompatUtils;
import app.words.state.EditState;

import com.galtavo.entity.word.WordBean;
import com.galtavo.transaient.ui.words.PersonalWordViewModel;
import com.galtavo.transaient.ui.words.PersonalWordsActivity;
import com.galtavo.transaient.ui.words.view.FlexboxRecyclerView;

import java.util.Iterator;
import java.util.List;

public final class RemoveWordsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PersonalWordsActivity activity;
    public final List deleteList;

    public RemoveWordsCoroutine(PersonalWordsActivity personalWordsActivity, List list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = personalWordsActivity;
        this.deleteList = list;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RemoveWordsCoroutine(this.activity, this.deleteList, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RemoveWordsCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(value);
        FlexboxRecyclerView flexboxRecyclerView = this.activity.getBinding().wordsView;
        List list = this.deleteList;
        // getClass throws NullPointerException here if wordsView is null, before any word is
        // touched.
        flexboxRecyclerView.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "deleteList");
        // A duplicate entry in deleteList removes one more matching word each time it appears.
        // Entries with no match are skipped.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            WordBean wordBean = (WordBean) it.next();
            // Index of the first shown word equal to the deleted one, or -1 if none
            int index = 0;
            Iterator it2 = flexboxRecyclerView.words.iterator();
            while (true) {
                if (it2.hasNext()) {
                    // TextUtils.equals is null-safe, so a shown word with null text matches a
                    // deleted word whose text is also null.
                    if (TextUtils.equals(((WordBean) it2.next()).getWord(), wordBean.getWord())) {
                        break;
                    }
                    index++;
                } else {
                    index = -1;
                    break;
                }
            }
            if (index != -1) {
                // The removal happens after the inner loop has stopped, so the list is never
                // changed while it is being iterated. For example, words [a, b, c] with deleteList
                // [b, x]: b is found at index 1 and removed, x gives -1 and changes nothing, and
                // [a, c] is left.
                flexboxRecyclerView.words.remove(index);
            }
        }
        // One full refresh covers all removals.
        flexboxRecyclerView.adapter.notifyDataSetChanged();
        PersonalWordViewModel personalWordViewModel = flexboxRecyclerView.viewModel;
        if (personalWordViewModel != null) {
            ij.j0_2 wordsEventsFlow = personalWordViewModel.wordsEventsFlow;
            // Everything below is skipped when the view model, its flow or that first entry is
            // missing.
            if (wordsEventsFlow != null && (EditState) wordsEventsFlow.o().get(0) != null) {
                if (flexboxRecyclerView.words.isEmpty()) {
                    PersonalWordViewModel personalWordViewModel2 = flexboxRecyclerView.viewModel;
                    if (personalWordViewModel2 != null) {
                        // An emptied list switches the edit state to HIDE.
                        personalWordViewModel2.updateEditState(EditState.HIDE);
                    }
                } else {
                    PersonalWordViewModel personalWordViewModel3 = flexboxRecyclerView.viewModel;
                    if (personalWordViewModel3 != null) {
                        int size = flexboxRecyclerView.words.size();
                        // The remaining word count is passed on, e.g. 2 for [a, c] in the example
                        // above.
                        RequestHelper.launchDefault(CompatUtils.getViewModelScope(personalWordViewModel3), new RepairConfirmListener2(personalWordViewModel3, size, null));
                    }
                    PersonalWordViewModel personalWordViewModel4 = flexboxRecyclerView.viewModel;
                    if (personalWordViewModel4 != null) {
                        // In the non-empty case, the selection count goes back to 0.
                        personalWordViewModel4.setSelectCount(0);
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
