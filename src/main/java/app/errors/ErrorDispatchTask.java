/*
 * Carries out a deferred failure reaction chosen by an integer kind, so one Runnable class serves
 * many screens, dialogs and requests. The constructor fills five final fields once, then run()
 * switches on kind. Kinds 0 to 24 wrap the stored AppException in a WrappedException and make the
 * target react: it shows an error page, a toast or a failed state, or stops its load-more. Any
 * other kind asks a NativeLibraryLoader to load a library using the stored Context and two
 * Strings. Errors thrown while reacting in kinds 0 to 24 are captured as a result value and
 * logged, while the native-library branch rethrows its load errors.
 */
package app.errors;

import android.content.Context;
import android.os.Bundle;

import com.galtavo.string.R;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.main.note.NoteListRequest;
import com.galtavo.transaient.ui.main.view.TipsView;
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity;
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionMultilingualDialog;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity;
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment;
import com.galtavo.transaient.ui.note.AudioSummaryRequester;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView;
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView;
import com.galtavo.transaient.ui.note.view.AiSummarizeView;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;
import com.galtavo.transaient.ui.offline.manager.OfflineViewModel;
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;
import com.galtavo.transaient.ui.order.OrderListRequest;
import com.galtavo.transaient.ui.set.timbre.TimbreActivity;
import com.galtavo.transaient.ui.set.timbre.dialog.TimbreLanguageDialog;
import com.galtavo.transaient.ui.toDo.ToDoListRequest;
import com.zenderex.gamma.core.LoadLayout;

import java.io.Serializable;

import app.error.AppException;
import app.error.WrappedException;
import app.feedback.FailureNotifier;
import app.insets.ViewExtensionsKt;
import app.loading.LoadingHelper;
import app.loadstate.DialogErrorCallback;
import app.loadstate.ErrorInfo;
import app.nativelib.LibraryLoadException;
import app.nativelib.NativeLibraryLoader;
import app.note.SummaryFailure;
import app.outcome.NoValue;
import app.outcome.ResultWrapper;
import app.reflect.CompatUtils;
import app.speech.BroadcastState;
import app.support.ResultSupport;
import app.ui.click.ErrorLayoutState;
import app.ui.overview.SummarizeFailedState;
import text.regex.StringUtils2;

/**
 * All five fields are final and public, so a built task always runs the same branch with the same
 * arguments, however many times run() is called.
 */
