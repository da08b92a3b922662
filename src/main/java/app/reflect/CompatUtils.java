/*
 * Collects static helpers used across the app: resolving and comparing Bluetooth MAC addresses for
 * an earphone and its charging case, and deriving link readiness from a TwsDeviceState. It also
 * covers OpenGL shader loading, version-gated EdgeEffect calls, reflective setters for
 * interpolated ConstraintLayout attributes, an RxJava scalar shortcut, Kotlin-to-Java type
 * conversion, Glide image header probing, a Prism4j markup grammar and string lookup through the
 * top activity. resolveCaseBleMac and buildEarphoneLinkState both rely on isValidMac, isBlank and
 * the MAC caches, and isEarphoneCommandReady reads one field out of a freshly built link state.
 * computeJavaType, createParameterizedType and projectionToJavaType call one another recursively
 * to walk the arguments of a KType. The two image probes share one scheme: mark the stream once,
 * let each parser try, reset after every attempt, and stop at the first definite answer. The class
 * is abstract and leaves two descriptor callbacks to subclasses.
 */
package app.reflect;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.TextView;

import androidx.core.graphics.drawable.WrappedDrawable;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger;
import com.galtavo.entity.devices.DevicesInfoBean;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.DeviceMacCacheHolder;
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandTransport;

import app.earphone.EarphoneCache;

import io.noties.prism4j.Prism4j;

import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.ScalarSubscription;
import io.reactivex.Flowable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeParameter;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.KVariance;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;


public abstract class CompatUtils {
    public static imageheaders.TypeReader streamReader;
    public static bluetooth.DeviceConnectionHelper bleHelper;
    /**
     * Locale slots are shared across threads; volatile makes a write visible to the next read on
     * any other thread without locking.
     */
    public static volatile Locale systemLocale;
    public static volatile Locale appLocale;
    public static volatile Locale savedLocale;
    public static volatile Locale fallbackLocale;
    /**
     * Holds cached reflective handles for a record component's getType and getAccessor. It stays
     * null until the first getRecordComponentAccess call fills it.
     */
    public static reflection.RecordComponentAccess recordComponentAccess;
    public static volatile Locale currentLocale;
    public static volatile Locale defaultLocale;
    public static volatile Locale englishLocale;
    public static volatile Locale chineseLocale;
    public static volatile Locale simplifiedChineseLocale;
    public static volatile Locale traditionalChineseLocale;
    public static volatile Locale japaneseLocale;

    /**
     * True when key_language in the private language_setting preferences (mode 0 is
     * Context.MODE_PRIVATE) is absent or stored as an empty string.
     */
    public static boolean isLanguageSettingEmpty(Context context) {
        return TextUtils.isEmpty(context.getSharedPreferences("language_setting", 0).getString("key_language", ""));
    }

    /**
     * A MAC counts as usable only when it is non-null, not blank, not 00:00:00:00:00:00 and not
     * the word unknown in any letter case. For example, "UNKNOWN" and " " both give false. The
     * format is not checked beyond this, so a string like "abc" passes.
     */
    public static boolean isValidMac(String mac) {
        return mac != null && !StringsKt.isBlank(mac)
                && !kotlin.jvm.internal.Intrinsics.areEqual(mac, "00:00:00:00:00:00")
                && !StringsKt.equals(mac, "unknown", true);
    }

