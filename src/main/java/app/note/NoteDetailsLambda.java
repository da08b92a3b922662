/*
 * Coroutine body that runs once and never suspends. It republishes the request's current note if
 * one is present. It then posts a new offline-translate event copied from vm and marked as
 * translated, and finally sets the note state to none. create builds a fresh instance with the
 * same two captured objects, and invoke runs that instance and returns Unit.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;

import app.note2.NoteDetailsStatusNone;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.beauty.ResultKt;
import kotlin.jvm.functions.Function2;

public final class NoteDetailsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ NoteDetailsRequest request;
    public final /* synthetic */ RequestOfflineTranslateEvent vm;

    /**
     * The first argument is stored in vm and the second in request; create passes them back in
     * that same order.
     */
    public NoteDetailsLambda(RequestOfflineTranslateEvent noteDetailsRequest, NoteDetailsRequest coroutineScope, Continuation continuation) {
        super(2, continuation);
        this.request = coroutineScope;
        this.vm = noteDetailsRequest;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoteDetailsLambda(this.vm, this.request, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        Unit unit = Unit.INSTANCE;
        ((NoteDetailsLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if the coroutine was resumed with one, before any state is touched.
        ResultKt.throwOnFailure(obj);
        NoteDetailsRequest coroutineScope = this.request;
        NoteInfo value = coroutineScope.noteInfoData.getValue();
        // When the note data holds no value, republishing is skipped, but the translated result is
        // still posted below.
        if (value != null) {
            coroutineScope.publishNoteInfo(value, "2");
        }
        RequestOfflineTranslateEvent noteDetailsRequest = this.vm;
        NoteInfo noteInfo = noteDetailsRequest.noteInfo;
        Intrinsics.checkNotNullParameter(noteInfo, "noteInfoVm");
        LanguageBean languageBean = noteDetailsRequest.targetLanguage;
        Intrinsics.checkNotNullParameter(languageBean, "targetLanguage");
        // A new event is built from vm's note and target language, and only the copy is marked
        // translated; vm's own translated field is not set here.
        RequestOfflineTranslateEvent completedNoteStatus = new RequestOfflineTranslateEvent(noteInfo, languageBean);
        completedNoteStatus.translated = Boolean.TRUE;
        coroutineScope.postResult(completedNoteStatus);
        // The state is reset to none only after the result has been posted, so observers see the
        // translated event before the state change.
        NoteDetailsStatusNone status = NoteDetailsStatusNone.INSTANCE;
        coroutineScope.noteStateData.postValue(status);
        return Unit.INSTANCE;
    }
}
