/*
 * One Observer class serves two LiveData streams of NoteDetailsActivity, picked by kind. Kind 0
 * watches note-detail states and resets an edit state with operate 1, and any other kind watches
 * NoteDetailsViewModel values and calls showSuccess for a RequestDetailsEvent.
 */
package app.note;

import androidx.lifecycle.Observer;

import com.galtavo.transaient.ui.note.NoteDetailsActivity;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;

import app.note2.EditNoteDetailsStatus;
import app.note2.NoteDetailsState;
import app.note2.NormalNoteDetailsStatus;
import loading.LoadingStyle;

/**
 * ui 订阅LiveData onChanged 接口的实现类，实现对应ui 的订阅
 */
public final class NoteDetailsObserver implements Observer {

    /**
     * 0 selects the NoteDetailsState branch and every other value selects the NoteDetailsViewModel
     * branch, so the observed value must match or the cast throws.
     */
    public final int kind;
    public final NoteDetailsActivity activity;

    public NoteDetailsObserver (final NoteDetailsActivity activity,final int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {

        final NoteDetailsActivity activity = this.activity;
        switch (kind){

            case 0: {
                NoteDetailsState state = (NoteDetailsState)obj;
                int defaultCode = NoteDetailsActivity.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "it");
                // Acts only on an edit state whose operate is 1; other states are ignored.
                if(state instanceof EditNoteDetailsStatus
                        && ((EditNoteDetailsStatus)state).operate == 1
                ){

                    if(activity.confirmHandler != null ){
                        // The loading dialog is shown just before onStop2 and dismissed right
                        // after; a disabled or absent handler skips both.
                        if(activity.confirmHandler.isEnabled()){
                            com.zenderex.loading.dialog.LoadingDialog.create(activity, LoadingStyle.DEFAULT).show();
                            if(activity.confirmHandler != null){
                                activity.confirmHandler.onStop2();
                            }
                            com.zenderex.loading.dialog.LoadingDialog.dismiss();
                        }
                    }

                    NoteDetailsRequest request = activity.request;
                    // request is a late-initialised property; reading it before assignment throws
                    // UninitializedPropertyAccessException.
                    if (request == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    // Posting NormalNoteDetailsStatus(0) to noteStateData replaces the edit state,
                    // so this branch does not fire again for the same value.
                    NormalNoteDetailsStatus status = new NormalNoteDetailsStatus(0);
                    request.noteStateData.postValue(status);
                }

                break;
            }
            default: {
                NoteDetailsViewModel holder = (NoteDetailsViewModel)obj;
                int defaultCode = NoteDetailsActivity.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "it");
                // Only RequestDetailsEvent values trigger showSuccess; other view-model values are
                // ignored.
                if(holder instanceof RequestDetailsEvent){
                    activity.showSuccess();
                }
                break;
            }

        }

    }
}