    /**
     * Compiles one shader and returns its GL handle, or 0 after logging and deleting it. Like
     * every GLES20 call, this must run on a thread that has a current GL context.
     */
    public static int loadShader(String source, int shaderType) {
        int[] compileStatus = new int[1];
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        // 35713 = GL_COMPILE_STATUS
        GLES20.glGetShaderiv(shader, 35713, compileStatus, 0);
        // A status of 0 is GL_FALSE, meaning compilation failed. The shader object is freed here,
        // and the caller gets the same 0 that stands for "no shader".
        if (compileStatus[0] == 0) {
            Log.d("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * On API 31 and above the platform returns how much of the delta the stretch effect consumed.
     * Older releases only have onPull, which returns nothing, so the whole delta is reported as
     * consumed.
     */
    public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return effect.onPullDistance(deltaDistance, displacement);
        }
        effect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Finds the case BLE MAC in order. First comes the state's own case MAC if it is valid. Next
     * comes a BT MAC, taken from the state or mapped by the cache from the earphone BLE MAC, and
     * used to look up the cached case MAC. Last comes the cache's global case MAC, accepted only
     * under the checks at the end. The method returns "" rather than null when nothing fits.
     */
    public static String resolveCaseBleMac(TwsDeviceState state, EarphoneCache cache) {
        // The state may be null and is then treated as empty; only the cache is required.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cache, "cache");
        String resolvedBtMac = null;
        String caseBleMac;
        if (state != null) {
            caseBleMac = state.getCaseBleMac();
        } else {
            caseBleMac = null;
        }
        // A valid case MAC on the state wins outright and skips every cache lookup. The
        // checkNotNull only restates what isValidMac has already ruled out.
        if (isValidMac(caseBleMac)) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(caseBleMac);
            return caseBleMac;
        }
        String btMac;
        // A blank BT MAC is folded into null, so the step below has a single notion of "absent".
        if (state == null || (btMac = state.getBtMac()) == null || isBlank(btMac)) {
            btMac = null;
        }
        if (btMac != null && !isBlank(btMac)) {
            resolvedBtMac = btMac;
        } else {
            String earphoneBleMac;
            // Without a BT MAC, the earphone BLE MAC is translated through the cache. A blank
            // mapping counts as no mapping, which leaves resolvedBtMac null.
            if (state == null || (earphoneBleMac = state.getEarphoneBleMac()) == null
                    || isBlank(earphoneBleMac)) {
                earphoneBleMac = null;
            }
            if (earphoneBleMac != null && !isBlank(earphoneBleMac)) {
                String btMacForEarphoneBleMac = cache.getBtMacForEarphoneBleMac(earphoneBleMac);
                if (isBlank(btMacForEarphoneBleMac)) {
                    btMacForEarphoneBleMac = null;
                }
                if (btMacForEarphoneBleMac != null && !isBlank(btMacForEarphoneBleMac)) {
                    resolvedBtMac = btMacForEarphoneBleMac;
                }
            }
        }
        // With a BT MAC in hand, the cache's per-device case MAC is tried next. An invalid entry
        // such as "unknown" falls through instead of being returned.
        if (resolvedBtMac != null && resolvedBtMac.length() != 0) {
            String cachedCaseMac = cache.getCaseBleMacForBtMac(resolvedBtMac);
            if (isValidMac(cachedCaseMac)) {
                kotlin.jvm.internal.Intrinsics.checkNotNull(cachedCaseMac);
                return cachedCaseMac;
            }
        }
        // The global case MAC is the last resort. If it is itself invalid, nothing is left to
        // offer.
        String globalCabBleMac = cache.getGlobalCabBleMac();
        if (!isValidMac(globalCabBleMac)) {
            return "";
        }
        if (resolvedBtMac != null && resolvedBtMac.length() != 0) {
            // isSameMac normalizes both sides, so "aa:bb:cc:dd:ee:ff" and "AABBCCDDEEFF" count as
            // the same device here.
            if (isSameMac(cache.getLastBtMac(), resolvedBtMac)) {
                return globalCabBleMac;
            }
            String cachedCaseMac = cache.getCaseBleMacForBtMac(resolvedBtMac);
            return !isValidMac(cachedCaseMac) || !isSameMac(cachedCaseMac, globalCabBleMac)
                    ? "" : globalCabBleMac;
        }
        // No BT MAC could be resolved, so the global value cannot be tied to this device and is
        // withheld.
        return "";
    }

    // Bit 2 of the mask means the transport mode argument is left out and looked up instead.
    public static linkstate.EarphoneLinkState buildEarphoneLinkState(TwsDeviceState state,
                                                                     EarphoneCommandTransport mode, int mask) {
        // Gathers the link facts into one EarphoneLinkState: the BLE MAC to report, the transport
        // mode, the MAC that commands go to, and whether commands, notifications and the command
        // link are ready.
        String resolvedBtMac = null;
        EarphoneCommandTransport transportMode;
        if ((mask & 2) != 0) {
            transportMode = null;
        } else {
            transportMode = mode;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "tws");
        String btMac = state.getBtMac();
        String earphoneBleMac = state.getEarphoneBleMac();
        // A null earphone BLE MAC fails here, before any fallback is tried.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneBleMac, "snapshotBleMac");
        String reportBleMac;
        // An invalid earphone BLE MAC is replaced, for reporting only, by the retry resolver's
        // answer for the device's BT MAC. That BT MAC comes from the state or, failing that, from
        // the shared MAC cache keyed by the BLE MAC. The raw BLE MAC is still stored unchanged in
        // the result.
        if (!isValidMac(earphoneBleMac)) {
            String stateBtMac = state.getBtMac();
            if (isBlank(stateBtMac)) {
                stateBtMac = null;
            }
            if (stateBtMac == null) {
                if (!isBlank(earphoneBleMac)) {
                    stateBtMac = DeviceMacCacheHolder.get().getBtMacForEarphoneBleMac(earphoneBleMac);
                    if (!isBlank(stateBtMac)) {
                        resolvedBtMac = stateBtMac;
                    }
                }
            } else {
                resolvedBtMac = stateBtMac;
            }
            if (resolvedBtMac != null && !isBlank(resolvedBtMac)) {
                reportBleMac = retry.EarphoneMacResolver.INSTANCE.resolveEarphoneBleMacForRetry(resolvedBtMac);
            } else {
                // With no BT MAC to go on, the invalid BLE MAC is reported as it is.
                reportBleMac = earphoneBleMac;
            }
        } else {
            reportBleMac = earphoneBleMac;
        }
        boolean btConnected = state.isBtConnected();
        boolean earphoneBleTransportConnected = state.isEarphoneBleTransportConnected();
        boolean hasEarphoneIdentity = state.hasEarphoneIdentity();
        boolean earphoneSppConnected = state.getEarphoneSppConnected();
        boolean hasEarphoneCommandLink = state.hasEarphoneCommandLink();
        // The transport counts as connected when either SPP or the BLE transport is up.
        boolean transportConnected = earphoneSppConnected || earphoneBleTransportConnected;
        // When the mode was left out, an override set in the shared mode store wins over the
        // source's current mode.
        if (transportMode == null) {
            transport.TransportModeState modeState = transport.TransportModeStore.instance.getState();
            transportMode = modeState.override;
            if (transportMode == null) {
                transportMode = modeState.source.currentMode();
            }
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(btMac, "btMac");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportBleMac, "earphoneBleMacForReport");
        String commandMac;
        // Commands go to the BT MAC when SPP is connected and that MAC is known; otherwise they go
        // to the reporting BLE MAC. For example, with SPP down commandMac equals reportBleMac even
        // if btMac is set.
        if (earphoneSppConnected && !isBlank(btMac)) {
            commandMac = btMac;
        } else {
            commandMac = reportBleMac;
        }
        // Ready only when there is a command target and the trace logger reports that exact MAC
        // string as command-ready.
        boolean commandReady = !isBlank(commandMac)
                && BleTraceLogger.INSTANCE.isEarphoneCommandReady(commandMac);
        boolean notifyReady;
        // Notifications need the BLE transport connected and a non-blank BLE MAC. When there is no
        // GATT object, the Android BluetoothDevice must also be reported connected before the
        // logger is asked.
        if (state.isEarphoneBleTransportConnected()) {
            String currentEarphoneBleMac = state.getEarphoneBleMac();
            if (!isBlank(currentEarphoneBleMac)) {
                if (state.getEarphoneBleGatt() == null) {
                    DevicesInfoBean earphoneBleDevice = state.getEarphoneBleDevice();
                    if (earphoneBleDevice == null) {
                        notifyReady = false;
                    } else {
                        BluetoothDevice bluetoothDevice = earphoneBleDevice.getBluetoothDevice();
                        if (bluetoothDevice == null) {
                            notifyReady = false;
                        } else {
                            Object connected;
                            // A throw from the connection check is wrapped as a Kotlin Result
                            // failure and then read as false, so an exception only makes
                            // notifyReady false.
                            try {
                                connected = bluetooth.DeviceConnectionHelper.isConnected(bluetoothDevice);
                            } catch (Throwable e) {
                                connected = ResultKt.createFailure(e);
                            }
                            Boolean fallback = Boolean.FALSE;
                            if (!(Boolean) (connected instanceof Result.Failure ? fallback : connected)) {
                                notifyReady = false;
                            } else {
                                notifyReady = BleTraceLogger.INSTANCE.isEarphoneNotifyReady(currentEarphoneBleMac);
                            }
                        }
                    }
                } else {
                    notifyReady = BleTraceLogger.INSTANCE.isEarphoneNotifyReady(currentEarphoneBleMac);
                }
            } else {
                notifyReady = false;
            }
        } else {
            notifyReady = false;
        }
        // The command link is ready only when the state has one and either SPP carries it or BLE
        // notifications are ready.
        boolean commandLinkReady = hasEarphoneCommandLink && (earphoneSppConnected || notifyReady);
        return new linkstate.EarphoneLinkState(btMac, earphoneBleMac, reportBleMac, btConnected,
                earphoneBleTransportConnected, hasEarphoneIdentity, earphoneSppConnected, transportMode, commandMac,
                commandReady, hasEarphoneCommandLink, transportConnected, commandLinkReady, notifyReady);
    }

    /**
     * Zero returns 0 without calling AdaptScreenUtils. Every other value, negatives included, goes
     * through pt2Px for the current adapted screen.
     */
    public static final int ptToPx(int pt) {
        if (pt == 0) {
            return 0;
        }
        return AdaptScreenUtils.pt2Px(pt);
    }

    /**
     * Plain strings carry no spans and give false. A span not attached to the sequence has start
     * -1, so it matches only position -1.
     */
    public static boolean isSpanStartAt(CharSequence sequence, Object span, int position) {
        return sequence instanceof Spanned && ((Spanned) sequence).getSpanStart(span) == position;
    }

    /**
     * Applies interpolated values to a view by calling its public set<Name> method through
     * reflection, choosing the parameter type from the attribute type's ordinal. A missing or
     * inaccessible setter is logged. An exception thrown inside the setter is only printed, and
     * none of the three is rethrown.
     */
    public static void setInterpolatedValue(androidx.constraintlayout.widget.ConstraintAttribute attribute, View view, float[] values) {
        Class viewClass = view.getClass();
        String methodName = "set" + attribute.getName();
        try {
            // The switch uses the ordinal, so the cases depend on the declaration order of the
            // attribute type enum; reordering it would route values to the wrong setter.
            int type = attribute.getType().ordinal();
            boolean on = true;
            switch (type) {
                case 0:
                    {
                        viewClass.getMethod(methodName, int.class).invoke(view, (int) values[0]);
                        break;
                    }
                case 1:
                    {
                        viewClass.getMethod(methodName, float.class).invoke(view, values[0]);
                        break;
                    }
                case 2:
                    {
                        Method method = viewClass.getMethod(methodName, int.class);
                        // Each color channel is raised to 1/2.2 to go back to gamma space before
                        // scaling to 0..255. For example, 0.5 becomes about 0.73, then 186.
                        int red = clampToByte((int) ((float) Math.pow(values[0], 0.45454545454545453) * 255.0F));
                        int green = clampToByte((int) ((float) Math.pow(values[1], 0.45454545454545453) * 255.0F));
                        int blue = clampToByte((int) ((float) Math.pow(values[2], 0.45454545454545453) * 255.0F));
                        // Channels are packed as ARGB, and alpha in values[3] is scaled linearly
                        // without gamma. For example, alpha 1.0 and red 1.0 with the others 0
                        // gives 0xFFFF0000.
                        method.invoke(view, red << 16 | clampToByte((int) (values[3] * 255.0F)) << 24 | green << 8 | blue);
                        break;
                    }
                case 3:
                    {
                        // Uses the same color packing, but the setter takes a Drawable, so each
                        // call wraps the color in a new ColorDrawable.
                        Method method = viewClass.getMethod(methodName, Drawable.class);
                        int red = clampToByte((int) ((float) Math.pow(values[0], 0.45454545454545453) * 255.0F));
                        int green = clampToByte((int) ((float) Math.pow(values[1], 0.45454545454545453) * 255.0F));
                        int blue = clampToByte((int) ((float) Math.pow(values[2], 0.45454545454545453) * 255.0F));
                        int color = red << 16 | clampToByte((int) (values[3] * 255.0F)) << 24 | green << 8 | blue;
                        Object[] args = new Object[1];
                        ColorDrawable drawable = new ColorDrawable();
                        args[0] = drawable;
                        drawable.setColor(color);
                        method.invoke(view, args);
                        break;
                    }
                case 4:
                    // Text cannot be interpolated. This RuntimeException is not among the
                    // exceptions caught below, so it reaches the caller.
                    throw new RuntimeException("unable to interpolate strings " + attribute.getName());
                case 5:
                    {
                        // Booleans flip at the midpoint: only a value strictly above 0.5 gives
                        // true, so exactly 0.5 gives false.
                        viewClass.getMethod(methodName, boolean.class).invoke(view, !(values[0] > 0.5F) ? false : on);
                        break;
                    }
                case 6:
                    {
                        viewClass.getMethod(methodName, float.class).invoke(view, values[0]);
                        break;
                    }
                default:
                    break;
            }
        } catch (NoSuchMethodException e) {
            // The message names the view through the ConstraintLayout Debug helper. The exception
            // is then printed and swallowed.
            Log.e("CustomSupport",
                    new StringBuilder("no method ").append(methodName).append(" on View \"")
                    .append(androidx.constraintlayout.motion.widget.Debug.getName(view)).append("\"").toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("CustomSupport",
                    new StringBuilder("cannot access method ").append(methodName).append(" on View \"")
                    .append(androidx.constraintlayout.motion.widget.Debug.getName(view)).append("\"").toString());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * The point size is converted to pixels and set with unit 0, TypedValue.COMPLEX_UNIT_PX, so
     * the system font scale is not applied on top of it.
     */
    public static final void setTextSizePt(TextView view, float size) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTextSize(0, AdaptScreenUtils.pt2Px(size));
    }

    /**
     * This integer overload applies the same conversion to whole-point sizes.
     */
    public static final void setTextSizePt(TextView view, int size) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTextSize(0, AdaptScreenUtils.pt2Px(size));
    }

    /**
     * size is passed straight to the int overload as a point value; no resource lookup takes
     * place.
     */
    public static final <T extends TextView> void setTextSizePtRes(T view, int size) {
        setTextSizePt(view, size);
    }

    /**
     * The three tint methods are thin pass-throughs to the platform Drawable tint API with no
     * version check.
     */
    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    public static void setTintList(Drawable drawable, ColorStateList list) {
        drawable.setTintList(list);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        drawable.setTintMode(mode);
    }

    public static void seekToStart(playback.Seekable seekable) {
        seekable.seekTo(0L);
    }

    // Subscribes directly when the source is a scalar (Callable) value; returns false otherwise.
    public static boolean tryScalarMapSubscribe(Function mapper, Flowable source,
                                                Subscriber subscriber) {
        // The one shared empty subscription is handed out on each empty path, so the subscriber
        // gets onSubscribe before onComplete, as Reactive Streams requires.
        EmptySubscription empty = EmptySubscription.INSTANCE;
        if (source instanceof Callable) {
            Object value;
            try {
                // A Callable Flowable yields its single value, or null for empty, synchronously
                // here, so no real subscription to the source is ever made.
                value = ((Callable) source).call();
            } catch (Throwable e) {
                // Fatal errors such as VirtualMachineError are rethrown. Any other error is sent
                // to the subscriber as onSubscribe then onError, and the call counts as handled.
                Exceptions.throwIfFatal(e);
                EmptySubscription.error(e, subscriber);
                return true;
            }
            // A null scalar means the source is empty, so the method completes at once without
            // calling the mapper.
            if (value == null) {
                subscriber.onSubscribe(empty);
                subscriber.onComplete();
                return true;
            }
            Publisher publisher;
            try {
                Object mapped = mapper.apply(value);
                // A null Publisher from the mapper becomes a NullPointerException and is reported
                // like any other mapper failure.
                ObjectHelper.requireNonNull(mapped, "The mapper returned a null Publisher");
                publisher = (Publisher) mapped;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                EmptySubscription.error(e, subscriber);
                return true;
            }
            // If the mapped Publisher is itself scalar, its value goes out through a
            // ScalarSubscription, which emits on the first request; otherwise a normal subscribe
            // takes place.
            if (publisher instanceof Callable) {
                Object innerValue;
                try {
                    innerValue = ((Callable) publisher).call();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                EmptySubscription.error(e, subscriber);
                    return true;
                }
                if (innerValue == null) {
                    subscriber.onSubscribe(empty);
                    subscriber.onComplete();
                    return true;
                }
                subscriber.onSubscribe(new ScalarSubscription(subscriber, innerValue));
            } else {
                publisher.subscribe(subscriber);
            }
            return true;
        }
        // Not a scalar source, so the caller must set up the regular subscription itself.
        return false;
    }

    /**
     * Unwraps a single level only; a drawable wrapped twice comes back still wrapped.
     */
    public static Drawable unwrap(Drawable drawable) {
        return drawable instanceof WrappedDrawable ? ((WrappedDrawable) drawable).getWrappedDrawable() : drawable;
    }

    /**
     * Returns a new array one element longer, with element placed at index and the later items
     * shifted right. index may range over 0..length. For example, inserting x at 1 into [a,b,c]
     * gives [a,x,b,c]. The input array is left as it was.
     */
    public static final Object[] insertAt(Object[] array, int index, Object element) {
        Object[] result = new Object[array.length + 1];
        ArraysKt.copyInto(array, result, 0, 0, index);
        ArraysKt.copyInto(array, result, index + 1, index, array.length);
        result[index] = element;
        return result;
    }

    /**
     * Returns a new array one element shorter, without the item at index; index must lie in
     * 0..length-1. For example, removeAt(1, [a,b,c]) gives [a,c]. An empty input fails when the
     * array is allocated.
     */
    public static final Object[] removeAt(int index, Object[] array) {
        Object[] result = new Object[array.length - 1];
        ArraysKt.copyInto(array, result, 0, 0, index);
        ArraysKt.copyInto(array, result, index, index + 1, array.length);
        return result;
    }

    /**
     * Follows getComponentType down to the innermost element class, prints its name and appends
     * "[]" once per item of that sequence. A Class that is not an array prints its getName(), and
     * any other Type uses toString().
     */
    public static final String typeToString(Type type) {
        String name;
        if (type instanceof Class) {
            Class typeClass = (Class) type;
            if (typeClass.isArray()) {
                Sequence<Class<?>> componentTypes = SequencesKt.generateSequence(typeClass, Class::getComponentType);
                StringBuilder builder = new StringBuilder();
                Iterator iterator = componentTypes.iterator();
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException("Sequence is empty.");
                }
                Object last = iterator.next();
                while (iterator.hasNext()) {
                    last = iterator.next();
                }
                name = builder.append(((Class) last).getName())
                        .append(StringsKt.repeat("[]", SequencesKt.count(componentTypes)))
                        .toString();
            } else {
                name = typeClass.getName();
            }
            kotlin.jvm.internal.Intrinsics.checkNotNull(name);
        } else {
            name = type.toString();
        }
        return name;
    }

    /**
     * For element access, valid indexes are 0..size-1, so an empty collection rejects every index.
     */
    public static final void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * For positions such as insertion points, size itself is allowed, giving 0..size.
     */
    public static final void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Checks a half-open range [fromIndex, toIndex). Bounds are checked before order, so fromIndex
     * 5, toIndex 3, size 2 throws IndexOutOfBoundsException rather than IllegalArgumentException.
     */
    public static final void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    // Branch-free clamp of the value to the range 0..255.
    public static int clampToByte(int value) {
        // value >> 31 is -1 for negatives and 0 otherwise, so the first mask turns negatives into
        // 0, and after subtracting 255 only values above 255 are positive. For example, 300 gives
        // offset 45, masked to 0, result 255. -7 gives -255, kept, result 0. 100 gives -155, kept,
        // result 100.
        int offset = (value & ~(value >> 31)) - 255;
        return (offset & offset >> 31) + 255;
    }

    /**
     * Converts a KType to a java.lang.reflect.Type. A type parameter becomes a type variable, a
     * class without arguments becomes its Class, and an object array may become a generic array
     * type. Any other generic class becomes a parameterized type. forceWrapper selects the boxed
     * class, for example Integer rather than int, which type arguments need.
     */
    public static final Type computeJavaType(KType type, boolean forceWrapper) {
        KType typeImpl = type;
        KClassifier classifier = typeImpl.getClassifier();
        if (classifier instanceof KTypeParameter) {
            return new JavaTypeVariable((KTypeParameter) classifier);
        }
        if (!(classifier instanceof KClass)) {
            throw new UnsupportedOperationException("Unsupported type classifier: " + typeImpl);
        }
        KClass classRef = (KClass) classifier;
        Type javaType;
        Class javaClass;
        if (forceWrapper) {
            javaClass = JvmClassMappingKt.getJavaObjectType(classRef);
            javaType = javaClass;
        } else {
            javaClass = JvmClassMappingKt.getJavaClass(classRef);
            javaType = javaClass;
        }
        List arguments = typeImpl.getArguments();
        if (arguments.isEmpty()) {
            return javaType;
        }
        // An array whose component type is primitive is returned as its plain Class.
        if (javaClass.isArray()) {
            if (javaClass.getComponentType().isPrimitive()) {
                return javaType;
            }
            KTypeProjection projection = (KTypeProjection) CollectionsKt.singleOrNull(arguments);
            if (projection == null) {
                throw new IllegalArgumentException("kotlin.Array must have exactly one type argument: " + typeImpl);
            }
            KVariance variance = projection.getVariance();
            int mapped;
            // A null variance is a star projection. It maps to -1 and, like IN at 1, leaves the
            // raw array class.
            if (variance == null) {
                mapped = -1;
            } else {
                mapped = varianceCode(variance);
            }
            // For INVARIANT or OUT the element type is mapped. If it is a plain Class, the array
            // class already says everything; otherwise, for example Array<List<String>>, the
            // result becomes a generic array of List<String>.
            if (mapped != -1 && mapped != 1) {
                if (mapped != 2 && mapped != 3) {
                    throw new NoWhenBranchMatchedException();
                }
                KType elementType = projection.getType();
                kotlin.jvm.internal.Intrinsics.checkNotNull(elementType);
                Type elementJavaType = computeJavaType(elementType, false);
                if (!(elementJavaType instanceof Class)) {
                    javaType = new JavaGenericArrayType(elementJavaType);
                }
            }
            return javaType;
        }
        // Generic classes that are not arrays go through createParameterizedType, which also
        // attaches the owner type.
        return createParameterizedType(javaClass, arguments);
    }

    /**
     * Only the upper bound is checked: a negative toIndex passes, and toIndex equal to size is
     * allowed.
     */
    public static final void checkEndIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Builds a Prism4j grammar for HTML/XML-style markup; flag 2 is Pattern.CASE_INSENSITIVE.
     * Comments, prologs, doctypes and CDATA are listed before tag, so their angle brackets are
     * claimed first. Entity comes last to catch character references outside tags.
     */
    public static Prism4j.Grammar createMarkupGrammar() {
        Prism4j.Token entity = Prism4j.token("entity",
                Prism4j.pattern(Pattern.compile("&#?[\\da-z]{1,8};", 2)));
        Prism4j.Token comment = Prism4j.token("comment",
                Prism4j.pattern(Pattern.compile("<!--[\\s\\S]*?-->")));
        Prism4j.Token prolog = Prism4j.token("prolog",
                Prism4j.pattern(Pattern.compile("<\\?[\\s\\S]+?\\?>")));
        Prism4j.Token doctype = Prism4j.token("doctype",
                Prism4j.pattern(Pattern.compile("<!DOCTYPE[\\s\\S]+?>", 2)));
        Prism4j.Token cdata = Prism4j.token("cdata",
                Prism4j.pattern(Pattern.compile("<!\\[CDATA\\[[\\s\\S]*?]]>", 2)));
        // Matches a whole tag: an optional slash, a name that does not start with a digit, then
        // attributes. Each value is either quoted, with the backreference \1 closing on the same
        // quote and escaped characters skipped, or unquoted. An optional self-closing slash ends
        // the tag.
        Pattern tagPattern = Pattern.compile("<\\/?(?!\\d)[^\\s>\\/=$<%]+(?:\\s+[^\\s>\\/=]+(?:=(?:(\"|')(?:\\\\[\\s\\S]|(?!\\1)[^\\\\])*\\1|[^\\s'\">=]+))?)*\\s*\\/?>",
                2);
        Pattern tagNamePattern = Pattern.compile("^<\\/?[^\\s>\\/]+", 2);
        // Inside a tag name, the leading < or </ is split out as punctuation and a prefix ending
        // in a colon is split out as namespace.
        Prism4j.Grammar tagNameInside = Prism4j.grammar("inside",
                Prism4j.token("punctuation", Prism4j.pattern(Pattern.compile("^<\\/?"))),
                Prism4j.token("namespace", Prism4j.pattern(Pattern.compile("^[^\\s>\\/:]+:"))));
        Prism4j.Token tagName = Prism4j.token("tag",
                Prism4j.pattern(tagNamePattern, false, false, null, tagNameInside));
        Pattern attrValuePattern = Pattern.compile("=(?:(\"|')(?:\\\\[\\s\\S]|(?!\\1)[^\\\\])*\\1|[^\\s'\">=]+)", 2);
        // Inside an attribute value, the = and the quote characters are punctuation. The
        // lookbehind group stops a backslash-escaped quote from counting, and entities are
        // highlighted as well.
        Prism4j.Grammar attrValueInside = Prism4j.grammar("inside",
                Prism4j.token("punctuation", Prism4j.pattern(Pattern.compile("^=")),
                        lookbehindPattern(Pattern.compile("(^|[^\\\\])[\"']"))),
                entity);
        Prism4j.Token attrValue = Prism4j.token("attr-value",
                Prism4j.pattern(attrValuePattern, false, false, null, attrValueInside));
        Prism4j.Token punctuation = Prism4j.token("punctuation",
                Prism4j.pattern(Pattern.compile("\\/?>")));
        Pattern attrNamePattern = Pattern.compile("[^\\s>\\/]+");
        Prism4j.Grammar attrNameInside = Prism4j.grammar("inside",
                Prism4j.token("namespace", Prism4j.pattern(Pattern.compile("^[^\\s>\\/:]+:"))));
        // Inside a tag, the name is tried first, then values, then the closing punctuation, and
        // attr-name last, so it only takes what is left.
        Prism4j.Grammar tagInside = Prism4j.grammar("inside", tagName, attrValue, punctuation,
                Prism4j.token("attr-name", Prism4j.pattern(attrNamePattern, false, false, null, attrNameInside)));
        // The tag pattern is the only one here built with the greedy argument (the third) set to
        // true.
        return Prism4j.grammar("markup", comment, prolog, doctype, cdata,
                Prism4j.token("tag", Prism4j.pattern(tagPattern, false, true, null, tagInside)), entity);
    }

    /**
     * Builds a parameterized type with an owner. A top-level class gets no owner and a static
     * nested class gets its raw declaring class. An inner class gets a parameterized owner built
     * recursively from the arguments that follow its own. For example, Outer<A>.Inner<B> arrives
     * as [B, A]: Inner takes [B] and Outer receives [A].
     */
    public static final JavaParameterizedType createParameterizedType(Class rawClass, List arguments) {
        Class declaringClass = rawClass.getDeclaringClass();
        if (declaringClass == null) {
            ArrayList typeArguments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arguments, 10));
            Iterator iterator = arguments.iterator();
            while (iterator.hasNext()) {
                typeArguments.add(projectionToJavaType((KTypeProjection) iterator.next()));
            }
            return new JavaParameterizedType(rawClass, null, typeArguments);
        }
        if (Modifier.isStatic(rawClass.getModifiers())) {
            ArrayList typeArguments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arguments, 10));
            Iterator iterator = arguments.iterator();
            while (iterator.hasNext()) {
                typeArguments.add(projectionToJavaType((KTypeProjection) iterator.next()));
            }
            return new JavaParameterizedType(rawClass, declaringClass, typeArguments);
        }
        // Inner class: the remaining arguments belong to the enclosing class.
        int length = rawClass.getTypeParameters().length;
        JavaParameterizedType ownerType = createParameterizedType(declaringClass, arguments.subList(length, arguments.size()));
        Iterable ownArguments = arguments.subList(0, length);
        ArrayList typeArguments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ownArguments, 10));
        for (KTypeProjection projection : (Iterable<KTypeProjection>) ownArguments) {
            typeArguments.add(projectionToJavaType(projection));
        }
        return new JavaParameterizedType(rawClass, ownerType, typeArguments);
    }

    /**
     * Before API 31 EdgeEffect exposes no distance, so 0 is reported, as if nothing were
     * stretched.
     */
    public static float getDistance(EdgeEffect effect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return effect.getDistance();
        }
        return 0.0F;
    }

    /**
     * Maps one type argument. A star becomes the shared unbounded wildcard and INVARIANT becomes
     * the boxed type itself. IN and OUT become wildcards bounded by the boxed type from opposite
     * sides.
     */
    public static final Type projectionToJavaType(KTypeProjection projection) {
        KVariance variance = projection.getVariance();
        if (variance == null) {
            return JavaWildcardType.STAR;
        }
        KType projectedType = projection.getType();
        kotlin.jvm.internal.Intrinsics.checkNotNull(projectedType);
        Type type;
        switch (varianceCode(variance)) {
            case 1:
                type = new JavaWildcardType(null, computeJavaType(projectedType, true));
                break;
            case 2:
                type = computeJavaType(projectedType, true);
                break;
            case 3:
                type = new JavaWildcardType(computeJavaType(projectedType, true), null);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return type;
    }

    /**
     * Asks each Glide parser in turn for the orientation and returns the first answer that is not
     * -1. It returns -1 when the stream is null or no parser knows.
     */
    public static int getOrientation(ArrayPool pool, InputStream stream, List parsers) throws IOException {
        if (stream == null) {
            return -1;
        }
        // reset needs mark support, so a stream without it is wrapped in Glide's buffered stream,
        // whose buffer comes from the ArrayPool.
        if (!stream.markSupported()) {
            stream = new RecyclableBufferedInputStream(stream, pool);
        }
        // 5242880 bytes is 5 MiB: a parser may read up to this far and reset still works.
        stream.mark(5242880);
        // Each parser reads from the start: the stream is reset after every try.
        InputStream marked = stream;
        return getOrientationInternal(parsers, parser -> {
            try {
                return parser.getOrientation(marked, pool);
            } finally {
                // reset runs in finally, so a parser that throws still leaves the stream rewound
                // before the IOException propagates.
                marked.reset();
            }
        });
    }

    /**
     * Stops at the first parser whose answer is not -1; an empty list gives -1.
     */
    public static int getOrientationInternal(List parsers, imageheaders.OrientationReader reader) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int orientation = reader.getOrientation((ImageHeaderParser) parsers.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * A shorthand with no format arguments that follows getStringRes's rules, returning "" for id
     * 0 or any failure.
     */
    public static String getString(int resId) {
        return getStringRes(resId, Arrays.copyOf(new Object[0], 0));
    }

    /** The pages that a screen opens by name rather than by its route link. */
    public enum PageId {
        /** The beginner's guide (route beginnerSGuide). */
        WelcomeTour,
        /** The language page (route language). */
        LanguageSelection
    }

    /** Opens the page through the router, from the top activity (or the app when none is shown). */
    public static void navigateToPage(PageId page) {
        // Only WelcomeTour maps to the beginner route; any other value, LanguageSelection
        // included, opens the language page.
        String link = page == PageId.WelcomeTour
                ? com.galtavo.transaient.AtmosphereConstant.Router.ROUTER_LANGUAGE_BEGINNER
                : com.galtavo.transaient.AtmosphereConstant.Router.ROUTER_LANGUAGE;
        // The top activity is preferred; when none is shown, the Application is passed instead.
        Activity top = ActivityUtils.getTopActivity();
        com.galtavo.transaient.ServiceHub.getRouter().startLauncher(top != null ? top : Utils.getApp(), link);
    }

    /**
     * Resolves a string through the top activity, or through the Application if that activity is
     * missing, finishing or destroyed. Any failure, such as a bad id or a format mismatch, yields
     * "" instead of throwing.
     */
    public static String getStringRes(int resId, Object... formatArgs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(formatArgs, "formatArgs");
        Object fallback = "";
        if (resId == 0) {
            return "";
        }
        Object contextResult;
        try {
            Activity topActivity = ActivityUtils.getTopActivity();
            contextResult = topActivity;
            if (contextResult == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
                contextResult = Utils.getApp();
            }
        } catch (Throwable e) {
            contextResult = ResultKt.createFailure(e);
        }
        // A throw while finding the context is captured as a Result failure, read as null, and
        // leads to "" below.
        Context context = (Context) (contextResult instanceof Result.Failure ? null : contextResult);
        if (context == null) {
            return "";
        }
        Object string;
        try {
            // With no arguments the plain getString is used, so a literal % in the text is never
            // parsed as a format specifier.
            if (formatArgs.length == 0) {
                string = context.getString(resId);
            } else {
                string = context.getString(resId, Arrays.copyOf(formatArgs, formatArgs.length));
            }
        } catch (Throwable e) {
            string = ResultKt.createFailure(e);
        }
        return (String) (!(string instanceof Result.Failure) ? string : fallback);
    }

    /**
     * Uses the same mark, try and reset scheme as getOrientation, but asks for the image type; a
     * null stream gives UNKNOWN.
     */
    public static ImageType getImageType(ArrayPool pool, InputStream stream, List parsers) throws IOException {
        if (stream == null) {
            return ImageType.UNKNOWN;
        }
        if (!stream.markSupported()) {
            stream = new RecyclableBufferedInputStream(stream, pool);
        }
        stream.mark(5242880);
        InputStream marked = stream;
        return getImageTypeInternal(parsers, parser -> {
            try {
                return parser.getType(marked);
            } finally {
                marked.reset();
            }
        });
    }

    /**
     * The first answer other than UNKNOWN wins, so list order sets priority when two parsers could
     * answer.
     */
    public static ImageType getImageTypeInternal(List parsers, imageheaders.TypeReader reader) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageType type = reader.getType((ImageHeaderParser) parsers.get(i));
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageType.UNKNOWN;
    }

    public static final CoroutineScope getViewModelScope(ViewModel model) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "<this>");
        // One scope a model, on Main.immediate with a supervisor job, cancelled when the model is
        // cleared: lifecycle's own viewModelScope.
        return androidx.lifecycle.ViewModelKt.getViewModelScope(model);
    }

    /**
     * Takes the 5-bit slice of hash that starts at shift, giving an index in 0..31. For example,
     * hash 0x1A3 with shift 5 gives 419 >> 5 = 13, and 13 & 0x1F = 13. The mask also keeps
     * negative hashes in range.
     */
    public static final int indexSegment(int hash, int shift) {
        return hash >> shift & 0x1f;
    }

    /**
     * The first component's class fixes the cached handles for all later calls. If getType or
     * getAccessor is missing, a pair of nulls is cached so the lookup is not retried. There is no
     * locking, so threads racing here may each build an instance.
     */
    public static reflection.RecordComponentAccess getRecordComponentAccess(Object component) {
        reflection.RecordComponentAccess access = recordComponentAccess;
        if (access == null) {
            Class componentClass = component.getClass();
            try {
                access = new reflection.RecordComponentAccess(componentClass.getMethod("getType"),
                        componentClass.getMethod("getAccessor"));
            } catch (NoSuchMethodException e) {
                access = new reflection.RecordComponentAccess(null, null);
            }
            recordComponentAccess = access;
        }
        return access;
    }

    /**
     * Mirrors the earphone notify check for the case: BLE must be connected and the case MAC
     * non-blank. When there is no GATT object, the Android device must also be reported connected.
     * Only then is the trace logger asked.
     */
    public static final boolean isCaseNotifyReady(TwsDeviceState state) {
        if (!state.isCaseBleConnected()) {
            return false;
        }
        String caseBleMac = state.getCaseBleMac();
        if (isBlank(caseBleMac)) {
            return false;
        }
        if (state.getCaseBleGatt() == null) {
            DevicesInfoBean caseDevice = state.getCaseDevice();
            if (caseDevice == null) {
                return false;
            }
            BluetoothDevice bluetoothDevice = caseDevice.getBluetoothDevice();
            if (bluetoothDevice == null) {
                return false;
            }
            Object connected;
            try {
                connected = bluetooth.DeviceConnectionHelper.isConnected(bluetoothDevice);
            } catch (Throwable e) {
                connected = ResultKt.createFailure(e);
            }
            Boolean fallback = Boolean.FALSE;
            // An exception from the connection check is treated as not connected.
            if (!(Boolean) (connected instanceof Result.Failure ? fallback : connected)) {
                return false;
            }
        }
        return BleTraceLogger.INSTANCE.isCaseNotifyReady(caseBleMac);
    }

    /**
     * Mask 6 has bit 2 set, so the transport mode is read from the mode store; every other field
     * of the built state is discarded.
     */
    public static final boolean isEarphoneCommandReady(TwsDeviceState state) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "<this>");
        return buildEarphoneLinkState(state, null, 6).commandReady;
    }

    // IN, INVARIANT and OUT in the order of the when that reads them; a star projection has none.
    private static int varianceCode(KVariance variance) {
        switch (variance) {
            case IN:
                return 1;
            case INVARIANT:
                return 2;
            case OUT:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Null counts as blank, so nullable getters can be passed straight in.
     */
    private static boolean isBlank(String value) {
        return value == null || StringsKt.isBlank(value);
    }

    // Both addresses are trimmed, stripped of separators and upper-cased; two unusable addresses
    // (not 12 hex digits, or "unknown") never match, not even two nulls.
    private static boolean isSameMac(String first, String second) {
        String normalizedFirst = normalizeMac(first);
        return normalizedFirst != null && normalizedFirst.equals(normalizeMac(second));
    }

    /**
     * Returns the 12 hex digits upper-cased with every other character dropped, or null. For
     * example, " aa:bb:cc:dd:ee:0f " gives "AABBCCDDEE0F", while "12:34" gives null because it has
     * only 4 digits. Locale.ROOT keeps the upper-casing independent of the device language.
     */
    public static String normalizeMac(String mac) {
        if (isBlank(mac) || StringsKt.equals(mac.trim(), "unknown", true)) {
            return null;
        }
        String stripped = mac.trim().replaceAll("[^0-9A-Fa-f]", "");
        return stripped.length() == 12 ? stripped.toUpperCase(Locale.ROOT) : null;
    }

    // The Prism pattern whose first group is matched but not taken into the token.
    private static Prism4j.Pattern lookbehindPattern(Pattern pattern) {
        return Prism4j.pattern(pattern, true);
    }

    /**
     * Hands the overrides straight to the descriptor. member must not be null; the collection is
     * not checked here.
     */
    public void setOverriddenDescriptors(CallableMemberDescriptor member, Collection collection) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(member, "member");
        member.setOverriddenDescriptors(collection);
    }

    /**
     * Subclasses decide how to handle a fake override and a conflict between two members.
     */
    public abstract void addFakeOverride(CallableMemberDescriptor member);

    public abstract void overrideConflict(CallableMemberDescriptor first, CallableMemberDescriptor second);
}
