/*
 * Runs one deferred job chosen by an action code against a target object. Codes 0 to 2 act on an
 * AudioDeviceDetect: pushing its device list to its listener, retrying the current-device check,
 * or logging before a notification update. Any other code treats the target as an Activity,
 * applies the cached language choice as the app locale and, when that succeeds, restarts into
 * MainActivity as a fresh task. Each code must be paired with a target of the matching type,
 * because the cast happens inside run.
 */
package app.debug.logcat;

import android.content.Intent;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.main.MainActivity;
import com.zenderex.atmosphere.protocol.ann.ILanguage;

import app.reflect.CompatUtils;
import app.utils.AppUtils2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;


public final class AudioDetectTask implements Runnable {

    /**
     * For actions 0 to 2 this is an AudioDeviceDetect, and for every other action an Activity; a
     * mismatched type fails with ClassCastException when run executes.
     */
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
                // The listener and list are read when the task runs, not when it was posted. A
                // null listener means the update is skipped.
                InputOutputListUpdater updater = detect.audioDetectListener;
                if (updater != null) {
                    updater.updateList(detect.devices);
                }
                break;
            case 1:
                detect = (AudioDeviceDetect) target;
                // Each run increments the counter. Above 5 the counter is reset and retrying
                // stops. While the helper still has no current device, it checks again; once a
                // device exists, it posts a check and resets. For example, the sixth retry makes
                // the count 6, which exceeds 5, so it is cleared to 0.
                detect.counter.getAndIncrement();
                Log.i("AudioDeviceDetect:retry : " + detect.counter.get());
                if (detect.counter.get() > 5) {
                    detect.counter.getAndSet(0);
                } else if (AudioDeviceDetect.sharedHelper.getCurrentDevice() == null){
                    detect.checkCurrentDevice();
                } else {
                    detect.postCheck();
                    detect.counter.getAndSet(0);
                }
                break;
            case 2:
                detect = (AudioDeviceDetect) target;
                if (detect.shouldNotify()){
                    Log.i("AudioDeviceDetect:prepare to update current notification device name");
                }
                break;
            default:
                android.app.Activity activity = (android.app.Activity) target;
                ILanguage s = ServiceHub.getCacheInterface().getLanguage();
                // Starts true and is cleared whenever a locale call reports failure or the
                // language matches none of the known cases. This way the activity restarts only
                // after a locale was applied.
                boolean redirect = true;
                if (Intrinsics.areEqual(s, ILanguage.Auto.INSTANCE)) {
                    if (!AppUtils2.INSTANCE.resetLocale(activity)) {
                        redirect = false;
                    }
                } else if (Intrinsics.areEqual(s, ILanguage.Chinese.INSTANCE)) {
                    // The shared locale is created on first use and reused on later calls; the
                    // English and Japanese branches follow the same pattern.
                    if (CompatUtils.chineseLocale == null) {
                        CompatUtils.chineseLocale = Locale.SIMPLIFIED_CHINESE;
                    }
                    if (!AppUtils2.INSTANCE.setAppLocale(activity, CompatUtils.chineseLocale)) {
                        redirect = false;
                    }
                } else if (Intrinsics.areEqual(s, ILanguage.English.INSTANCE)) {
                    if (CompatUtils.englishLocale == null) {
                        CompatUtils.englishLocale = Locale.ENGLISH;
                    }
                    if (!AppUtils2.INSTANCE.setAppLocale(activity, CompatUtils.englishLocale)) {
                        redirect = false;
                    }
                } else if (Intrinsics.areEqual(s, ILanguage.Japanese.INSTANCE)) {
                    if (CompatUtils.japaneseLocale == null) {
                        CompatUtils.japaneseLocale = Locale.JAPANESE;
                    }
                    if (!AppUtils2.INSTANCE.setAppLocale(activity, CompatUtils.japaneseLocale)) {
                        redirect = false;
                    }
                } else {
                    redirect = false;
                }
                if (redirect) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK discards the existing back stack so MainActivity
                    // starts in a new task, and finish also removes this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
        }
    }
}
