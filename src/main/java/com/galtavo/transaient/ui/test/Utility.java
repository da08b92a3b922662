/*
 * Static helpers shared across the UI: decimal arithmetic done by turning numbers into BigDecimal
 * through their string form, sorting of integer audio device types into small state and category
 * codes, theme and resource lookups, a user check, and two process-wide flags. The arithmetic
 * helpers treat differences or divisors below 1e-6 as zero, and division rounds half up to one
 * decimal place.
 */
package com.galtavo.transaient.ui.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.UserManager;
import android.util.TypedValue;

import com.galtavo.transaient.ext.LogExtKt;

import java.math.BigDecimal;

public abstract class Utility {

    public static final int DEVICE_CATEGORY_EARPIECE = 1;

    public static final int DEVICE_CATEGORY_HEADSET = 3;

    public static final int DEVICE_CATEGORY_WIRED_HEADSET = 4;

    public static final int DEVICE_CATEGORY_BLUETOOTH_A2DP = 8;

    public static final int DEVICE_CATEGORY_USB = 11;

    public static final int DEVICE_CATEGORY_BLUETOOTH_SCO = 7;

    public static final int DEVICE_CATEGORY_LE_AUDIO = 26;

    public static final int DEVICE_CATEGORY_HEARING_AID = 23;

    public static final int DEVICE_CATEGORY_SPEAKER = 2;

    public static final int DEVICE_TYPE_MUSIC = 2;

    public static final int DEVICE_TYPE_RING = 3;

    public static final int DEVICE_TYPE_HEADSET = 4;

    public static final int DEVICE_TYPE_USB = 16384;

    public static final int DEVICE_TYPE_HEARING_AID = 134217728;

    public static final int DEVICE_TYPE_LE_AUDIO = 536870912;

    public static final int DEVICE_TYPE_BLUETOOTH_A2DP = 128;

    public static final int DEVICE_TYPE_BLUETOOTH_A2DP_LEGACY = 4224;



    public static final int DEVICE_TYPE_SPEECH = 1;

    /**
     * Process-wide flags with plain getters and setters; nothing here synchronizes them.
     */
    private static boolean isPlayingDemo = false;
    private static boolean isResumedMainView = false;

    public static boolean isPlayingDemo() {
        return isPlayingDemo;
    }

    public static void setDemoPlaying(boolean playingDemo) {
        isPlayingDemo = playingDemo;
    }

    public static boolean isResumedMainView() {
        return isResumedMainView;
    }

    public static void setResumedMainView(boolean resumedMainView) {
        isResumedMainView = resumedMainView;
    }



    /**
     * Near-equal inputs give 0.0 at scale 1; otherwise the decimal strings are subtracted exactly.
     * Example: 0.3 minus 0.1 is 0.19999999999999998 in double arithmetic, but "0.3" minus "0.1"
     * gives 0.2.
     */
    public static BigDecimal subtract(double first, double second) {
        return Math.abs(first - second) < 1.0E-6D ? new BigDecimal(String.valueOf(0.0F)) : subtractOperator(first, second);
    }

    public static BigDecimal subtract(float first, float second) {
        // Floats pass through Float's own string form, so 0.3f is read as 0.3 rather than its
        // wider binary value.
        return Math.abs(first - second) < 1.0E-6F ? new BigDecimal(String.valueOf(0.0F)) : subtractOperator(first, second);
    }

    public static float subtractToFloat(float first, float second) {
        return subtract(first, second).floatValue();
    }

    public static BigDecimal divide(float first, float second) {
        // Any divisor whose magnitude is below 1e-6, including zero, returns 0.0 without
        // dividing.
        return Math.abs(second) < 1.0E-6F ? new BigDecimal(String.valueOf(0.0F)) : divideOperator(first, second);
    }


    /**
     * Example: 5f over 2 divides 5.0 by 2 to give 2.5, and 2f over 3 gives 0.7. A second of 0
     * makes BigDecimal.divide throw ArithmeticException, unlike divide(float, float).
     */
    public static BigDecimal divideIntHalfUp(float first, int second) {
        return divideOperator(first, second);
    }


    /**
     * intValue truncates toward zero, so 3.9 gives 3 and -3.9 gives -3; a null or non-numeric
     * input throws NumberFormatException.
     */
    public static int convertInt(Object number) {
        return (new BigDecimal(String.valueOf(number))).intValue();
    }


