/*
 * Pairs a target object with an integer kind and, when run, casts the target to the type that kind
 * expects and performs one UI, lifecycle, Bluetooth or stream action on it. Kinds 0 through 28
 * each have their own case, and any other value falls to the last branch, which treats the target
 * as a FlashDetailsItemView. Both fields are final, so one instance can be run repeatedly against
 * the same object. Many branches only forward to a method of the target or to a static helper.
 * Each caller must pair a kind with a target of the matching type, or the cast in run throws
 * ClassCastException.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.q_2;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ble.notify.CaseConnector;
import app.ble.notify.CaseContext;
import bluetooth3.BluetoothUtils;
import charset.TextCharsets;
import kotlin.coroutines.CoroutineContext;
import app.download.DownloadManager;
import drawable.DrawableBuilder;
import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;
import loader.SuccessPageState;
import app.speech.TextToSpeechConverter;
import app.speech.TtsCallback;
import app.beauty.ResultKt;
import voice.VoiceHandler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.dalsaria.aw01.base.event.EventManager;
import com.dalsaria.aw01.base.event.entity.EventPackage;
import com.dalsaria.aw01.services.bluetooth.core.delegate.BluetoothBondHelper;
import com.dalsaria.aw01.services.bluetooth.core.earphone.EarphoneOtaCoordinator;
import com.dalsaria.aw01.services.bluetooth.core.earphone.EarphoneOtaCoordinator$innerGetFirmwareInfo$1;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.App;
import com.galtavo.transaient.App$onCreate$s$1;
import com.galtavo.transaient.ServiceFactory;
import com.galtavo.transaient.databinding.DialogRenameBinding;
import com.galtavo.transaient.databinding.FragmentNoteListBinding;
import com.galtavo.transaient.funs.record.RecordingPhoneCallInterruptHelper;
import com.galtavo.transaient.funs.record.RecordingPhoneCallInterruptMonitor;
import com.galtavo.transaient.proider.net.websockt.WallSocket;
import com.galtavo.transaient.ui.base.BaseDataBindFragment;
import com.galtavo.transaient.ui.chat.chat.dailog.SelectItemDialog;
import com.galtavo.transaient.ui.chat.chat.dailog.SelectNoteDialog;
import com.galtavo.transaient.ui.chat.chat.view.AiCallInputView;
import com.galtavo.transaient.ui.chat.chat.view.AiChatBigNoteItemView;
import com.galtavo.transaient.ui.chat.chat.view.AiRecordInputView;
import com.galtavo.transaient.ui.chat.chat.view.WXVoiceButton;
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryRecyclerView;
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity;
import com.galtavo.transaient.ui.chat.video.MivoViaActivity;
import com.galtavo.transaient.ui.device.manager.fragment.UsageIntroductionFragment;
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectOperateDialog;
import com.galtavo.transaient.ui.dialog.EditInfoDialog;
import com.galtavo.transaient.ui.flash_record.details.adapter.FlashDetailTitleItemView;
import com.galtavo.transaient.ui.flash_record.details.view.FlashDetailsItemView;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.view.SeekBarView;
import androidx.activity.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class a_2 implements Runnable {
    /**
     * Chooses the branch in run. Negative values and values above 28 all reach the default branch
     * rather than failing.
     */
    public final int kind;
    /**
     * Receiver of the chosen branch, typed as Object here and cast in run to whatever class that
     * branch needs.
     */
    public final Object target;

    /**
     * The arguments come target first, then kind, which is the reverse of the field order.
     */
    public a_2(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) obj;
                componentActivity.invalidateMenu();// 选项菜单已发生变化，因此应重新创建
                return;
            case 1:
                ComponentDialog.a((ComponentDialog) obj);
                return;
            case 2:
                ((n_2) obj).c();
                return;
            case 3:
                Carousel carousel = (Carousel) obj;
                MotionLayout transitionLayout = carousel.q;
                int duration = carousel.D;
                transitionLayout.setTransitionDuration(duration);
                // Picks the destination by comparing C with p. For example, C=2 and p=5 selects
                // state v, while C=5 and p=5 selects state w. D has already been applied above as
                // the transition duration in both cases.
                if (carousel.C < carousel.p) {
                    MotionLayout motionLayout = carousel.q;
                    int targetState = carousel.v;
                    if (motionLayout.isAttachedToWindow()) {
                        motionLayout.I(targetState, duration);
                        return;
                    }
                    if (motionLayout.l0 == null) {
                        motionLayout.l0 = new q_2(motionLayout);
                    }
                    motionLayout.l0.d = targetState;
                    return;
                }
                MotionLayout motionLayout2 = carousel.q;
                int otherState = carousel.w;
                if (motionLayout2.isAttachedToWindow()) {
                    motionLayout2.I(otherState, duration);
                    return;
                }
                // Same deferred path as above, used for state w when the layout is not yet
                // attached.
                if (motionLayout2.l0 == null) {
                    motionLayout2.l0 = new q_2(motionLayout2);
                }
                motionLayout2.l0.d = otherState;
                return;
            case 4:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) obj;
                ProcessLifecycleOwner ownerInstance = ProcessLifecycleOwner.i;
                // Fails fast on a null target before any field is read.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(processLifecycleOwner, "this$0");
                int counter = processLifecycleOwner.b;
                LifecycleRegistry lifecycleRegistry = processLifecycleOwner.f;
                // A zero in b marks c_3 and dispatches ON_PAUSE. ON_STOP below needs both a equal
                // to zero and c_3 set. With b=0 and a=0, one run sends ON_PAUSE then ON_STOP and
                // sets d. With b=1, nothing is sent unless c_3 was already set by an earlier run
                // and a is zero.
                if (counter == 0) {
                    processLifecycleOwner.c_3 = true;
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // This check follows the pause step so that a single run can emit both events, in
                // pause-then-stop order.
                if (processLifecycleOwner.a == 0 && processLifecycleOwner.c_3) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.d = true;
                }
                return;
            case 5:
                EventManager.dispatchEvent((EventPackage) obj);
                return;
            case 6:
                BluetoothBondHelper.runBoundTimeOut((BluetoothBondHelper) obj);
                return;
            case 7:
                EarphoneOtaCoordinator$innerGetFirmwareInfo$1.handleConnectFailForFirmwareInfo((EarphoneOtaCoordinator) obj);
                return;
            case 8:
                NoteInfo noteInfo = (NoteInfo) obj;
                Activity topActivity = ActivityUtils.getTopActivity();
                // Only a FragmentActivity can host the tip. If the top activity is any other type,
                // or there is none, this case does nothing.
                FragmentActivity fragmentActivity = topActivity instanceof FragmentActivity ? (FragmentActivity) topActivity : null;
                if (fragmentActivity != null) {
                    RecordingPhoneCallInterruptHelper recordingPhoneCallInterruptHelper = RecordingPhoneCallInterruptHelper.INSTANCE;
                    recordingPhoneCallInterruptHelper.showAutoSavedTipThenNavigate(fragmentActivity, noteInfo, ServiceFactory.logEventProvider);
                    return;
                }
                return;
            case 9:
                App$onCreate$s$1.execute((App) obj);
                return;
            case 10:
                CaseConnector caseConnector = (CaseConnector) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(caseConnector, "this$0");
                CaseContext caseContext = caseConnector.ctx;
                LiveData liveData = caseContext.liveTws;
                String tag = caseContext.tag;
                // With no current device state there is nothing to refresh, and nothing is posted.
                TwsDeviceState twsDeviceState = (TwsDeviceState) liveData.getValue();
                if (twsDeviceState != null) {
                    String caseBleMac = twsDeviceState.getCaseBleMac();
                    try {
                        if (!TextUtils.isEmpty(caseBleMac)) {
                            BluetoothDevice bluetoothDevice = BluetoothUtils.getBluetoothDevice(caseBleMac);
                            BleDevice bleDevice = bluetoothDevice != null ? new BleDevice(bluetoothDevice) : null;
                            // Disconnects only when FastBle reports a live connection object for
                            // the device, so an already disconnected case is left untouched.
                            if (bleDevice != null && BleManager.getInstance().getBleBluetooth(bleDevice) != null) {
                                BleManager.getInstance().disconnect(bleDevice);
                                Log.i(tag, "triggerCabBleReconnectStateRefresh: 已从 FastBle 断开仓 " + caseBleMac);
                            }
                        }
                        // Runs whether or not a FastBle disconnect happened, so the state is
                        // marked disconnected even when the MAC is empty.
                        twsDeviceState.disconnectCaseBle();
                    } catch (Exception unused) {
                    }
                    // Reached even if the try block threw, in which case the unchanged state is
                    // posted. Re-posting the same object makes observers fire again, and postValue
                    // allows this from a background thread.
                    caseContext.liveTws.postValue(twsDeviceState);
                    Log.i(tag, "triggerCabBleReconnectStateRefresh: 已刷新仓 BLE 状态，触发回连");
                }
                return;
            case 11:
                InputStream inputStream = (InputStream) obj;
                SuccessPageState successPageState = SuccessPageState.INSTANCE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputStream, "$stream");
                try {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, TextCharsets.defaultCharset);
                    // The cast check fails for an InputStreamReader, so the reader is always
                    // wrapped in a BufferedReader with an 8192-character buffer.
                    BufferedReader bufferedReader = (Object) inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
                    // Drain the stream, then close the reader with the failure (if any) attached
                    try {
                        // Each line is read and discarded until readLine returns null at end of
                        // stream.
                        while (bufferedReader.readLine() != null) {
                        }
                    } catch (Throwable th) {
                        ResultKt.closeFinally(bufferedReader, th);
                        throw th;
                    }
                    ResultKt.closeFinally(bufferedReader, null);
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 12:
                Application application = (Application) obj;
                CoroutineContext coroutineContext = DownloadManager.scope;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "$app");
                // Works on the Application handed in with the task, not on the activity that
                // posted it.
                DownloadManager.initDownloadDir(application);
                return;
            case 13:
                RecordingPhoneCallInterruptMonitor.dispatchScene((SceneType) obj);
                return;
            case 14:
                TextToSpeechConverter textToSpeechConverter = (TextToSpeechConverter) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textToSpeechConverter, "this$0");
                TtsCallback ttsCallback = textToSpeechConverter.listener;
                // Without a registered listener the failure goes unreported.
                if (ttsCallback != null) {
                    ttsCallback.speakFailed();
                    return;
                }
                return;
            case 15:
                WallSocket.onConnectTimeout((WallSocket) obj);
                return;
            case 16:
                SelectItemDialog selectItemDialog = (SelectItemDialog) obj;
                int selectItemDefault = SelectItemDialog.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectItemDialog, "this$0");
                // Reads the content height at the moment of running. If the layout has not been
                // measured yet, getHeight returns 0 and both limits become 0.
                int height = selectItemDialog.requireBinding().contentLayout.getHeight();
                SeekBarView seekBarView = selectItemDialog.requireBinding().seekBarLayout.seekBar;
                // Setting minimum and maximum to the same height pins the seek bar to one size.
                // dragStartHeight is reset to 0 so that no earlier drag offset carries over.
                seekBarView.minHeight = height;
                seekBarView.maxHeight = height;
                seekBarView.dragStartHeight = 0;
                return;
            case 17:
                SelectNoteDialog selectNoteDialog = (SelectNoteDialog) obj;
                int selectNoteDefault = SelectNoteDialog.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectNoteDialog, "this$0");
                BaseDataBindFragment baseDataBindFragment = selectNoteDialog.noteFragment;
                View view = null;
                // The view stays null if either the note fragment or its binding is null, and in
                // that case no background is set.
                FragmentNoteListBinding fragmentNoteListBinding = baseDataBindFragment != null ? (FragmentNoteListBinding) baseDataBindFragment.getBinding() : null;
                if (fragmentNoteListBinding != null) {
                    view = fragmentNoteListBinding.listContainer;
                }
                if (view != null) {
                    DrawableBuilder drawableBuilder = new DrawableBuilder();
                    drawableBuilder.color = ResourceDisplayKt.getColor(R.color.colorbgsecondarycontainer, null);
                    // A radius of 16 pt is converted to pixels through the screen adaptation
                    // helper, so the rounding scales with the adapted density.
                    drawableBuilder.radius = (float) AdaptScreenUtils.pt2Px(16.0f);
                    view.setBackground(drawableBuilder.build());
                    return;
                }
                return;
            case 18:
                AiCallInputView aiCallInputView = (AiCallInputView) obj;
                int callInputFlag = AiCallInputView.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(aiCallInputView, "this$0");
                // Clearing the flag first makes the branch run once: a second run finds
                // recordingShown false and returns at once.
                if (aiCallInputView.recordingShown) {
                    aiCallInputView.recordingShown = false;
                    DbImageView dbImageView = aiCallInputView.loadingImage;
                    ViewExtensionsKt.resetRotation(dbImageView);
                    ViewExtensionsKt.hideView(dbImageView);
                    // While a touch is still down, only the loading image is reset and hidden. The
                    // tip, text and status views are left as they are for the ongoing touch.
                    if (aiCallInputView.getHasTouchDown()) {
                        return;
                    }
                    TextView textView = aiCallInputView.mTipTextView;
                    // A lateinit view that was never assigned throws
                    // UninitializedPropertyAccessException rather than being skipped.
                    if (textView == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTipTextView");
                        throw null;
                    }
                    ViewExtensionsKt.hideView(textView);
                    TextView textView2 = aiCallInputView.mTextView;
                    if (textView2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTextView");
                        throw null;
                    }
                    ViewExtensionsKt.showView(textView2);
                    ViewExtensionsKt.hideView(aiCallInputView.mStatusView);
                    // Called only after the views are swapped, so the state refresh sees the tip
                    // hidden, the text shown and the status view hidden.
                    aiCallInputView.updateState();
                    return;
                }
                return;
            case 19:
                AiChatBigNoteItemView.applyPendingLayout((AiChatBigNoteItemView) obj);
                return;
            case 20:
                AiRecordInputView aiRecordInputView = (AiRecordInputView) obj;
                int recordInputDefault = AiRecordInputView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(aiRecordInputView, "this$0");
                aiRecordInputView.onRecordEnd();
                return;
            case 21:
                WXVoiceButton wXVoiceButton = (WXVoiceButton) obj;
                int[] stateSet = WXVoiceButton.STATE_SET;
                wXVoiceButton.getClass();
                // Turns the current thread into a looper thread. Looper.prepare throws if this
                // thread already has a looper, so the runnable must run on a thread of its own,
                // not the main thread.
                Looper.prepare();
                // The handler is bound to this thread's looper, so messages sent to it are handled
                // on this thread.
                wXVoiceButton.handler = new VoiceHandler(wXVoiceButton, Looper.myLooper(), 6);
                // Blocks until the looper quits, so run does not return before then.
                Looper.loop();
                return;
            case 22:
                AiHistoryRecyclerView.bindBottomView((AiHistoryRecyclerView) obj);
                return;
            case 23:
                AiChatSceneActivity.invokeScrollToBottomLambda2((AiChatSceneActivity) obj);
                return;
            case 24:
                ((MivoViaActivity) obj).finish();
                return;
            case 25:
                UsageIntroductionFragment usageIntroductionFragment = (UsageIntroductionFragment) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(usageIntroductionFragment, "this$0");
                // A fragment that is detached has no activity, and then nothing is finished.
                FragmentActivity activity = usageIntroductionFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            case 26:
                SoundEffectOperateDialog soundEffectOperateDialog = (SoundEffectOperateDialog) obj;
                SoundEffectOperateDialog soundEffectInstance = SoundEffectOperateDialog.instance;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(soundEffectOperateDialog, "this$0");
                soundEffectOperateDialog.updatePosition();
                return;
            case 27:
                EditInfoDialog editInfoDialog = (EditInfoDialog) obj;
                int editInfoDefault = EditInfoDialog.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editInfoDialog, "this$0");
                // The binding is read again before each of the three calls, and a null at any step
                // throws UninitializedPropertyAccessException instead of skipping the rest.
                DialogRenameBinding dialogRenameBinding = editInfoDialog.binding;
                if (dialogRenameBinding != null) {
                    // Focus is requested, including the touch-mode variant, before the soft
                    // keyboard is asked for, so the keyboard opens for this input field.
                    dialogRenameBinding.nameInput.requestFocus();
                    DialogRenameBinding dialogRenameBinding2 = editInfoDialog.binding;
                    if (dialogRenameBinding2 != null) {
                        dialogRenameBinding2.nameInput.requestFocusFromTouch();
                        DialogRenameBinding dialogRenameBinding3 = editInfoDialog.binding;
                        if (dialogRenameBinding3 != null) {
                            KeyboardUtils.showSoftInput(dialogRenameBinding3.nameInput);
                            return;
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // Reached only when the binding is null on the first read.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 28:
                FlashDetailTitleItemView.applyGravity((FlashDetailTitleItemView) obj);
                return;
            default:
                // Catches every kind not handled above, so any target paired with such a kind must
                // be a FlashDetailsItemView.
                FlashDetailsItemView flashDetailsItemView = (FlashDetailsItemView) obj;
                int flashDetailsDefault = FlashDetailsItemView.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flashDetailsItemView, "this$0");
                DbImageView dbImageView2 = flashDetailsItemView.binding.layoutElneZoDetailsItemNextRefresh;
                // Throws if the generated binding field is null, before the rotation reset runs.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dbImageView2, "layoutElneZoDetailsItemNextRefresh");
                ViewExtensionsKt.resetRotation(dbImageView2);
                return;
        }
    }
}
