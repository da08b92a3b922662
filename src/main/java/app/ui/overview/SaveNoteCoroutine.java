package app.ui.overview;

import kotlin.Unit;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;

import kotlinx.coroutines.CoroutineScope;

/**
 * Saves the given note through the note details request of the fragment.
 */
public final class SaveNoteCoroutine extends jg.h_2 implements qg.n_2 {
    public final OfflineRecordNoteOverviewFragment fragment;
    public final NoteInfo info;

    public SaveNoteCoroutine(OfflineRecordNoteOverviewFragment fragment, NoteInfo info, hg.f_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final hg.f_2 create(Object object, hg.f_2 continuation) {
        return new SaveNoteCoroutine(this.fragment, this.info, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((SaveNoteCoroutine) create((CoroutineScope) object, (hg.f_2) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(object);
        int n = OfflineRecordNoteOverviewFragment.DEFAULT_VALUE;
        OfflineRecordNoteOverviewFragment flowliveNoteOverviewFragment = this.fragment;
        NoteInfo flowliveNoteInfo = this.info;
        // "11" is passed as it stands; the update after a streamed summary passes "10" instead.
        flowliveNoteOverviewFragment.getNoteDetailsRequest().saveNote(flowliveNoteInfo, "11");
        return Unit.INSTANCE;
    }
}
