/*
 * Dispatches clicks on the test activity's debug buttons. Each listener is bound to one action
 * number, and onClick switches on it to launch a test screen, toggle detailed logging, cycle the
 * app language, show a dialog, open a settings screen or switch service mode. Actions 0 to 18 each
 * have their own branch, and any other value opens the input/output switch screen. Several
 * branches persist the choice through the cache interface. The language and service-mode branches
 * reschedule a runnable held by the activity so the change is applied after a delay.
 */
package app.debug.logcat;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.talrefen.base.R;
import com.galtavo.transaient.databinding.FragmentTestBinding;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.proider.net.websockt.WallSocketLogPolicy;
import com.galtavo.transaient.proider.user.UserInterfaceKtKt;
import com.galtavo.transaient.ui.dialog.ActivationDialog;
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;
import com.galtavo.transaient.ui.test.InputOutputSwitchActivity;
import com.galtavo.transaient.ui.test.TestActivity;
import com.galtavo.transaient.ui.test.TestLogcatActivity;
import com.galtavo.transaient.ui.test.av.FactoryOpusBroadcastTestActivity;
import com.galtavo.transaient.ui.test.av.ThfyAssetsPcmBroadcastTestActivity;
import com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity;
import com.galtavo.transaient.ui.test.noise.NoiseReductionMethodActivity;
import com.galtavo.transaient.ui.test.page.TestPageActivity;
import com.galtavo.transaient.ui.test.record.ScreenRecordingActivity;
import com.galtavo.transaient.ui.test.sco.ScoTestActivity;
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity;
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkLogPolicy;
import com.zenderex.atmosphere.protocol.ann.ILanguage;
import com.zenderex.therouter.router.fragment.ActivityResultRequest;

import org.obrovo.xmind.XmindMainActivity;

import app.reflect.CompatUtils;
import app.note.ui.ActivityCompanion;
import app.insets.ViewExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

import wuqi.tool.android.sdk.SppWireLogPolicy;

