package app.debug.logcat;

import android.content.Intent;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.main.MainActivity;
import com.galtavo.transaient.ui.test.TestActivity;
import com.zenderex.atmosphere.protocol.ann.ILanguage$Auto;
import com.zenderex.atmosphere.protocol.ann.ILanguage$Chinese;
import com.zenderex.atmosphere.protocol.ann.ILanguage$English;
import com.zenderex.atmosphere.protocol.ann.ILanguage$Japanese;

import app.reflect.CompatUtils;
import app.utils.AppUtils2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import pd.Language;

public final class AudioDetectTask implements Runnable {

    public final Object target;

    /**
     * {@code 0}: hand the device list to {@link AudioDeviceDetect#audioCallback},
     * {@code 1}: retry the current device check, {@code 2}: log before updating the current notification,
     * anything else: apply the language setting to a {@link TestActivity} and restart {@link MainActivity}
     */
    public final int action;

    public AudioDetectTask(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                AudioDeviceDetect detect = (AudioDeviceDetect) target;
                InputOutputListUpdater updater = detect.audioCallback;
                if (updater != null) {
                    updater.updateList(detect.devices);
                }
                break;
            case 1:
                detect = (AudioDeviceDetect) target;
                // Retry counter: each run adds one, and once it exceeds 5 it resets to 0 and stops
                // retrying. For example, the sixth consecutive retry reads 6 and gives up.
                detect.atomicInteger.getAndIncrement();
                Log.i("AudioDeviceDetect:retry : " + detect.atomicInteger.get());
                if (detect.atomicInteger.get() > 5) {
                    detect.atomicInteger.getAndSet(0);
                } else if (AudioDeviceDetect.sharedHelper.k() == null){
                    detect.checkCurrentDevice();
                } else {
                    detect.postCheck();
                    detect.atomicInteger.getAndSet(0);
                }
                break;
            case 2:
                detect = (AudioDeviceDetect) target;
                if (detect.shouldNotify()){
                    Log.i("AudioDeviceDetect:prepare to update current notification device name");
                }
                break;
            default:
                TestActivity activity = (TestActivity) target;
                Language s = ServiceHub.getCacheInterface().getLanguage();
                boolean redirect = true;
                // Auto resets to the system locale. Each fixed language lazily caches its Locale
                // in CompatUtils before applying it.
                if (Intrinsics.areEqual(s, ILanguage$Auto.INSTANCE)) {
                    if (!AppUtils2.resetLocale(activity)) {
                        redirect = false;
                    }
                } else if (Intrinsics.areEqual(s, ILanguage$Chinese.INSTANCE)) {
                    if (CompatUtils.chineseLocale == null) {
                        CompatUtils.chineseLocale = Locale.SIMPLIFIED_CHINESE;
                    }
                    if (!AppUtils2.setAppLocale(activity, CompatUtils.chineseLocale)) {
                        redirect = false;
                    }
                } else if (Intrinsics.areEqual(s, ILanguage$English.INSTANCE)) {
                    if (CompatUtils.englishLocale == null) {
                        CompatUtils.englishLocale = Locale.ENGLISH;
                    }
                    if (!AppUtils2.setAppLocale(activity, CompatUtils.englishLocale)) {
                        redirect = false;
                    }
                } else if (Intrinsics.areEqual(s, ILanguage$Japanese.INSTANCE)) {
                    if (CompatUtils.japaneseLocale == null) {
                        CompatUtils.japaneseLocale = Locale.JAPANESE;
                    }
                    if (!AppUtils2.setAppLocale(activity, CompatUtils.japaneseLocale)) {
                        redirect = false;
                    }
                } else {
                    // An unrecognised language never restarts the app.
                    redirect = false;
                }
                // The restart happens only when the locale change succeeded.
                if (redirect) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the existing task, so
                    // MainActivity becomes the new root. The test activity is finished as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
        }
    }
}
