/*
 * Acts as a coroutine exception handler bound to one of thirteen owners. Each constructor stores
 * its owner and a matching kind from 0 to 12 under the shared handler key. On failure, kinds 0 to
 * 10 drop cancellations, log the error, convert it to an AppException and run an ErrorDispatchTask
 * on the main thread. Kind 11 pushes a failed payment resource to the holder's observer. Kind 12
 * reports the throwable and passes it on with the download handle's scope. Each branch casts
 * target to the type its constructor accepted, so kind and target must stay paired.
 */
package app.translation2;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView;
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView;
import com.galtavo.transaient.ui.note.view.AiSummarizeView;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;
import com.galtavo.transaient.ui.offline.manager.OfflineViewModel;
import com.galtavo.transaient.ui.set.timbre.TimbreActivity;
import com.galtavo.transaient.ui.set.timbre.dialog.TimbreLanguageDialog;

import java.util.concurrent.CancellationException;

import app.error.AppException;
import app.error.RequestHelper;
import app.errors.ErrorDispatchTask;
import app.download2.DownloadTaskHandle;
import app.download2.ReportErrorContinuation;
import app.pay.PayResource;
import app.pay.PayStatus;
import app.utils.ExceptionHandlerKey;
import coroutines.AbstractContextElement;
import kotlin.coroutines.CoroutineContext;
import payment.WxPayHolder;
import lifecycle.LifecycleScopes;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractContextElement implements CoroutineExceptionHandler {
    /**
     * Selects the branch in handleException. Only the constructors set it, so it is always in
     * 0..12 and matches the runtime type of target.
     */
    public final int kind;
    /**
     * Held as Object so one field serves every constructor. handleException casts it back
     * according to kind, so a mismatched pair would throw ClassCastException.
     */
    public final Object target;

    public CoroutineErrorHandler(final VoiceTranslationActivity target) {
        // Every constructor passes the same ExceptionHandlerKey, so every instance occupies the
        // one handler slot in a coroutine context, whatever its owner. Kind 0 marks a
        // VoiceTranslationActivity owner.
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 0;
        this.target = target;
    }

    public CoroutineErrorHandler(final OfflineContentFragment target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 1;
        this.target = target;
    }

    public CoroutineErrorHandler(final NoteDetailsRequest target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 2;
        this.target = target;
    }

    public CoroutineErrorHandler(final OfflineNoteOriginDetailRecyclerView target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 3;
        this.target = target;
    }

    public CoroutineErrorHandler(final PhoneticTranslationDetailsRecyclerView target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 4;
        this.target = target;
    }

    public CoroutineErrorHandler(final AiSummarizeView target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 5;
        this.target = target;
    }

    public CoroutineErrorHandler(final OfflineRecordNoteOverviewFragment target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 6;
        this.target = target;
    }

    public CoroutineErrorHandler(final OfflineViewModel target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 7;
        this.target = target;
    }

    public CoroutineErrorHandler(final com.galtavo.transaient.ui.pay.NoteDetailsRequest target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 8;
        this.target = target;
    }

    public CoroutineErrorHandler(final TimbreActivity target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 9;
        this.target = target;
    }

    public CoroutineErrorHandler(final TimbreLanguageDialog target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 10;
        this.target = target;
    }

    public CoroutineErrorHandler(final WxPayHolder target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 11;
        this.target = target;
    }

    /**
     * No case label names kind 12, so DownloadTaskHandle owners are the only ones served by the
     * default branch.
     */
    public CoroutineErrorHandler(final DownloadTaskHandle target) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 12;
        this.target = target;
    }

    @Override
    public final void handleException(final CoroutineContext coroutineContext, final Throwable t) {
        final int kind = this.kind;
        final Object o = this.target;
        final String emptyStr = "";
        switch (kind) {
            default: {
                // Reporting happens before the cancellation test, so cancelled download coroutines
                // are reported too. Only non-cancelled failures reach the continuation.
                LifecycleScopes.reportUncaught(t);
                if (!(t instanceof CancellationException)) {
                    final DownloadTaskHandle downloadTaskHandle = (DownloadTaskHandle)o;
                    // The handle's own scope and a ReportErrorContinuation that captures the
                    // handle and the throwable are passed to the static call.
                    com.bumptech.glide.f_2.n0(downloadTaskHandle.scope, null, 0, new ReportErrorContinuation(downloadTaskHandle, t, null), 3);
                    break;
                }
                break;
            }
            case 11: {
                ((WxPayHolder)o).observer.onChanged(new PayResource(PayStatus.FAILED, "支付异常"));
                break;
            }
            case 10: {
                // These checks throw if either argument is null, before any logging happens.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                // On the JVM, kotlinx coroutine cancellations are
                // java.util.concurrent.CancellationException instances, so this test catches them.
                // Only the throwable and its direct cause are inspected; a cancellation nested
                // deeper still gets logged and dispatched.
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                // Stack traces print only when the application provider reports out-logging as
                // enabled. The error log line below is written either way.
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                // RequestHelper converts the raw throwable into an AppException. Its source field
                // is logged after "from=" and may be null.
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                // For a throwable with message "timeout" and a null source, this logs "runTry
                // error:timeout  from=", keeping the two spaces.
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                // The task carries this handler, the context, the AppException, the dialog and the
                // tag 22. ThreadUtils runs it at once if already on the main thread and posts it
                // there otherwise, so its UI work never runs on a worker thread.
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (TimbreLanguageDialog)o, 22));
                break;
            }
            // Same steps as the dialog branch, except that the target is a TimbreActivity and the
            // dispatch tag is 21.
            case 9: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (TimbreActivity)o, 21));
                break;
            }
            // Kind 8 owns the pay-package NoteDetailsRequest, a different class from the note
            // NoteDetailsRequest used by kind 2. It dispatches with tag 20.
            case 8: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (com.galtavo.transaient.ui.pay.NoteDetailsRequest)o, 20));
                break;
            }
            // Kind 7 serves the offline view model with tag 15. Tags jump here from 20 to 15, so
            // they do not follow the kind; a tag must be matched against ErrorDispatchTask, not
            // derived from the kind.
            case 7: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (OfflineViewModel)o, 15));
                break;
            }
            // Kind 6 serves the offline record overview fragment with tag 14. The cancellation
            // filter and logging are the same in every branch from 0 to 10.
            case 6: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (OfflineRecordNoteOverviewFragment)o, 14));
                break;
            }
            // Kind 5 serves the AI summary view with tag 13. Any reaction on the view happens only
            // through the main-thread task, not in this method.
            case 5: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (AiSummarizeView)o, 13));
                break;
            }
            // Kind 4 serves the phonetic translation details list with tag 12.
            case 4: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (PhoneticTranslationDetailsRecyclerView)o, 12));
                break;
            }
            // Kind 3 serves the offline note origin details list with tag 11.
            case 3: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (OfflineNoteOriginDetailRecyclerView)o, 11));
                break;
            }
            // Kind 2 serves the note details request with tag 10.
            case 2: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (NoteDetailsRequest)o, 10));
                break;
            }
            // Kind 1 serves the offline content fragment with tag 7.
            case 1: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (OfflineContentFragment)o, 7));
                break;
            }
            // Kind 0 serves the voice translation activity with tag 6. A new owner type needs its
            // own constructor, kind, case and tag, all kept in step.
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "exception");
                if (t instanceof CancellationException || t.getCause() instanceof CancellationException) {
                    break;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    t.printStackTrace();
                }
                final AppException appException = RequestHelper.toAppException(t);
                final StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(t.getMessage()).append("  from=");
                final String source = appException.source;
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : emptyStr).toString());
                ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, (VoiceTranslationActivity)o, 6));
                break;
            }
        }
    }
}