public final class ErrorDispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 24 each have their own case, and every other value,
     * negative ones included, falls through to the native-library load.
     */
    public final int kind;
    /**
     * Read only by the default branch, where it is cast to Context and passed first to
     * loadLibrary.
     */
    public final Object context;
    /**
     * Read only by the default branch, where it is cast to String and passed as the second
     * argument of loadLibrary.
     */
    public final Object message;
    /**
     * Kinds 0 to 24 cast it to AppException before their try, so a value of another type throws
     * ClassCastException straight out of run() instead of being logged. In the default branch it
     * is the String passed third to loadLibrary.
     */
    public final Serializable cause;
    /**
     * Receives the reaction. Kinds 0 to 24 cast it inside their try, so a target of the wrong type
     * ends as a logged ClassCastException rather than a crash.
     */
    public final Object target;

    /**
     * Kinds 0 to 24 take the handler, its coroutine context and an AppException; any other kind
     * takes a Context, two Strings and a NativeLibraryLoader as target.
     */
    public ErrorDispatchTask(Object context, Object message, Serializable cause, Object target, int kind) {
        // Values are stored without checks; a mismatch between kind and argument types only
        // surfaces when run() casts them.
        this.kind = kind;
        this.context = context;
        this.message = message;
        this.cause = cause;
        this.target = target;
    }

    /**
     * Executes the branch for kind. Every numbered case ends in return, so no case falls through
     * into the next.
     */
    @Override
    public final void run() {
        // Fetched once before the switch and shared by kinds 8 and 9, which post this same failure
        // object.
        SummaryFailure summaryFailure = SummaryFailure.INSTANCE;
        // Shared by kinds 11 and 12 as the state written to the broadcast row of their adapter.
        BroadcastState broadcastFailed = BroadcastState.FAILED;
        // Each kind reports the failure to its target; anything thrown while reporting is logged.
        Object result = NoValue.INSTANCE;
        // result keeps NoValue.INSTANCE unless a catch below replaces it with
        // ResultSupport.failure(exception). The log call in each case fires only when
        // ResultWrapper.exceptionOf returns a non-null Throwable.
        int kind = this.kind;
        Serializable serializable = this.cause;
        Object object = this.target;
        // Kinds 0 to 24 share one shape. Each builds a WrappedException from a null first
        // argument, the AppException and 1, reacts through the target, then logs whatever the try
        // caught under the tag ErrorCoroutineExceptionHandler.
        switch (kind) {
            // Kinds 0, 19 and 23 make the same finishLoadMore(false) call, each on a different
            // request type.
            case 0: {
                AppException appException = (AppException) serializable;
                try {
                    // The wrapper is built inside the try, so an exception from its constructor is
                    // captured and logged just like one from the target call.
                    new WrappedException(null, appException, 1);
                    ((NoteListRequest) object).finishLoadMore(false);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                // The captured Throwable is logged and not rethrown, so run() returns normally
                // even when the reaction itself failed.
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                return;
            }
            case 1: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    ((TipsView) object).onLoadFailed();
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                return;
            }
            // The wrapper's message goes into ErrorInfo unchanged, so a null message stays null
            // here. Kinds 4 and 5 differ: they replace null with an empty string.
            case 2: {
                AppException appException = (AppException) serializable;
                try {
                    WrappedException wse = new WrappedException(null, appException, 1);
                    ((AudioTranscriptionActivity) object).showError(new ErrorInfo(wse.getMessage(), null, null, 6));
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                return;
            }
            // FailureNotifier receives only the dialog. Kinds 7, 16, 21 and 24 make the same call
            // for their own target types.
            case 3: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    FailureNotifier.notifyFailure((AudioTranscriptionMultilingualDialog) object);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                return;
            }
            case 4: {
                AppException appException = (AppException) serializable;
                try {
                    WrappedException wse = new WrappedException(null, appException, 1);
                    ((PhoneticTranslationActivity) object).showExPage(new DialogErrorCallback(wse.getMessage() != null ? wse.getMessage() : ""));
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null)
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                return;
            }
            case 5: {
                AppException appException = (AppException) serializable;
                try {
                    WrappedException wse = new WrappedException(null, appException, 1);
                    // The stack trace is printed before the page is requested, so it reaches
                    // standard error even if showExPage then throws.
                    wse.printStackTrace();
                    ((OfflineTranscriptionActivity) object).showExPage(new DialogErrorCallback(wse.getMessage() != null ? wse.getMessage() : ""));
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            // Whatever message the wrapper carries, the page always shows the fixed
            // initialization-exception resource string.
            case 6: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    ((VoiceTranslationActivity) object).showExPage(new DialogErrorCallback(CompatUtils.getStringRes(R.string.initialization_exception_e6e525)));
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 7: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    FailureNotifier.notifyFailure((OfflineContentFragment) object);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            // Kinds 8 and 9 run the same reaction: both post the shared SummaryFailure to an
            // AudioSummaryRequester.
            case 8: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    ((AudioSummaryRequester) object).postResult(summaryFailure);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 9: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    ((AudioSummaryRequester) object).postResult(summaryFailure);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            // Unlike kinds 2 and 18, the wrapper itself is stored as the third ErrorInfo argument,
            // next to its message.
            case 10: {
                AppException appException = (AppException) serializable;
                try {
                    WrappedException cause = new WrappedException(null, appException, 1);
                    ((NoteDetailsRequest) object).showError(new ErrorInfo(cause.getMessage(), null, cause, 2));
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 11: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    // The toast comes first, so it is still shown if the adapter update below
                    // throws; that throw then ends in the log.
                    ViewExtensionsKt.toastError(CompatUtils.getStringRes(R.string.broadcast_error_355eb9));
                    Log.e("PhoneticTranslation", "播报错误？");
                    ((OfflineNoteOriginDetailRecyclerView) object).adapter.updateBroadcastState("播报错误1", broadcastFailed);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            // Runs the same three steps as kind 11, but aimed at the phonetic translation details
            // list instead of the offline note origin list.
            case 12: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    ViewExtensionsKt.toastError(CompatUtils.getStringRes(R.string.broadcast_error_355eb9));
                    Log.e("PhoneticTranslation", "播报错误？");
                    ((PhoneticTranslationDetailsRecyclerView) object).adapter.updateBroadcastState("播报错误1", broadcastFailed);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 13: {
                AppException appException = (AppException) serializable;
                try {
                    WrappedException cause = new WrappedException(null, appException, 1);
                    LoadingHelper loadingHelper = ((AiSummarizeView) object).loadingHelper;
                    // If the view has no loading helper, or the helper has no layout, nothing is
                    // shown and nothing is logged, since no exception occurs.
                    if (loadingHelper != null) {
                        LoadLayout loadLayout = loadingHelper.layout;
                        if (loadLayout != null) {
                            Bundle bundle = new Bundle();
                            // The message reaches ErrorLayoutState through the bundle key "error".
                            // It may be null, which putString accepts.
                            bundle.putString("error", cause.getMessage());
                            loadLayout.showState(ErrorLayoutState.class, bundle);
                        }
                    }
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 14: {
                AppException appException = (AppException) serializable;
                try {
                    // Falls back to the generic exception resource string only when the message is
                    // null. An empty message is posted as it is.
                    WrappedException cause = new WrappedException(null, appException, 1);
                    ((OfflineRecordNoteOverviewFragment) object).getAudioSummaryRequester().postState(new SummarizeFailedState(cause.getMessage() == null ? CompatUtils.getStringRes(R.string.exception_c195df) : cause.getMessage()));
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 15: {
                AppException appException = (AppException) serializable;
                try {
                    WrappedException cause = new WrappedException(null, appException, 1);
                    // Network failures get the dedicated net-error view. Any other failure gets an
                    // ErrorInfo whose null message has been replaced by an empty string.
                    if (ResultSupport.isNetworkError(cause)) {
                        ((OfflineViewModel) object).showNetError();
                    } else {
                        ((OfflineViewModel) object).showError(new ErrorInfo(cause.getMessage() != null ? cause.getMessage() : "", null, null, 6));
                    }
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 16: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    FailureNotifier.notifyFailure((EarphoneStorageViewModel) object);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            // Kind 16 targets the same view model type but goes through FailureNotifier. This kind
            // instead writes an ErrorInfo to the view model's listPageState.
            case 17: {
                AppException appException = (AppException) serializable;
                try {
                    WrappedException cause = new WrappedException(null, appException, 1);
                    // Falls back to the retry resource string when the message is null or
                    // StringUtils2.isBlank reports it blank. For example, "  " passes the null
                    // check, but if isBlank is true the resource text is used instead.
                    String message = cause.getMessage() != null && !StringUtils2.isBlank(cause.getMessage()) ? cause.getMessage() : CompatUtils.getStringRes(R.string.data_exception_please_try_again_fe6612);
                    ((EarphoneStorageViewModel) object).listPageState.showError(new ErrorInfo(message, null, cause, 2));
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            // Kinds 18 and 19 both target OrderListRequest. Kind 18 shows an error with the raw
            // message, which may be null, and kind 19 only calls finishLoadMore(false).
            case 18: {
                AppException appException = (AppException) serializable;
                try {
                    WrappedException cause = new WrappedException(null, appException, 1);
                    ((OrderListRequest) object).showError(new ErrorInfo(cause.getMessage(), null, null, 6));
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 19: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    ((OrderListRequest) object).finishLoadMore(false);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 20: {
                AppException appException = (AppException) serializable;
                try {
                    // The wrapper here is built to be tested by isNetworkError. Network failures
                    // call showNetError, and any other failure goes to FailureNotifier.
                    if (ResultSupport.isNetworkError(new WrappedException(null, appException, 1))) {
                        ((com.galtavo.transaient.ui.pay.NoteDetailsRequest) object).showNetError();
                    } else {
                        // The fully qualified type is the NoteDetailsRequest from the pay package,
                        // not the imported one used by kind 10.
                        FailureNotifier.notifyFailure((com.galtavo.transaient.ui.pay.NoteDetailsRequest) object);
                    }
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 21: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    FailureNotifier.notifyFailure((TimbreActivity) object);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 22: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    ((TimbreLanguageDialog) object).dismiss();
                    // Shown only after dismiss returns. If dismiss throws, this toast is skipped
                    // and only the log entry remains.
                    ViewExtensionsKt.toastError(CompatUtils.getStringRes(R.string.data_loading_error_865491));
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 23: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    ((ToDoListRequest) object).finishLoadMore(false);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            case 24: {
                AppException appException = (AppException) serializable;
                try {
                    new WrappedException(null, appException, 1);
                    FailureNotifier.notifyFailure((ToDoListRequest) object);
                } catch (Throwable exception) {
                    result = ResultSupport.failure(exception);
                }
                Throwable failure = ResultWrapper.exceptionOf(result);
                if (failure != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", failure);
                }
                return;
            }
            // Any kind outside 0 to 24 lands here. A failing cast of target, context, message or
            // cause throws ClassCastException, which neither catch handles, so it leaves run() as
            // it is.
            default:
                try {
                    ((NativeLibraryLoader) object).loadLibrary((Context) this.context, (String) this.message, (String) serializable);
                } catch (UnsatisfiedLinkError e) {
                    // Both load failures are rethrown wrapped in RuntimeException, keeping the
                    // original as the cause. Unlike kinds 0 to 24, this branch therefore
                    // propagates the error to whatever runs the task instead of logging it.
                    throw new RuntimeException(e);
                } catch (LibraryLoadException e) {
                    // LibraryLoadException gets the same treatment as UnsatisfiedLinkError, so a
                    // caller sees a RuntimeException for either load failure.
                    throw new RuntimeException(e);
                }
                return;
        }
    }
}
