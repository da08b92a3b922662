/*
 * Turns uncaught coroutine failures into a reaction chosen per owner. Each constructor binds one
 * owner object and a fixed kind code, and handleException switches on that code. For most kinds it
 * ignores cancellation, converts the throwable with RequestHelper.toAppException and writes one
 * error log line. It then posts a task to the main thread carrying this handler, the failed
 * coroutine's context, the converted exception and the owner. Kind 1 reports a payment failure to
 * its observer, and kinds 5 and 6 report an error on a chat request and post an empty-picture
 * event, all on the calling thread.
 */
package com.galtavo.transaient;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.alipay.AliPayObserver;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.funs.report.RecordingForegroundService;
import com.galtavo.transaient.pay.wxapi.Pay$alipay$2$payObserver$1;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.chat.chat.ChatRequest;
import com.galtavo.transaient.ui.chat.edit.AiHistoryRequest;
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity;
import com.galtavo.transaient.ui.chat.video.MivoViaActivity;
import com.galtavo.transaient.ui.device.list.DeviceListActivity;
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity;
import com.galtavo.transaient.ui.device.set.FindHeadphonesActivity;
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity;
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity;
import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity;
import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity;
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest;
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;
import com.galtavo.transaient.ui.flash_record.home.ElneZoRequest;
import com.galtavo.transaient.ui.language.LanguageActivity;
import com.galtavo.transaient.ui.language.OnlineContentFragment;
import com.galtavo.transaient.ui.main.note.NoteListRequest;
import com.galtavo.transaient.ui.main.view.TipsView;
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity;
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionMultilingualDialog;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity;
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import chat.note.ChatRequestProcessor;
import chat.note.ChatResendRequest;
import chat.note.NoteUploadChatRequest;
import chat.PictureEmptyEvent;
import app.error.AppException;
import app.error.RequestHelper;
import app.errors.ErrorDispatchTask;
import app.loadstate.ErrorInfo;
import app.speech.TextToSpeechConverter;
import app.reflect.ResourceTextKt;