    /**
     * Returns 1.0 when enable is false. When it is true, returns the theme's secondaryContentAlpha
     * float, falling back to 1.0 for a null context or an unresolved attribute.
     */
    public static float disabledAlpha(Context context, boolean enable) {
        TypedValue typedValue = new TypedValue();
        if (!enable) {
            return 1.0F;
        } else {
            return context == null || !context.getTheme().resolveAttribute(android.R.attr.secondaryContentAlpha, typedValue, true) ? 1.0F : typedValue.getFloat();
        }
    }

    private static BigDecimal divideOperator(Object first, Object second) {
        // The result has scale 1 with half-up rounding, e.g. 1 divided by 3 gives 0.3.
        return (new BigDecimal(String.valueOf(first))).divide(new BigDecimal(String.valueOf(second)), 1, BigDecimal.ROUND_HALF_UP);
    }

    private static BigDecimal subtractOperator(Object first, Object second) {
        return (new BigDecimal(String.valueOf(first))).subtract(new BigDecimal(String.valueOf(second)));
    }

    /**
     * Returns 2 for USB-group types, 1 for headset types 4 and 8, 3 for Bluetooth types, and 4
     * otherwise. A type with bit 32768 set and no direct match has that bit stripped and is
     * checked again, e.g. 32776 becomes 8 and returns 1.
     */
    public static int getDeviceState(int deviceType){

        if(Utility.isUsbDevice(deviceType))
            return 2;

        if(Utility.isHeadsetDevice(deviceType))
            return 1;

        if(Utility.isBlueToothDevice(deviceType))
            return 3;

        if(!Utility.isUsbDevice(deviceType) && !Utility.isHeadsetDevice(deviceType)) {
            int newDeviceType = deviceType & 32768;
            if (newDeviceType == 32768) {
                newDeviceType = deviceType - newDeviceType;
                newDeviceType = Math.abs(newDeviceType);
                LogExtKt.logI("submix superimposed device "+newDeviceType);
                return getDeviceState(newDeviceType);
            }
        }
        return 4;

    }

    /**
     * Besides the USB type, 67108864 and the LE audio type also count as USB here, so
     * getDeviceState returns 2 for all three.
     */
    public static boolean isUsbDevice(int deviceType){
        return deviceType == DEVICE_TYPE_USB
                || deviceType == 67108864
                || deviceType == DEVICE_TYPE_LE_AUDIO;
    }


    /**
     * Maps input codes to the constants above, e.g. 4224 gives 8 and 32 gives 7; unlisted values
     * log an error and return 0.
     */
    public static int getDeviceTypeByStreamType(int streamType){
        int deviceType;
        switch (streamType){
            case 1:
                deviceType = Utility.DEVICE_TYPE_SPEECH;
                break;
            case 2:
            case 3:
                deviceType = Utility.DEVICE_TYPE_MUSIC;
                break;
            case 8:
                deviceType = Utility.DEVICE_TYPE_HEADSET;
                break;
            case 16:
            case 32:
            case 64:
                deviceType = Utility.DEVICE_CATEGORY_BLUETOOTH_SCO;
                break;

            case 128:
            case 4224:
                deviceType = Utility.DEVICE_CATEGORY_BLUETOOTH_A2DP;
                 break;
            case 134217728:
                deviceType = Utility.DEVICE_CATEGORY_HEARING_AID;
                break;

            case 16384:
                deviceType = Utility.DEVICE_CATEGORY_USB;
                break;
            case 536870912:
                deviceType = Utility.DEVICE_CATEGORY_LE_AUDIO;
                break;

            default:
                LogExtKt.logE("get invalid type");
                deviceType = 0;
        }

        return deviceType;
    }

    public static boolean isBlueToothDevice(int deviceType){
        return deviceType == 16
                || deviceType == 32
                || deviceType == 64
                || deviceType == DEVICE_TYPE_BLUETOOTH_A2DP;
    }

    public static boolean isHeadsetDevice(int deviceType){
        return deviceType == 4
                || deviceType == 8;
    }

    /**
     * Looks up the platform status_bar_height dimen by name; getIdentifier returns 0 when it is
     * missing, which gives a height of 0.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null || isPcMode(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources != null) {
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    private static boolean isPcMode(final Context context) {
        boolean isPc = false;
        return isPc;
    }


    @SuppressLint("WrongConstant")
    public static boolean isSystemUser(Context context) {
        if(context != null){
            // Fetches the user service by its string name and returns false for a null context or
            // any other object type.
            Object object = context.getSystemService("user");
            if(object != null && object instanceof UserManager){
                return ((UserManager)object).isSystemUser();
            }
        }
        return false;
    }
}