public final class TestItemClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, this value selects which onClick branch runs. Any value outside 0 to
     * 18 falls to the default branch.
     */
    public final int action;
    /**
     * The host activity supplies the launch context, the view binding for button labels, and the
     * refresh and helper runnables.
     */
    public final TestActivity activity;

    public TestItemClickListener(TestActivity testActivity, int action) {
        this.action = action;
        this.activity = testActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        TestActivity testActivity = this.activity;
        switch (action) {
            case 0:
                ActivityCompanion activityCompanion = TestActivity.companion;
                // Every branch repeats this check, which throws NullPointerException if the
                // listener holds a null activity.
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                TestLogcatActivity.Companion.launch(testActivity);
                return;
            case 1:
                ActivityCompanion activityCompanion2 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                testActivity.startActivity(new Intent(testActivity, XmindMainActivity.class));
                return;
            case 2:
                ActivityCompanion activityCompanion3 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                ScoTestActivity.Companion.launch(testActivity);
                return;
            case 3:
                ActivityCompanion activityCompanion4 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                // Looks up a separately installed debug package. The call returns null when that
                // package is absent or has no launcher entry, and that case produces the toast
                // below instead of a launch.
                Intent launchIntentForPackage = testActivity.getPackageManager().getLaunchIntentForPackage("com.galtavo.wuqi.record.debug");
                if (launchIntentForPackage != null) {
                    testActivity.startActivity(launchIntentForPackage);
                    return;
                } else {
                    ViewExtensionsKt.showToast("请先运行 WuQi Record 调试模块 (tools/wuqi-record-debug)");
                    return;
                }
            case 4:
                ActivityCompanion activityCompanion5 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                // This and the next three branches open their test screens with explicit intents,
                // each in a new task of the same stack as the test activity.
                testActivity.startActivity(new Intent(testActivity, EarphoneRecordDownloadDemoActivity.class));
                return;
            case 5:
                ActivityCompanion activityCompanion6 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                testActivity.startActivity(new Intent(testActivity, YspfyAssetsPcmBroadcastTestActivity.class));
                return;
            case 6:
                ActivityCompanion activityCompanion7 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                testActivity.startActivity(new Intent(testActivity, ThfyAssetsPcmBroadcastTestActivity.class));
                return;
            case 7:
                ActivityCompanion activityCompanion8 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                testActivity.startActivity(new Intent(testActivity, FactoryOpusBroadcastTestActivity.class));
                return;
            case 8:
                ActivityCompanion activityCompanion9 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                // The video PCM ASR screen does not build yet: it is opened by its class name, as the
                // manifest declares it.
                testActivity.startActivity(new Intent().setClassName(testActivity, "com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity"));
                return;
            case 9:
                ActivityCompanion activityCompanion10 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                HeadsetTtsDownlinkLogPolicy headsetTtsDownlinkLogPolicy = HeadsetTtsDownlinkLogPolicy.INSTANCE;
                // The new state is the inverse of what the headset TTS policy currently reports.
                // For example, if that policy reports detailed logging on, enabled becomes false.
                boolean enabled = !headsetTtsDownlinkLogPolicy.getDetailedLoggingEnabled();
                // The same value is forced onto the websocket, headset TTS and SPP wire log
                // policies so all three switch together, and it is then saved through the cache
                // interface.
                WallSocketLogPolicy.INSTANCE.setForceDetailedLogging(enabled);
                headsetTtsDownlinkLogPolicy.setForceDetailedLogging(enabled);
                SppWireLogPolicy.INSTANCE.setForceDetailedLogging(enabled);
                ServiceHub.getCacheInterface().saveHeadsetTtsDownlinkDetailedLogEnabled(enabled);
                // The button label reads the policy back after the update rather than reusing
                // enabled, so it shows what the policy actually reports.
                boolean detailedLoggingEnabled = headsetTtsDownlinkLogPolicy.getDetailedLoggingEnabled();
                ((FragmentTestBinding) testActivity.getBinding()).btnHeadsetTtsDetailedLog.setText(detailedLoggingEnabled ? "WS到TWS细日志：开" : "WS到TWS细日志：关");
                ViewExtensionsKt.showToast(enabled ? "WS到TWS细日志已开启" : "WS到TWS细日志已关闭");
                return;
            case 10:
                ActivityCompanion activityCompanion11 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                String confirmContent = CompatUtils.getStringRes(R.string.invitation);
                int iconCloseCircle = R.drawable.icon_close_circle;
                DialogCallbacks dialogCallback = DialogCallbacks.TEST_ACTIVATION;
                // A null invitation string throws here, before the activation dialog is built or
                // shown.
                Intrinsics.checkNotNullParameter(confirmContent, "confirmContent");
                new ActivationDialog(testActivity, "https://assets.example/sys/Final_bmp2.pag", confirmContent, iconCloseCircle, dialogCallback).show();
                return;
            case 11:
                ActivityCompanion activityCompanion12 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                // Opens the headset settings page through the router by its URI rather than by
                // class.
                ServiceHub.getRouter().startLauncher(testActivity, "transaient://com.dalsaria.earphone/headset_set");
                return;
            case 12:
                ActivityCompanion activityCompanion13 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                ActivityResultRequest activityResultRequest = new ActivityResultRequest(testActivity);
                // ActivityResultRequest provides a fragment that starts the location settings
                // screen for a result. EmptyActivityResultCallback drops whatever comes back, so
                // nothing happens when the user returns.
                activityResultRequest.getFragment().startForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), new EmptyActivityResultCallback());
                return;
            case 13:
                ActivityCompanion activityCompanion14 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                // Cycles Auto -> English -> Chinese -> Japanese -> Auto
                ILanguage language = ServiceHub.getCacheInterface().getLanguage();
                // The next value is preset to Auto, so Japanese needs no branch of its own: it
                // falls through and Auto is chosen.
                ILanguage auto = ILanguage.Auto.INSTANCE;
                if (Intrinsics.areEqual(language, auto)) {
                    auto = ILanguage.English.INSTANCE;
                } else if (Intrinsics.areEqual(language, ILanguage.English.INSTANCE)) {
                    auto = ILanguage.Chinese.INSTANCE;
                } else if (Intrinsics.areEqual(language, ILanguage.Chinese.INSTANCE)) {
                    auto = ILanguage.Japanese.INSTANCE;
                } else if (!Intrinsics.areEqual(language, ILanguage.Japanese.INSTANCE)) {
                    // Any stored language outside the four known ones throws, the same way an
                    // exhaustive Kotlin when would.
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                ((FragmentTestBinding) testActivity.getBinding()).switchLanguage.setText("点击切换语言:" + auto.getName());
                // The new language is saved to the cache and its code is pushed to the application
                // info. It takes visible effect only when the refresh runnable runs.
                ServiceHub.getCacheInterface().saveLanguage(auto);
                ProviderApplicationInfo.INSTANCE.setLanguage(auto.getCode());
                ViewExtensionsKt.showToast("3s后自动应用语言");
                AudioDetectTask audioDetectTask = testActivity.refreshRunnable;
                // Cancelling the pending refresh before posting restarts the 3-second delay on
                // each tap. For example, taps at 0 s and 2 s refresh once, at 5 s.
                view.removeCallbacks(audioDetectTask);
                view.postDelayed(audioDetectTask, 3000L);
                return;
            case 14:
                ActivityCompanion activityCompanion15 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                NoiseReductionMethodActivity.companion.launch(testActivity);
                return;
            case 15:
                ActivityCompanion activityCompanion16 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                new ElneZoGuideDialog(testActivity).show();
                return;
            case 16:
                ActivityCompanion activityCompanion17 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                // The user is switched to visitor mode before the service mode flips. The result
                // of switchServiceMode is handed to the activity's extracted method.
                UserInterfaceKtKt.switchVisitor("test");
                testActivity.extracted(ServiceHub.INSTANCE.getWebInterface().switchServiceMode());
                // This uses the same restart-the-delay pattern on the main handler: repeated taps
                // cancel the pending helper run, so the restart happens 4 s after the last tap.
                ThreadUtils.getMainHandler().removeCallbacks(testActivity.helper);
                ThreadUtils.runOnUiThreadDelayed(testActivity.helper, 4000L);
                ViewExtensionsKt.showToast("4秒后重启");
                return;
            case 17:
                ActivityCompanion activityCompanion18 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                testActivity.startActivity(new Intent(testActivity, ScreenRecordingActivity.class));
                return;
            case 18:
                ActivityCompanion activityCompanion19 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                TestPageActivity.Companion.launch(testActivity);
                return;
            default:
                ActivityCompanion activityCompanion20 = TestActivity.companion;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                // Reached for every action value other than 0 to 18.
                testActivity.startActivity(new Intent(testActivity, InputOutputSwitchActivity.class));
                return;
        }
    }
}
