/*
 * Detects whether the device is in a phone call and can warn the user about it. When
 * READ_PHONE_STATE is granted, isInCall and getCallState ask the telephony services; otherwise
 * they read the AudioManager mode. tipIfInCall builds on isInCall and shows a localized message,
 * either as a warning tip on the top activity or as a toast.
 */
package app.beauty;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.galtavo.string.R;

import androidx.core.content.ContextCompat;

import app.reflect.CompatUtils;

import app.insets.ViewExtensionsKt;

import app.tip.TipPresenter;

public final class PhoneCallUtils {

    /**
     * Returns whether a call is active, whether or not a message could be shown. With useTip the
     * message goes only to an activity that implements TipPresenter, so a missing or non-presenter
     * activity shows nothing.
     */
    public static boolean tipIfInCall(Context context, boolean useTip) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        if (!isInCall(context)) {
            return false;
        }
        String stringRes = CompatUtils.getStringRes(R.string.in_phone_call);
        if (useTip) {
            Activity topActivity = ActivityUtils.getTopActivity();
            // Falls back from the tracked top activity to the one reached from the given context;
            // with neither, the call is still reported.
            if (topActivity == null) {
                topActivity = ViewExtensionsKt.getActivity(context);
                if (topActivity == null) {
                    return true;
                }
            }
            TipPresenter tipPresenter = topActivity instanceof TipPresenter ? (TipPresenter) topActivity : null;
            if (tipPresenter != null) {
                tipPresenter.showWarningTip(topActivity, stringRes);
            }
        } else {
            ViewExtensionsKt.showToast(stringRes);
        }
        return true;
    }

    public static PhoneCallState getCallState(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        // 0 is PackageManager.PERMISSION_GRANTED; without the permission the audio mode is the
        // only signal used.
        if (ContextCompat.checkSelfPermission(applicationContext, "android.permission.READ_PHONE_STATE") == 0) {
            TelephonyManager telephonyManager = applicationContext.getSystemService(TelephonyManager.class);
            Integer valueOf = telephonyManager != null ? Integer.valueOf(telephonyManager.getCallState()) : null;
            // Telephony call state 1 maps to RINGING and 2 to OFFHOOK; anything else, including a
            // missing service, maps to IDLE.
            return valueOf != null && valueOf.intValue() == 1 ? PhoneCallState.RINGING : (valueOf != null && valueOf.intValue() == 2) ? PhoneCallState.OFFHOOK : PhoneCallState.IDLE;
        }
        Object systemService = applicationContext.getSystemService("audio");
        if (!(systemService instanceof AudioManager)) {
            systemService = null;
        }
        AudioManager audioManager = (AudioManager) systemService;
        if (audioManager == null) {
            return PhoneCallState.IDLE;
        }
        int mode = audioManager.getMode();
        // Audio mode 1 (ringtone) gives RINGING and 2 (in call) gives OFFHOOK. Mode 3 (in
        // communication) gives OFFHOOK only while Bluetooth SCO is on, and every other mode gives
        // IDLE.
        return mode != 1 ? mode != 2 ? mode != 3 ? PhoneCallState.IDLE : audioManager.isBluetoothScoOn() ? PhoneCallState.OFFHOOK : PhoneCallState.IDLE : PhoneCallState.OFFHOOK : PhoneCallState.RINGING;
    }

    public static boolean isInCall(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNull(applicationContext);
        // Unlike getCallState, a negative TelecomManager answer does not end the check; the audio
        // mode is consulted too, so either source can report a call.
        if (ContextCompat.checkSelfPermission(applicationContext, "android.permission.READ_PHONE_STATE") == 0) {
            TelecomManager telecomManager = applicationContext.getSystemService(TelecomManager.class);
            if (telecomManager != null && telecomManager.isInCall()) {
                return true;
            }
        }
        Object systemService = applicationContext.getSystemService("audio");
        if (!(systemService instanceof AudioManager)) {
            systemService = null;
        }
        AudioManager audioManager = (AudioManager) systemService;
        if (audioManager != null) {
            int mode = audioManager.getMode();
            if (mode == 1 || mode == 2 || (mode == 3 && audioManager.isBluetoothScoOn())) {
                return true;
            }
        }
        return false;
    }
}
