package app.note.upload;

import app.audioconvert.ConvertManager;
import app.audioconvert.ConvertResult;
import app.audioconvert.ErrorResult;
import app.audioconvert.SuccessResult;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.entity.word.WordBean;
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter;
import com.galtavo.transaient.ui.toDo.ToDoListActivity;
import com.galtavo.transaient.ui.words.PersonalWordViewModel;
import com.galtavo.transaient.ui.words.PersonalWordsActivity;
import com.galtavo.transaient.ui.words.view.FlexboxRecyclerView;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;
import app.reflect.CompatUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import launching.LaunchExtKt;
import com.blankj.utilcode.util.CollectionUtils;
import loading.LoadingStyle;
import members.MemberPair;
import kotlinx.coroutines.CancellableContinuation;
import app.todo.DeleteTodoEvent;
import app.words.personal.WordDeletionTask;

import java.util.List;

/**
 * 按 actionId 分派的回调：处理转换状态、各类确认结果以及成员对合并
 */
public final class ActionHandler implements Function1 {

    /**
     * Selects the branch in both invoke and onResult; ids 0 to 4 have fixed meanings and any other
     * value selects the member-pair merge.
     */
    public final int actionId;
    /**
     * The object the action works on, cast per action: a continuation, adapter, activity, recycler
     * view or CompatUtils.
     */
    public final Object target;
    /**
     * The data for the action, cast per action: a note id, a note detail, a list, a word or a
     * member pair.
     */
    public final Object payload;

    public ActionHandler(int actionId, Object target, Object payload) {
        this.actionId = actionId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Does nothing when success is false. Action 4 has no case of its own and lands in the default
     * branch.
     */
    public final void onResult(boolean success) {
        int i = actionId;
        Object obj = target;
        Object obj2 = payload;
        switch (i) {
            case 1:
                if (success) {
                    OfflineNoteOriginDetailAdapter offlineNoteOriginDetailAdapter = (OfflineNoteOriginDetailAdapter) obj;
                    Iterable all = offlineNoteOriginDetailAdapter.getItems();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(all, "getItems(...)");
                    NoteInfoItemDetails detail = (NoteInfoItemDetails) obj2;
                    int i2 = 0;
                    // Walks every adapter item together with its position, so a changed row can be
                    // refreshed by index.
                    for (Object obj3 : all) {
                        int i3 = i2 + 1;
                        // Guards the position counter against overflowing past Integer.MAX_VALUE
                        // items.
                        if (i2 < 0) {
                            CollectionUtils.throwIndexOverflow();
                            throw null;
                        }
                        NoteInfoItemDetails itemDetails;
                        // An item whose emotion is showing is cleared and its row redrawn; for
                        // every other item, the payload detail's flag is cleared instead.
                        if ((obj3 instanceof NoteInfoItemDetails) && (itemDetails = (NoteInfoItemDetails) obj3).getShowEmotion()) {
                            itemDetails.setShowEmotion(false);
                            offlineNoteOriginDetailAdapter.notifyItemChanged(i2);
                        } else {
                            detail.setShowEmotion(false);
                        }

                        i2 = i3;
                    }

                }
                break;
            case 2:
                if (success) {
                    ToDoListActivity toDoListActivity = (ToDoListActivity) obj;
                    // A loading dialog is shown first, then the payload list is sent to the
                    // dispatcher as a DeleteTodoEvent.
                    com.zenderex.loading.dialog.LoadingDialog.create(toDoListActivity, LoadingStyle.DEFAULT).show();
                    MviDispatcher mviDispatcher = toDoListActivity.toDoListRequest;
                    if (mviDispatcher != null) {
                        mviDispatcher.input(new DeleteTodoEvent((List) obj2));
                        break;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("toDoListRequest");
                        throw null;
                    }
                }
                break;
            case 3:
                if (success) {
                    PersonalWordViewModel mPersonalWordViewModel = ((PersonalWordsActivity) obj).getMPersonalWordViewModel();
                    List deleteList = (List) obj2;
                    mPersonalWordViewModel.getClass();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deleteList, "deleteList");
                    // The payload list is deleted by launching a WordDeletionTask on the view
                    // model's scope.
                    LaunchExtKt.launchDefault(CompatUtils.getViewModelScope(mPersonalWordViewModel), new WordDeletionTask(deleteList, mPersonalWordViewModel, null));
                }
                break;
            default:
                if (success) {
                    // If the view has no viewModel, the confirmation is ignored.
                    PersonalWordViewModel personalWordViewModel = ((FlexboxRecyclerView) obj).viewModel;
                    if (personalWordViewModel != null) {
                        WordBean wordBeanObj = (WordBean) obj2;
                        // Wraps the single word in a list so the same list-based WordDeletionTask
                        // can be used.
                        List singletonList = CollectionUtils.singletonList(wordBeanObj);
                        LaunchExtKt.launchDefault(CompatUtils.getViewModelScope(personalWordViewModel), new WordDeletionTask(singletonList, personalWordViewModel, null));
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = actionId;
        Object obj2 = payload;
        Object obj3 = target;
        switch (i) {
            case 0:
                // Action 0: this object is the conversion listener registered for the note id held
                // in payload.
                ConvertResult convertResult = (ConvertResult) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(convertResult, "state");
                // On success, the continuation is resumed with TRUE before unregistering; on
                // error, the listener unregisters first and resumes with FALSE. Any other state
                // keeps the listener registered and the continuation waiting.
                if (convertResult instanceof SuccessResult) {
                    ((CancellableContinuation) obj3).resumeWith(Boolean.TRUE);
                    String register = (String) obj2;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(register, "$noteId");
                    ConvertManager.removeListener(register, this);
                    break;
                } else if (convertResult instanceof ErrorResult) {
                    String register2 = (String) obj2;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(register2, "$noteId");
                    ConvertManager.removeListener(register2, this);
                    ((CancellableContinuation) obj3).resumeWith(Boolean.FALSE);
                    break;
                }
                break;
            case 1:
                // Actions 1 to 4 expect a Boolean argument; a null or non-Boolean value throws.
                onResult(((Boolean) obj).booleanValue());
                break;
            case 2:
                onResult(((Boolean) obj).booleanValue());
                break;
            case 3:
                onResult(((Boolean) obj).booleanValue());
                break;
            case 4:
                onResult(((Boolean) obj).booleanValue());
                break;
            default:
                // For any other id, the argument is the second pair and payload is the first, and
                // they are merged in that order.
                MemberPair secondPair = (MemberPair) obj;
                CompatUtils compatUtils = (CompatUtils) obj3;
                MemberPair firstPair = (MemberPair) obj2;
                compatUtils.getClass();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(firstPair, "first");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(secondPair, "second");
                compatUtils.mergeMemberPair(firstPair, secondPair);
                break;
        }
        // Every action returns Unit.
        return unit;
    }
}
