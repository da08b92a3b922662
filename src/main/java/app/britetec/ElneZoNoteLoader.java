/*
 * Runs once when resumed and finishes without suspending. It checks whether the context's activity
 * is a destroyed FragmentActivity, and if not, passes the view model's NoteInfo to the recycler
 * view's reloadNote. The coroutine runtime calls invoke, which builds a fresh copy through create
 * and runs invokeSuspend on it, returning Unit unless a check throws.
 */
package app.britetec;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.insets.ViewExtensionsKt;

import app.elnezo.home.ElneZoItemViewModel;

import kotlin.Unit;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that shows the view model's note in the recycler view unless the hosting activity is destroyed.
 */
public final class ElneZoNoteLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final ElneZoRecyclerView recyclerView;
    public final ElneZoItemViewModel viewModel;

    /**
     * The arity 2 given to the superclass matches the two arguments of invoke, and completion is
     * the continuation resumed when the body finishes.
     */
    public ElneZoNoteLoader(Context context, ElneZoItemViewModel viewModel, ElneZoRecyclerView recyclerView, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.recyclerView = recyclerView;
        this.viewModel = viewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        ElneZoRecyclerView recyclerView = this.recyclerView;
        ElneZoItemViewModel viewModel = this.viewModel;
        Context context = this.context;
        ElneZoNoteLoader loader = new ElneZoNoteLoader(context, viewModel, recyclerView, completion);
        return loader;
    }

    @Override
    public final Object invoke(Object coroutine, Object obj) {
        // The first argument is cast to CoroutineScope and otherwise unused. Each call runs on a new
        // instance.
        return ((ElneZoNoteLoader) create((CoroutineScope) coroutine, (kotlin.coroutines.Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        // An activity that is not a FragmentActivity is treated like no activity at all, which
        // skips the destroyed check below and lets the reload go ahead.
        Activity activity = ViewExtensionsKt.getActivity(context);
        if (!(activity instanceof FragmentActivity)) {
            activity = null;
        }
        Unit unit1 = Unit.INSTANCE;
        if (activity != null && activity.isDestroyed()) {
            return unit1;
        }
        Object note = viewModel.getModel();
        // A null model makes this throw NullPointerException naming getModel(...), so reloadNote
        // never receives null.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(note, "getModel(...)");
        NoteInfo noteInfo = (NoteInfo) note;
        this.recyclerView.reloadNote(noteInfo);
        return unit1;
    }
}
