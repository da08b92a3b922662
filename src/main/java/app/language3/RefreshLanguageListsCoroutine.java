/*
 * Suspend block that loads new language data into LanguageActivity in one pass. The Triple's first
 * element fills the main adapter and its second fills the navigation adapter, and an optional bean
 * narrows the main list. Both adapters are then redrawn, the success state is shown, and the
 * selection of navigation item 0 is posted. The Triple's third element is not read.
 */
package app.language3;

import kotlin.Triple;
import kotlin.Unit;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ui.language.LanguageActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class RefreshLanguageListsCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public RefreshLanguageListsCoroutine(LanguageActivity activity, Triple lists, LanguageBean bean, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.lists = lists;
        this.bean = bean;
    }

    public final LanguageBean bean;
    public final Triple lists;
    public final LanguageActivity activity;
    @Override
    public final Continuation create(Object value, Continuation completion) {
        Triple localPair = lists;
        LanguageBean localBean = bean;
        return new RefreshLanguageListsCoroutine(activity, localPair, localBean, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Runs the fresh copy at once on the calling thread; value must be a CoroutineScope or
        // null, or the cast throws.
        RefreshLanguageListsCoroutine coroutine = (RefreshLanguageListsCoroutine) create((CoroutineScope) value, (Continuation) completion);
        Unit localUnit = Unit.INSTANCE;
        coroutine.invokeSuspend(localUnit);
        return localUnit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        LanguageActivity localActivity = activity;
        // The element is cast to List without a check, so a non-List first element throws
        // ClassCastException here.
        localActivity.mAdapter.setItems((List) lists.getFirst());
        LanguageBean localBean = bean;
        // A null bean leaves the new list unfiltered; a non-null bean is applied after setItems,
        // so it acts on the new items.
        if (localBean != null) {
            localActivity.mAdapter.filterByLanguage(localBean);
        }
        localActivity.mNavigationAdapter.setItems((List) lists.getSecond());
        // Both adapters are notified only after both item sets have been replaced.
        localActivity.mAdapter.notifyDataSetChanged();
        localActivity.mNavigationAdapter.notifyDataSetChanged();
        localActivity.showSuccess();
        // Posting defers selecting navigation item 0 until after this pass, once the new items are
        // in place.
        // (LanguageActivityRunnable's action 1.)
        localActivity.binding.navigation.post(() -> localActivity.binding.navigation.setSelectItem(0));
        return Unit.INSTANCE;
    }
}
