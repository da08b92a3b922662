/*
 * Shows a SelectTeacherItemDialog for a given context, teacher list and item callback, as the body
 * of a Kotlin suspend lambda. create copies the three captured values into a fresh instance bound
 * to a new continuation. invoke builds that instance and runs invokeSuspend at once. invokeSuspend
 * shows the dialog and returns Unit without ever suspending.
 */
package app.chat.teacher;

import android.content.Context;

import kotlin.Unit;

import com.galtavo.transaient.ui.main.chat.SelectTeacherItemDialog;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.beauty.ResultKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ShowTeacherDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final List teachers;
    public final Function1 listener;

    public ShowTeacherDialogCoroutine(Context context, List teachers, Function1 listener, Continuation continuation) {
        // Arity 2 matches Function2: the lambda takes a scope and a continuation.
        super(2, continuation);
        this.context = context;
        this.teachers = teachers;
        this.listener = listener;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        List teachers = this.teachers;
        Function1 listener = this.listener;
        return new ShowTeacherDialogCoroutine(context, teachers, listener, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowTeacherDialogCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume result goes to throwOnFailure before the dialog is built.
        ResultKt.throwOnFailure(result);
        List teachers = this.teachers;
        final Function1 listener = this.listener;
        Context context = this.context;
        new SelectTeacherItemDialog(context, teachers, listener).show();
        return Unit.INSTANCE;
    }
}
