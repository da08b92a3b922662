/*
 * Loads the note that an OfflineNoteDetailsActivity was started with and begins fetching its
 * details. It parses the JSON in the intent's "data" extra into a NoteInfo and hands it to the
 * activity's NoteDetailsRequest. It then either shows a network error or sends a
 * RequestDetailsEvent through that same request. The body never suspends, so one invokeSuspend
 * call runs it to the end. A missing, empty or unparsable extra closes the activity.
 */
package app.note.details;

import android.text.TextUtils;

import app.lifecycle.LifecycleScopes;
import app.note.RequestDetailsEvent;
import app.reflect.CompatUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.proider.gson.GsonHelper;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;

public final class OfflineNoteLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OfflineNoteDetailsActivity activity;

    public OfflineNoteLoadCoroutine(OfflineNoteDetailsActivity offlineNoteDetailsActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = offlineNoteDetailsActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new OfflineNoteLoadCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OfflineNoteLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        OfflineNoteDetailsActivity offlineNoteDetailsActivity = this.activity;
        String stringExtra = offlineNoteDetailsActivity.getIntent().getStringExtra("data");
        // A missing extra is treated like an empty one, so both close the activity.
        if (stringExtra == null) {
            stringExtra = "";
        }
        if (TextUtils.isEmpty(stringExtra)) {
            LifecycleScopes.finishActivity(offlineNoteDetailsActivity);
        } else {
            try {
                // If Gson yields null, for example for the JSON text null, checkNotNull below
                // throws NullPointerException. The catch then handles it like a parse error.
                NoteInfo noteInfo = GsonHelper.INSTANCE.getGson().fromJson(stringExtra, NoteInfo.class);
                NoteDetailsRequest request = offlineNoteDetailsActivity.request;
                // request is a late-initialised property and must be set before this coroutine
                // runs. If it is not, UninitializedPropertyAccessException is thrown, and the
                // catch below closes the activity.
                if (request == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNull(noteInfo);
                // The parsed note is installed first, so the screen holds its data even when the
                // details request below is skipped.
                request.changeNoteInfo(noteInfo, CompatUtils.getStringRes(R.string.original_data_a6f47b));
                // Only remote notes need the network; a local note is still requested while
                // offline.
                if (!NetworkUtils.isConnected() && !noteInfo.isLocalNote()) {
                    offlineNoteDetailsActivity.showNetError();
                } else {
                    MviDispatcher dispatcher = offlineNoteDetailsActivity.request;
                    if (dispatcher == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    dispatcher.input(new RequestDetailsEvent(noteInfo));
                }
            } catch (Exception e) {
                // Any exception from parsing or from the request calls is logged, and then the
                // activity is closed.
                e.printStackTrace();
                LifecycleScopes.finishActivity(offlineNoteDetailsActivity);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
