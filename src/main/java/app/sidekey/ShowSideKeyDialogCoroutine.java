/*
 * Opens a SideKeySelectDialog on the given activity from a coroutine, handing it the title, the
 * option list and the callback. This step only shows the dialog and returns at once.
 */
package app.sidekey;

import androidx.fragment.app.FragmentActivity;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import com.galtavo.transaient.ui.device.set.sidekey.SideKeySelectDialog;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

public final class ShowSideKeyDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final List items;
    public final Function1 callback;
    public final FragmentActivity activity;
    public final String title;

    public ShowSideKeyDialogCoroutine(FragmentActivity activity, String title, List items, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.title = title;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create carries all four captured values into the new instance, so a relaunch shows the
        // same dialog with the same callback.
        return new ShowSideKeyDialogCoroutine(activity, title, items, callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke runs the body directly and returns Unit without waiting for the dialog to close.
        ShowSideKeyDialogCoroutine showSideKeyDialogCoroutine = (ShowSideKeyDialogCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        showSideKeyDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A new dialog is built on each run, so running this twice shows two dialogs.
        new SideKeySelectDialog<>(activity, title, items, callback).show();
        return Unit.INSTANCE;
    }
}