// Coroutine exception handler shared by many owners; kind selects the owner type held in target.
// Most kinds log the failure and hand it to the owner on the UI thread.
public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Code from 0 to 29 fixed by whichever constructor was used. handleException trusts it to know
     * which type target may be cast to, so a new owner type needs a new constructor with an unused
     * code and a matching case in the switch.
     */
    public final int kind;
    /**
     * Owner given to the constructor, stored as Object and never null-checked here. For kinds 1, 5
     * and 6 a null owner fails with a NullPointerException when its members are read. For every
     * other kind it is passed on as it is.
     */
    public final Object target;

    /**
     * Kind 5. Every constructor passes the same value to the AbstractCoroutineContextElement
     * constructor, whose parameter is the element's context key. All instances therefore share one
     * key, and adding a second one to a context replaces the first.
     */
    public CoroutineErrorHandler(NoteUploadChatRequest request) {
        super(fj.y_2.a);
        this.kind = 5;
        this.target = request;
    }

    /**
     * Kind 6 gets the same message-and-event handling as kind 5, applied to a resend request
     * instead of an upload.
     */
    public CoroutineErrorHandler(ChatResendRequest request) {
        super(fj.y_2.a);
        this.kind = 6;
        this.target = request;
    }

    /**
     * Kind 1. handleException casts this observer to AliPayObserver, so the observer type must be
     * one; otherwise the handler itself throws ClassCastException.
     */
    public CoroutineErrorHandler(Pay$alipay$2$payObserver$1 observer) {
        super(fj.y_2.a);
        this.kind = 1;
        this.target = observer;
    }

    /**
     * Kind 0 uses the shared log-and-post path, and its main-thread task receives the trailing
     * number 3.
     */
    public CoroutineErrorHandler(MivoViaOperateImpl impl) {
        super(fj.y_2.a);
        this.kind = 0;
        this.target = impl;
    }

    /**
     * Kind 2 uses the shared log-and-post path with trailing number 6.
     */
    public CoroutineErrorHandler(RecordingForegroundService service) {
        super(fj.y_2.a);
        this.kind = 2;
        this.target = service;
    }

    /**
     * Kind 7. Codes 7 to 29 follow the declaration order below; codes 0 to 6 do not, so the
     * switch, not this order, defines the mapping.
     */
    public CoroutineErrorHandler(AiHistoryRequest request) {
        super(fj.y_2.a);
        this.kind = 7;
        this.target = request;
    }

    public CoroutineErrorHandler(AiChatSceneActivity activity) {
        super(fj.y_2.a);
        this.kind = 8;
        this.target = activity;
    }

    public CoroutineErrorHandler(MivoViaActivity activity) {
        super(fj.y_2.a);
        this.kind = 9;
        this.target = activity;
    }

    public CoroutineErrorHandler(DeviceListActivity activity) {
        super(fj.y_2.a);
        this.kind = 10;
        this.target = activity;
    }

    public CoroutineErrorHandler(EquipmentManagementActivity activity) {
        super(fj.y_2.a);
        this.kind = 11;
        this.target = activity;
    }

    public CoroutineErrorHandler(FindHeadphonesActivity activity) {
        super(fj.y_2.a);
        this.kind = 12;
        this.target = activity;
    }

    public CoroutineErrorHandler(TouchControlActivity activity) {
        super(fj.y_2.a);
        this.kind = 13;
        this.target = activity;
    }

    public CoroutineErrorHandler(EqualizerActivity activity) {
        super(fj.y_2.a);
        this.kind = 14;
        this.target = activity;
    }

    public CoroutineErrorHandler(HeadsetSetActivity activity) {
        super(fj.y_2.a);
        this.kind = 15;
        this.target = activity;
    }

    public CoroutineErrorHandler(SideBySideActivity activity) {
        super(fj.y_2.a);
        this.kind = 16;
        this.target = activity;
    }

    public CoroutineErrorHandler(FirmwareUpdateActivity activity) {
        super(fj.y_2.a);
        this.kind = 17;
        this.target = activity;
    }

    public CoroutineErrorHandler(CustomizableWallpapersActivity activity) {
        super(fj.y_2.a);
        this.kind = 18;
        this.target = activity;
    }

    public CoroutineErrorHandler(ElneZoDetailsRequest request) {
        super(fj.y_2.a);
        this.kind = 19;
        this.target = request;
    }

    public CoroutineErrorHandler(ElneZoGuideDialog dialog) {
        super(fj.y_2.a);
        this.kind = 20;
        this.target = dialog;
    }

    public CoroutineErrorHandler(ElneZoRequest request) {
        super(fj.y_2.a);
        this.kind = 21;
        this.target = request;
    }

    public CoroutineErrorHandler(LanguageActivity activity) {
        super(fj.y_2.a);
        this.kind = 22;
        this.target = activity;
    }

    public CoroutineErrorHandler(OnlineContentFragment fragment) {
        super(fj.y_2.a);
        this.kind = 23;
        this.target = fragment;
    }

    public CoroutineErrorHandler(NoteListRequest request) {
        super(fj.y_2.a);
        this.kind = 24;
        this.target = request;
    }

    public CoroutineErrorHandler(TipsView view) {
        super(fj.y_2.a);
        this.kind = 25;
        this.target = view;
    }

    public CoroutineErrorHandler(AudioTranscriptionActivity activity) {
        super(fj.y_2.a);
        this.kind = 26;
        this.target = activity;
    }

    public CoroutineErrorHandler(AudioTranscriptionMultilingualDialog dialog) {
        super(fj.y_2.a);
        this.kind = 27;
        this.target = dialog;
    }

    public CoroutineErrorHandler(PhoneticTranslationActivity activity) {
        super(fj.y_2.a);
        this.kind = 28;
        this.target = activity;
    }

    public CoroutineErrorHandler(OfflineTranscriptionActivity activity) {
        super(fj.y_2.a);
        this.kind = 29;
        this.target = activity;
    }

    /**
     * Kind 3 is declared near the end although its code is low. Its case uses the shared path with
     * trailing number 7.
     */
    public CoroutineErrorHandler(TextToSpeechConverter converter) {
        super(fj.y_2.a);
        this.kind = 3;
        this.target = converter;
    }

    /**
     * Kind 4 uses the shared log-and-post path, casting the target back to this owner type and
     * passing trailing number 8.
     */
    public CoroutineErrorHandler(qg.k_2 owner) {
        super(fj.y_2.a);
        this.kind = 4;
        this.target = owner;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        // Read up front but used only by kinds 5 and 6, which post it after showing the error.
        PictureEmptyEvent pictureEmptyEvent = PictureEmptyEvent.INSTANCE;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // Skips cancellation when either the throwable or its direct cause is a
                // CancellationException. A cancellation wrapped once in a RuntimeException is
                // skipped, but one wrapped twice is treated as a real error and logged.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    // Only the raw stack trace depends on isOutLog. The error log line below is
                    // written whatever that flag returns.
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    // The converted exception, not th, is what the main-thread task receives. Its
                    // source field also ends the log line.
                    AppException appException = RequestHelper.toAppException(th);
                    StringBuilder sb = new StringBuilder("runTry error:");
                    // The builder starts with "runTry error:" and the helper is given the
                    // throwable and the separator text before the source is appended.
                    androidx.core.content.f_2.C(th, sb, "  from=");
                    String str = appException.source;
                    // Without this fallback, StringBuilder.append would write the four letters
                    // null when no source is known. The empty string leaves nothing after the
                    // earlier text.
                    if (str == null) {
                        str = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb.append(str).toString());
                    // The handler may be called off the main thread, so owner-side work is posted
                    // through ThreadUtils. The log line is already written before this point, even
                    // if the task never runs.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException, (MivoViaOperateImpl) obj, 3));
                    return;
                }
                // A cancelled coroutine ends here silently, with no log line and no owner
                // callback.
                return;
            case 1:
                // Kind 1 has no cancellation check, so even a cancelled payment coroutine reports.
                // It sends a fixed message first and then completes the observer, both on the
                // calling thread without switching to the main thread.
                AliPayObserver aliPayObserver = (AliPayObserver) obj;
                aliPayObserver.onMessage("支付异常");
                aliPayObserver.onComplete();
                return;
            case 2:
                // Kind 2 repeats the shared path; after the same cancellation check it casts the
                // target to RecordingForegroundService.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException2 = RequestHelper.toAppException(th);
                    StringBuilder sb2 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb2, "  from=");
                    String str2 = appException2.source;
                    if (str2 == null) {
                        str2 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb2.append(str2).toString());
                    // The service owner travels with trailing number 6 into the main-thread task.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException2, (RecordingForegroundService) obj, 6));
                    return;
                }
                return;
            case 3:
                // Kind 3 repeats the shared path for the text-to-speech converter owner.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException3 = RequestHelper.toAppException(th);
                    StringBuilder sb3 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb3, "  from=");
                    String str3 = appException3.source;
                    if (str3 == null) {
                        str3 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb3.append(str3).toString());
                    // Trailing number 7 goes with the converter into the main-thread task.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException3, (TextToSpeechConverter) obj, 7));
                    return;
                }
                return;
            case 4:
                // Kind 4 repeats the shared path; the owner keeps its declared type through the
                // cast below.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException4 = RequestHelper.toAppException(th);
                    StringBuilder sb4 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb4, "  from=");
                    String str4 = appException4.source;
                    if (str4 == null) {
                        str4 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb4.append(str4).toString());
                    // Trailing number 8 goes with this owner into the main-thread task.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException4, (qg.k_2) obj, 8));
                    return;
                }
                return;
            case 5: {
                // The assignment compiles only because NoteUploadChatRequest is a
                // ChatRequestProcessor. This case has no cancellation check, so a cancelled upload
                // also shows an error and posts the event.
                ChatRequestProcessor chatRequestProcessor = (NoteUploadChatRequest) obj;
                ChatRequest chatRequest = chatRequestProcessor.chatRequest;
                String message;
                // The message depends on isOutLog. When it is true, the throwable's own message is
                // used, for example "timeout" from an IOException("timeout"), or the unknown-error
                // string when that message is null. When it is false, users always see the generic
                // error string.
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    message = th.getMessage();
                    if (message == null) {
                        message = ResourceTextKt.getStringRes(R.string.unknown_error_974e74);
                    }
                } else {
                    message = ResourceTextKt.getStringRes(R.string.error_occurred_1fd995);
                }
                // Only the message is filled in. The two nulls and the 6 are passed unchanged to
                // ErrorInfo.
                chatRequest.showError(new ErrorInfo(message, null, null, 6));
                // The same chatRequest is used as an MviDispatcher, which it must be for this
                // assignment to compile. The event is posted after showError, on the calling
                // thread.
                MviDispatcher dispatcher = chatRequestProcessor.chatRequest;
                dispatcher.postResult(pictureEmptyEvent);
                return;
            }
            case 6: {
                // Kind 6 mirrors kind 5, which requires ChatResendRequest to be a
                // ChatRequestProcessor as well.
                ChatRequestProcessor chatRequestProcessor2 = (ChatResendRequest) obj;
                ChatRequest chatRequest2 = chatRequestProcessor2.chatRequest;
                String message2;
                // Same message choice as kind 5: the throwable's message or the unknown-error
                // string when isOutLog is true, otherwise the generic error string.
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    message2 = th.getMessage();
                    if (message2 == null) {
                        message2 = ResourceTextKt.getStringRes(R.string.unknown_error_974e74);
                    }
                } else {
                    message2 = ResourceTextKt.getStringRes(R.string.error_occurred_1fd995);
                }
                // The error is shown before the empty-picture event is posted, with the same
                // ErrorInfo arguments as kind 5.
                chatRequest2.showError(new ErrorInfo(message2, null, null, 6));
                MviDispatcher dispatcher2 = chatRequestProcessor2.chatRequest;
                dispatcher2.postResult(pictureEmptyEvent);
                return;
            }
            case 7:
                // Kind 7 is the first of the activity, dialog, view and request owners handled by
                // the shared path.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException5 = RequestHelper.toAppException(th);
                    StringBuilder sb5 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb5, "  from=");
                    String str5 = appException5.source;
                    if (str5 == null) {
                        str5 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb5.append(str5).toString());
                    // AiHistoryRequest is paired with trailing number 9.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException5, (AiHistoryRequest) obj, 9));
                    return;
                }
                return;
            case 8:
                // Kind 8 follows the shared path for the AI chat scene activity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException6 = RequestHelper.toAppException(th);
                    StringBuilder sb6 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb6, "  from=");
                    String str6 = appException6.source;
                    if (str6 == null) {
                        str6 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb6.append(str6).toString());
                    // Trailing number 10 accompanies this activity.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException6, (AiChatSceneActivity) obj, 10));
                    return;
                }
                return;
            case 9:
                // Kind 9 follows the shared path for MivoViaActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException7 = RequestHelper.toAppException(th);
                    StringBuilder sb7 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb7, "  from=");
                    String str7 = appException7.source;
                    if (str7 == null) {
                        str7 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb7.append(str7).toString());
                    // Trailing number 11 accompanies this activity.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException7, (MivoViaActivity) obj, 11));
                    return;
                }
                return;
            case 10:
                // Kind 10 follows the shared path for DeviceListActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException8 = RequestHelper.toAppException(th);
                    StringBuilder sb8 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb8, "  from=");
                    String str8 = appException8.source;
                    if (str8 == null) {
                        str8 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb8.append(str8).toString());
                    // Trailing number 12 accompanies this activity. The next case jumps to 15, so
                    // these numbers are not simply kind plus two.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException8, (DeviceListActivity) obj, 12));
                    return;
                }
                return;
            case 11:
                // Kind 11 follows the shared path for EquipmentManagementActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException9 = RequestHelper.toAppException(th);
                    StringBuilder sb9 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb9, "  from=");
                    String str9 = appException9.source;
                    if (str9 == null) {
                        str9 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb9.append(str9).toString());
                    // Trailing number 15 accompanies this activity.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException9, (EquipmentManagementActivity) obj, 15));
                    return;
                }
                return;
            case 12:
                // Kind 12 follows the shared path for FindHeadphonesActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException10 = RequestHelper.toAppException(th);
                    StringBuilder sb10 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb10, "  from=");
                    String str10 = appException10.source;
                    if (str10 == null) {
                        str10 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb10.append(str10).toString());
                    // Trailing number 16 accompanies this activity.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException10, (FindHeadphonesActivity) obj, 16));
                    return;
                }
                return;
            case 13:
                // Kind 13 follows the shared path for TouchControlActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException11 = RequestHelper.toAppException(th);
                    StringBuilder sb11 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb11, "  from=");
                    String str11 = appException11.source;
                    if (str11 == null) {
                        str11 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb11.append(str11).toString());
                    // Trailing number 17 accompanies this activity.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException11, (TouchControlActivity) obj, 17));
                    return;
                }
                return;
            case 14:
                // Kind 14 follows the shared path for EqualizerActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException12 = RequestHelper.toAppException(th);
                    StringBuilder sb12 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb12, "  from=");
                    String str12 = appException12.source;
                    if (str12 == null) {
                        str12 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb12.append(str12).toString());
                    // Trailing number 18 accompanies this activity.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException12, (EqualizerActivity) obj, 18));
                    return;
                }
                return;
            case 15:
                // Kind 15 follows the shared path for HeadsetSetActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException13 = RequestHelper.toAppException(th);
                    StringBuilder sb13 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb13, "  from=");
                    String str13 = appException13.source;
                    if (str13 == null) {
                        str13 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb13.append(str13).toString());
                    // Trailing number 19 accompanies this activity.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException13, (HeadsetSetActivity) obj, 19));
                    return;
                }
                return;
            case 16:
                // Kind 16 follows the shared path for SideBySideActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException14 = RequestHelper.toAppException(th);
                    StringBuilder sb14 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb14, "  from=");
                    String str14 = appException14.source;
                    if (str14 == null) {
                        str14 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb14.append(str14).toString());
                    // Trailing number 20 accompanies this activity. The next case jumps to 23.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException14, (SideBySideActivity) obj, 20));
                    return;
                }
                return;
            case 17:
                // Kind 17 follows the shared path for FirmwareUpdateActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException15 = RequestHelper.toAppException(th);
                    StringBuilder sb15 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb15, "  from=");
                    String str15 = appException15.source;
                    if (str15 == null) {
                        str15 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb15.append(str15).toString());
                    // Trailing number 23 accompanies this activity.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException15, (FirmwareUpdateActivity) obj, 23));
                    return;
                }
                return;
            case 18:
                // Kind 18 follows the shared path for CustomizableWallpapersActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException16 = RequestHelper.toAppException(th);
                    StringBuilder sb16 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb16, "  from=");
                    String str16 = appException16.source;
                    if (str16 == null) {
                        str16 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb16.append(str16).toString());
                    // Trailing number 24 accompanies this activity.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException16, (CustomizableWallpapersActivity) obj, 24));
                    return;
                }
                return;
            case 19:
                // Kind 19 follows the shared path for ElneZoDetailsRequest.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException17 = RequestHelper.toAppException(th);
                    StringBuilder sb17 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb17, "  from=");
                    String str17 = appException17.source;
                    if (str17 == null) {
                        str17 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb17.append(str17).toString());
                    // Trailing number 25 accompanies this request.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException17, (ElneZoDetailsRequest) obj, 25));
                    return;
                }
                return;
            case 20:
                // Kind 20 follows the shared path for ElneZoGuideDialog.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException18 = RequestHelper.toAppException(th);
                    StringBuilder sb18 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb18, "  from=");
                    String str18 = appException18.source;
                    if (str18 == null) {
                        str18 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb18.append(str18).toString());
                    // Trailing number 26 accompanies this dialog.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException18, (ElneZoGuideDialog) obj, 26));
                    return;
                }
                return;
            case 21:
                // Kind 21 follows the shared path for ElneZoRequest.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException19 = RequestHelper.toAppException(th);
                    StringBuilder sb19 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb19, "  from=");
                    String str19 = appException19.source;
                    if (str19 == null) {
                        str19 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb19.append(str19).toString());
                    // Trailing number 27 accompanies this request.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException19, (ElneZoRequest) obj, 27));
                    return;
                }
                return;
            case 22:
                // Kind 22 follows the shared path for LanguageActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException20 = RequestHelper.toAppException(th);
                    StringBuilder sb20 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb20, "  from=");
                    String str20 = appException20.source;
                    if (str20 == null) {
                        str20 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb20.append(str20).toString());
                    // Trailing number 28 accompanies this activity.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException20, (LanguageActivity) obj, 28));
                    return;
                }
                return;
            case 23:
                // Kind 23 follows the shared path for OnlineContentFragment.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException21 = RequestHelper.toAppException(th);
                    StringBuilder sb21 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb21, "  from=");
                    String str21 = appException21.source;
                    if (str21 == null) {
                        str21 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb21.append(str21).toString());
                    // Trailing number 29 accompanies this fragment. It is the last owner posted
                    // with this task class.
                    ThreadUtils.runOnUiThread(new androidx.appcompat.view.menu.f_2(this, coroutineContext, appException21, (OnlineContentFragment) obj, 29));
                    return;
                }
                return;
            case 24:
                // Kind 24 follows the shared path but posts an ErrorDispatchTask instead.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException22 = RequestHelper.toAppException(th);
                    StringBuilder sb22 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb22, "  from=");
                    String str22 = appException22.source;
                    if (str22 == null) {
                        str22 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb22.append(str22).toString());
                    // From here on the trailing numbers restart at 0 and rise by one per case
                    // through the default branch, which passes 5.
                    ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException22, (NoteListRequest) obj, 0));
                    return;
                }
                return;
            case 25:
                // Kind 25 follows the shared path for TipsView.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException23 = RequestHelper.toAppException(th);
                    StringBuilder sb23 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb23, "  from=");
                    String str23 = appException23.source;
                    if (str23 == null) {
                        str23 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb23.append(str23).toString());
                    // TipsView is paired with trailing number 1.
                    ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException23, (TipsView) obj, 1));
                    return;
                }
                return;
            case 26:
                // Kind 26 follows the shared path for AudioTranscriptionActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException24 = RequestHelper.toAppException(th);
                    StringBuilder sb24 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb24, "  from=");
                    String str24 = appException24.source;
                    if (str24 == null) {
                        str24 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb24.append(str24).toString());
                    // This activity is paired with trailing number 2.
                    ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException24, (AudioTranscriptionActivity) obj, 2));
                    return;
                }
                return;
            case 27:
                // Kind 27 follows the shared path for AudioTranscriptionMultilingualDialog.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException25 = RequestHelper.toAppException(th);
                    StringBuilder sb25 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb25, "  from=");
                    String str25 = appException25.source;
                    if (str25 == null) {
                        str25 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb25.append(str25).toString());
                    // This dialog is paired with trailing number 3.
                    ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException25, (AudioTranscriptionMultilingualDialog) obj, 3));
                    return;
                }
                return;
            case 28:
                // Kind 28 follows the shared path for PhoneticTranslationActivity.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException26 = RequestHelper.toAppException(th);
                    StringBuilder sb26 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb26, "  from=");
                    String str26 = appException26.source;
                    if (str26 == null) {
                        str26 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb26.append(str26).toString());
                    // This activity is paired with trailing number 4.
                    ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException26, (PhoneticTranslationActivity) obj, 4));
                    return;
                }
                return;
            default:
                // Reached only by kind 29, since no constructor sets any other code missing from
                // the cases above. It still applies the same cancellation check before logging.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException27 = RequestHelper.toAppException(th);
                    StringBuilder sb27 = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(th, sb27, "  from=");
                    String str27 = appException27.source;
                    if (str27 == null) {
                        str27 = "";
                    }
                    Log.e("ErrorCoroutineExceptionHandler", sb27.append(str27).toString());
                    // OfflineTranscriptionActivity is paired with trailing number 5, the last
                    // ErrorDispatchTask case.
                    ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException27, (OfflineTranscriptionActivity) obj, 5));
                    return;
                }
                return;
        }
    }
}
