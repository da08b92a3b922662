/*
 * Static helpers used across the program. The null and argument checks and the throwers O and P
 * build their exception and pass it to G, which cuts the stack trace so it starts at the first
 * frame outside this class, then throw it; j and k also take their message from o, which walks the
 * current thread's stack to find that same caller. z and q drain queued values into a subscriber
 * under a request count. H and p read the device cache through ServiceHub to compare MACs and to
 * pick an earphone transport. The rest convert a pixel rectangle to vertex coordinates, start
 * coroutines, and resolve overrides, substitutions, annotation parameters and inline-class facts
 * on type descriptors, with a turning each failed @NotNull check code into an exception message.
 */
package io.reactivex.disposables;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.transition.b1_2;

import base.DataPair;
import base.ExPageConstants;
import base.UnitValue;
import base.ValuePair;

import builtins.BuiltinNames;

import app.callbacks.CompletionCallback;

import checks.FunctionCheck;

import classes.StaticClassDescriptor;

import collections.CollectionUtils2;
import com.blankj.utilcode.util.MapUtils;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager;

import app.reflect.CompatUtils;

import continuations.ResumeTarget;

import declarations.DeviceManager;
import declarations.NamedDeclaration;
import declarations.TypeParameterOwner;

import descriptors.BluetoothResetEvent;
import descriptors.ClassicDeviceRemovedEvent;
import descriptors.ConstructorDescriptor;
import descriptors.LoadingWithTitle;
import descriptors.TypeParameterDescriptor;
import descriptors.ValueParameterDescriptor;

import diagnostics.NoteTranslateHolder;

import dispatch.CancellableDispatch;

import entries.LinkPolicyCause;

import errortypes.ErrorType;

import app.logging.EmptyAppException;

import com.blankj.utilcode.util.CollectionUtils;
import text.regex.StringUtils2;

import functions.BinaryFunction;
import functions.UnaryFunction;

import geometry.NormalizedRect;

import inlineclasses.ActivationStyle;
import inlineclasses.DownloadAudioSuspend;

import intrinsics.CoroutineIntrinsics;

import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import lifecycle.LifecycleScopes;

import naming.DeclarationName;

import overrides.CollectingOverrideStrategy;

import queues.PlainQueue;

import resolve.DescriptorNames;

import results.Failures;

import streams.RepairConfirmListener;

import substitution.ColorTemplateTag2;

import suppliers.CoroutineUtils;

import transport.DecisionSource;
import app.device.adaptation.EarphoneTransportDecision;
import transport.TransportType;

import types.CallTranslationSaveCoroutine;
import types.Collector;
import types.Range;
import types.Result2;
import types.Substitutions;
import types.TypeModel;

import typeutil.TypeUtils;

import unnamed.StringHelper;

public abstract class c {
    /**
     * Starts true; in this class only L reads and clears it.
     */
    public static boolean a = true;
    public static Method b;
    public static boolean c_3;
    public static volatile Context d;

    /**
     * Always throws UnsupportedOperationException, so no call to it ever returns normally.
     */
    public static void A() {
        throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    /**
     * ExPageConstants must be a RuntimeException, since G accepts it; its trace is cut before the
     * throw so it starts outside this class.
     */
    public static void O() {
        ExPageConstants exPageConstants = new ExPageConstants();
        G(c.class.getName(), exPageConstants);
        throw exPageConstants;
    }

    // The top bit of the counters marks completion, the remaining bits count requests.
    public static boolean z(long requested, RepairConfirmListener subscriber, ArrayDeque queue, AtomicLong state,
            CoroutineUtils cancelledCheck) {
        // emitted keeps only the top bit of requested, with a zero count, so the two are equal
        // exactly when the completion bits match and the emitted count equals the requested count.
        // Example: requested of MIN_VALUE plus 3 starts emitted at MIN_VALUE, and three onNext
        // calls make them equal.
        long emitted = requested & Long.MIN_VALUE;
        while (true) {
            if (emitted != requested) {
                try {
                    // A true result from the check, or any exception it throws that throwIfFatal
                    // does not rethrow, ends the drain with true and without onComplete.
                    if (((io.reactivex.internal.operators.flowable.t_2) cancelledCheck).a()) {
                        return true;
                    }
                } catch (Throwable error) {
                    LifecycleScopes.throwIfFatal(error);
                    return true;
                }
                // A null poll means every queued value has gone out, so the subscriber completes
                // and the method reports termination with true.
                Object value = queue.poll();
                if (value == null) {
                    subscriber.onComplete();
                    return true;
                }
                subscriber.onNext(value);
                emitted++;
                continue;
            }
            try {
                if (((io.reactivex.internal.operators.flowable.t_2) cancelledCheck).a()) {
                    return true;
                }
            } catch (Throwable error) {
                LifecycleScopes.throwIfFatal(error);
                return true;
            }
            // Even with all requests used, an empty queue lets completion go out now; otherwise
            // the remaining values must wait for more requests.
            if (queue.isEmpty()) {
                subscriber.onComplete();
                return true;
            }
            // Re-reading state catches requests added during emission; if the value changed, the
            // loop keeps emitting up to the new value without touching state.
            requested = state.get();
            if (requested == emitted) {
                // The emitted count is subtracted only when state is unchanged, and the top bit is
                // kept. Example: state MIN_VALUE plus 3 after three emissions becomes MIN_VALUE,
                // whose count is zero, so the method returns false with values still queued.
                requested = state.addAndGet(-(emitted & Long.MAX_VALUE));
                if ((Long.MAX_VALUE & requested) == 0) {
                    return false;
                }
                // The count restarts at zero against the requests that arrived before the
                // subtraction.
                emitted = requested & Long.MIN_VALUE;
            }
        }
    }

    // Whether the case BLE MAC in the state differs from the one cached for the earphone's BT MAC.
    public static boolean H(TwsDeviceState twsDeviceState, String mac) {
        // A null state throws a NullPointerException naming the caller; without a connected case
        // BLE the answer is false.
        j(twsDeviceState, "state");
        if (!twsDeviceState.isCaseBleConnected()) {
            return false;
        }
        // A null or malformed mac gives false.
        if (mac != null) {
            boolean validMac = CompatUtils.isValidMac(mac);
            String validCaseBleMac = null;
            if (!validMac) {
                mac = null;
            }
            if (mac != null) {
                // The state's case BLE MAC must also be valid, or the result is false.
                String stateMac = twsDeviceState.getCaseBleMac();
                if (!CompatUtils.isValidMac(stateMac)) {
                    stateMac = null;
                }
                if (stateMac == null) {
                    return false;
                }
                // The BT MAC comes first from the state, then from the cache entry for mac, then
                // from the last BT MAC. The last one is kept only when com.bumptech.glide.c.b
                // accepts the first element of its BLE data together with mac; if every source
                // fails, the result is false.
                String btMac = twsDeviceState.getBtMac();
                if (TextUtils.isEmpty(btMac)) {
                    btMac = null;
                }
                if (btMac == null) {
                    btMac = ServiceHub.getCacheInterface().getBtMacForEarphoneBleMac(mac);
                    if (TextUtils.isEmpty(btMac)) {
                        btMac = null;
                    }
                    if (btMac == null) {
                        btMac = ServiceHub.getCacheInterface().getLastBtMac();
                        DataPair bleData = ServiceHub.getCacheInterface().getBleData(btMac);
                        if (!com.bumptech.glide.c.b(bleData != null ? (String) bleData.first : null, mac)) {
                            btMac = null;
                        }
                        if (btMac == null || TextUtils.isEmpty(btMac)) {
                            btMac = null;
                        }
                        if (btMac == null) {
                            return false;
                        }
                    }
                }
                // The second element of the BLE data cached for that BT MAC is read as the case
                // BLE MAC. A missing entry or a null or malformed value gives false; otherwise the
                // result is the negation of com.bumptech.glide.c.b on the state's MAC and this
                // one.
                DataPair bleDataForBtMac = ServiceHub.getCacheInterface().getBleData(btMac);
                if (bleDataForBtMac != null) {
                    String caseBleMac = (String) bleDataForBtMac.second;
                    if (caseBleMac != null) {
                        if (CompatUtils.isValidMac(caseBleMac)) {
                            validCaseBleMac = caseBleMac;
                        }
                        if (validCaseBleMac != null) {
                            return !com.bumptech.glide.c.b(stateMac, validCaseBleMac);
                        }
                    }
                }
            }
        }
        return false;
    }

    // Drops all frames up to and including the last frame of the given class.
    public static void G(String className, RuntimeException runtimeException) {
        StackTraceElement[] stackTrace = runtimeException.getStackTrace();
        int length = stackTrace.length;
        // lastIndex stays -1 when no frame belongs to className, so after the increment the copy
        // starts at 0 and the whole trace is kept. Frames className, other, className, caller give
        // lastIndex 2, and the trace then starts at caller, so the other frame in between is
        // dropped too.
        int lastIndex = -1;
        for (int index = 0; index < length; index++) {
            if (className.equals(stackTrace[index].getClassName())) {
                lastIndex = index;
            }
        }
        lastIndex++;
        runtimeException.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex, length));
    }

    public static void P(String propertyName) {
        // Builds the message from propertyName, then throws v_2 with its trace trimmed to start
        // outside this class; v_2 must be a RuntimeException, since G accepts it.
        String message = StringHelper.concat("lateinit property ", propertyName, " has not been initialized");
        androidx.fragment.app.v_2 exception = new androidx.fragment.app.v_2(message);
        G(c.class.getName(), exception);
        throw exception;
    }

    /**
     * Always throws. Code 18 gives an IllegalStateException for a null return from
     * resolveOverrides; any other code gives an IllegalArgumentException naming a parameter and a
     * method. For codes 0 to 17 the parameter follows code mod 6 and the method follows code div 6
     * (non-static, static, plain resolveOverrides); 19 and 20 belong to
     * getAnnotationParameterByName. Example: a(9) names parameter 'classDescriptor' of
     * DescriptorResolverUtils.resolveOverridesForStaticMembers. Codes outside 0 to 20 fall back to
     * name and the non-static method.
     */
    public static void a(int code) {
        String format = code != 18 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                : "@NotNull method %s.%s must not return null";
        // The return-value format has only two placeholders, so code 18 gets a two-slot array and
        // never fills args[2].
        Object[] args = new Object[code != 18 ? 3 : 2];
        switch (code) {
            case 1:
            case 7:
            case 13:
                args[0] = "membersFromSupertypes";
                break;
            case 2:
            case 8:
            case 14:
                args[0] = "membersFromCurrent";
                break;
            case 3:
            case 9:
            case 15:
                args[0] = "classDescriptor";
                break;
            case 4:
            case 10:
            case 16:
                args[0] = "errorReporter";
                break;
            case 5:
            case 11:
            case 17:
                args[0] = "overridingUtil";
                break;
            case 18:
                args[0] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils";
                break;
            case 20:
                args[0] = "annotationClass";
                break;
            default:
                args[0] = "name";
                break;
        }
        // For code 18 the class path already sits in args[0], so args[1] takes the method name
        // instead.
        if (code != 18) {
            args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils";
        } else {
            args[1] = "resolveOverrides";
        }
        switch (code) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                args[2] = "resolveOverridesForStaticMembers";
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                args[2] = "resolveOverrides";
                break;
            case 18:
                break;
            case 19:
            case 20:
                args[2] = "getAnnotationParameterByName";
                break;
            default:
                args[2] = "resolveOverridesForNonStaticMembers";
                break;
        }
        String message = String.format(format, args);
        throw code != 18 ? new IllegalArgumentException(message) : new IllegalStateException(message);
    }

    /**
     * Null-safe equality: two nulls are equal, a null first matches only a null second, and
     * otherwise first's equals decides.
     */
    public static boolean d(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    /**
     * Compares length elements of array, starting at offset, with other position by position using
     * d. A size mismatch gives false at once, and length 0 against an empty list gives true;
     * offset plus length must stay within array.
     */
    public static final boolean b(Object[] array, int offset, int length, List other) {
        int size = other.size();
        boolean result = false;
        if (length == size) {
            for (int index = 0; index < length; index++) {
                if (!d(array[offset + index], other.get(index))) {
                    return result;
                }
            }
            return true;
        }
        return result;
    }

    /**
     * Formats the slice as [e1, e2] and prints an element that is thisCollection itself as (this
     * Collection), so a collection holding itself does not recurse into its own toString. Length 0
     * gives []; the capacity length*3+2 is only a starting size.
     */
    public static final String c(Object[] array, int offset, int length, Collection thisCollection) {
        StringBuilder builder = new StringBuilder(length * 3 + 2);
        builder.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                builder.append(", ");
            }
            Object element = array[offset + index];
            if (element == thisCollection) {
                builder.append("(this Collection)");
            } else {
                builder.append(element);
            }
        }
        String result = builder.append("]").toString();
        i(result, "toString(...)");
        return result;
    }

    /**
     * Clears slots from fromIndex inclusive to toIndex exclusive so the array drops those
     * references. Nothing happens when fromIndex is not below toIndex, and a null array throws
     * from j.
     */
    public static final void C(int fromIndex, int toIndex, Object[] array) {
        j(array, "<this>");
        for (; fromIndex < toIndex; fromIndex++) {
            array[fromIndex] = null;
        }
    }

    /**
     * Writes four x,y pairs into vertices[0..7] in the order left-top, left-bottom, right-top,
     * right-bottom. x maps 0..width to -1..1, and y goes through N so the top edge maps to 1.
     * Example: width 100, height 200 and a rect with left 25, width 50, top 0, height 100 give x
     * -0.5 and 0.5 and y 1 and 0. vertices needs at least eight slots; a zero width or height
     * gives infinite or NaN values.
     */
    public static void m(int width, int height, NormalizedRect normalizedRect, float[] vertices) {
        k(normalizedRect, "rect");
        k(vertices, "array");
        float left = normalizedRect.left;
        float widthF = width;
        float leftX = left / widthF * 2.0f - 1.0f;
        vertices[0] = leftX;
        float top = normalizedRect.top;
        float heightF = height;
        float topRatio = top / heightF;
        vertices[1] = N(topRatio);
        vertices[2] = leftX;
        float bottomRatio = (top + normalizedRect.height) / heightF;
        vertices[3] = N(bottomRatio);
        float rightX = (left + normalizedRect.width) / widthF * 2.0f - 1.0f;
        vertices[4] = rightX;
        vertices[5] = N(topRatio);
        vertices[6] = rightX;
        vertices[7] = N(bottomRatio);
    }

    /**
     * Three-way comparison without subtraction, so pairs such as Integer.MIN_VALUE and 1 cannot
     * overflow into the wrong sign.
     */
    public static int l(int first, int second) {
        return first < second ? -1 : first == second ? 0 : 1;
    }

    /**
     * Simplifies to 1 - 2*ratio, flipping a top-down ratio onto an upward axis: 0 gives 1, 0.5
     * gives 0 and 1 gives -1.
     */
    public static float N(float ratio) {
        return (ratio * 2.0F - 2.0F) * -1.0F - 1.0F;
    }

    /**
     * Starts continuation by resuming its intercepted form with Unit. If that throws, completion
     * first receives the error as a failure result, and the error is then rethrown to the caller.
     */
    public static final void I(ResumeTarget continuation, ResumeTarget completion) {
        try {
            CancellableDispatch.resumeCancellableWith(CoroutineIntrinsics.intercepted(continuation), UnitValue.INSTANCE, null);
            return;
        } catch (Throwable error) {
            completion.resumeWith(Failures.createFailure(error));
            throw error;
        }
    }

    /**
     * Works like I, except that the continuation is first created from block with receiver and
     * completion.
     */
    public static void J(BinaryFunction block, CompletionCallback receiver, CompletionCallback completion) {
        try {
            CancellableDispatch.resumeCancellableWith(
                    CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutine(receiver, completion, block)),
                    UnitValue.INSTANCE, null);
            return;
        } catch (Throwable error) {
            completion.resumeWith(Failures.createFailure(error));
            throw error;
        }
    }

    /**
     * Appends value after prefix by string conversion, so a null value adds the text null.
     */
    public static String K(Object value, String prefix) {
        return prefix + value;
    }

    /**
     * On SDK 29 and above, b1_2.b is called directly. Older versions call it only while a is true,
     * and a NoSuchMethodError there clears a, so later calls skip it instead of failing each time.
     */
    public static void L(ViewGroup viewGroup, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            b1_2.b(viewGroup, suppress);
        } else if (a) {
            try {
                b1_2.b(viewGroup, suppress);
            } catch (NoSuchMethodError unused) {
                a = false;
            }
        }
    }

    /**
     * Throws a bare NullPointerException for null, trimmed by G so the trace begins at the caller.
     */
    public static void g(Object value) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException();
            G(c.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    /**
     * The message is expression followed by must not be null, so expression must not itself be
     * null when value is.
     */
    public static void i(Object value, String expression) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException(expression.concat(" must not be null"));
            G(c.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    /**
     * Uses message exactly as given.
     */
    public static void h(Object value, String message) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException(message);
            G(c.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    /**
     * Same check as i, but raises an IllegalStateException.
     */
    public static void f(Object value, String expression) {
        if (value == null) {
            IllegalStateException illegalStateException = new IllegalStateException(expression.concat(" must not be null"));
            G(c.class.getName(), illegalStateException);
            throw illegalStateException;
        }
    }

    /**
     * The message from o names the calling method and parameterName. This method throws a
     * NullPointerException, while k raises an IllegalArgumentException with the same text.
     */
    public static void j(Object value, String parameterName) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException(o(parameterName));
            G(c.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static void k(Object value, String parameterName) {
        if (value == null) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(o(parameterName));
            G(c.class.getName(), illegalArgumentException);
            throw illegalArgumentException;
        }
    }

    // Names the first caller outside this class in the message.
    public static String o(String parameterName) {
        // The first loop passes the frames before this class, such as getStackTrace itself; the
        // second passes every consecutive frame of this class, so the frame it reaches is whoever
        // called j or k. Example message: Parameter specified as non-null is null: method Foo.bar,
        // parameter state.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String name = c.class.getName();
        int index = 0;
        while (!stackTrace[index].getClassName().equals(name)) {
            index++;
        }
        while (stackTrace[index].getClassName().equals(name)) {
            index++;
        }
        StackTraceElement stackTraceElement = stackTrace[index];
        StringBuilder builder = StringHelper.newBuilderQuad("Parameter specified as non-null is null: method ", stackTraceElement.getClassName(), ".", stackTraceElement.getMethodName(), ", parameter ");
        builder.append(parameterName);
        return builder.toString();
    }

    public static EarphoneTransportDecision p(TransportType staticPreference, String bleMac, UnaryFunction readCache, long now) {
        // Both arguments are required, and a BLE static preference means no cached decision is
        // returned.
        j(staticPreference, "staticPreference");
        j(readCache, "readCache");
        TransportType ble = TransportType.BLE;
        if (staticPreference == ble) {
            return null;
        }
        // A null or blank bleMac, or a cache miss, gives null; the cached pair holds the SPP flag
        // first and a stored time second.
        if (bleMac != null && !StringUtils2.isBlank(bleMac)) {
            ValuePair cached = (ValuePair) readCache.invoke(bleMac);
            if (cached == null) {
                return null;
            }
            // age is now minus the stored time, passed through atLeast with 0. The check below
            // keeps an entry whose age equals the limit exactly and drops it one unit later.
            long age = com.bumptech.glide.d_2.atLeast(now - ((Number) cached.second).longValue(), 0L);
            // Cached entries expire after 30 days.
            if (age > 2592000000L) {
                return null;
            }
            Boolean sppSupported = (Boolean) cached.first;
            // A true SPP flag picks SPP and false picks BLE, and a null flag throws when unboxed.
            // The decision records CACHE_TTL_HIT, the flag and the age.
            TransportType transport = sppSupported.booleanValue() ? TransportType.SPP : ble;
            return new EarphoneTransportDecision(transport, DecisionSource.CACHE_TTL_HIT, sppSupported, age);
        }
        return null;
    }

    public static final LinkPolicyCause r(Enum[] entries) {
        // Rejects a null array before wrapping it in LinkPolicyCause.
        j(entries, "entries");
        return new LinkPolicyCause(entries);
    }

    public static LinkedHashSet E(DeclarationName name, AbstractCollection membersFromSupertypes, Collection membersFromCurrent, BluetoothResetEvent classDescriptor, NoteTranslateHolder errorReporter, DownloadAudioSuspend overridingUtil) {
        // Each a(code) call throws, so these checks stop at the first null argument. E checks
        // name, classDescriptor, errorReporter and overridingUtil, then resolves with isStatic
        // false.
        if (name == null) {
            a(0);
        }

        if (classDescriptor == null) {
            a(3);
        }
        if (errorReporter == null) {
            a(4);
        }
        if (overridingUtil == null) {
            a(5);
        }
        return D(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false);
    }

    public static LinkedHashSet F(DeclarationName name, Collection membersFromSupertypes, AbstractCollection membersFromCurrent, StaticClassDescriptor classDescriptor, NoteTranslateHolder errorReporter, DownloadAudioSuspend overridingUtil) {
        // F also checks membersFromSupertypes and resolves with isStatic true.
        if (name == null) {
            a(6);
        }
        if (membersFromSupertypes == null) {
            a(7);
        }

        if (classDescriptor == null) {
            a(9);
        }
        if (errorReporter == null) {
            a(10);
        }
        if (overridingUtil == null) {
            a(11);
        }
        return D(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true);
    }

    public static LinkedHashSet D(DeclarationName name, Collection membersFromSupertypes, Collection membersFromCurrent, BluetoothResetEvent classDescriptor, NoteTranslateHolder errorReporter, DownloadAudioSuspend overridingUtil, boolean isStatic) {
        // Codes 12 to 17 make any failure here name resolveOverrides.
        if (name == null) {
            a(12);
        }
        if (membersFromSupertypes == null) {
            a(13);
        }
        if (classDescriptor == null) {
            a(15);
        }

        if (errorReporter == null) {
            a(16);
        }
        if (overridingUtil == null) {
            a(17);
        }

        // overridingUtil drives the resolution, and the CollectingOverrideStrategy receives
        // errorReporter, this set and isStatic. Whatever the strategy adds is returned in
        // insertion order, with duplicates dropped.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        overridingUtil.generateOverrides(name, membersFromSupertypes, membersFromCurrent, classDescriptor, new CollectingOverrideStrategy(errorReporter, linkedHashSet, isStatic));
        return linkedHashSet;
    }

    public static final CallTranslationSaveCoroutine n(BluetoothResetEvent from, TypeParameterOwner to) {
        // Keys are the type constructors of from's type parameters and values are the default
        // types of to's type parameters wrapped as projections, both in declaration order.
        // CollectionUtils2.zip pairs the two lists into the map, which is then wrapped with false.
        j(to, "to");
        from.getDeclaredTypeParameters().size();
        to.getDeclaredTypeParameters().size();
        ColorTemplateTag2 substitution = Substitutions.EMPTY;
        Iterable fromParameters = from.getDeclaredTypeParameters();
        i(fromParameters, "getDeclaredTypeParameters(...)");
        ArrayList keys = new ArrayList<>(CollectionUtils.sizeOrDefault(fromParameters));
        for (TypeParameterDescriptor parameter : (Iterable<TypeParameterDescriptor>) fromParameters) {
            keys.add(parameter.getTypeConstructor());
        }
        Iterable toParameters = to.getDeclaredTypeParameters();
        i(toParameters, "getDeclaredTypeParameters(...)");
        ArrayList values = new ArrayList<>(CollectionUtils.sizeOrDefault(toParameters));
        for (TypeParameterDescriptor parameter : (Iterable<TypeParameterDescriptor>) toParameters) {
            Result2 defaultType = parameter.getDefaultType();
            i(defaultType, "getDefaultType(...)");
            values.add(TypeUtils.asTypeProjection(defaultType));
        }
        Map map = MapUtils.toMap(CollectionUtils2.zip(keys, values));
        return new CallTranslationSaveCoroutine(map, false);
    }

    public static ValueParameterDescriptor s(DeclarationName name, BluetoothResetEvent annotationClass) {
        // Returns the value parameter called name in the single constructor of annotationClass.
        // Zero or several constructors, or no matching name, give null.
        if (name == null) {
            a(19);
        }
        if (annotationClass == null) {
            a(20);
        }
        Collection constructors = annotationClass.getConstructors();
        if (constructors.size() != 1) {
            return null;
        }
        for (ValueParameterDescriptor parameter : (List<ValueParameterDescriptor>) ((DeviceManager) (ConstructorDescriptor) constructors.iterator().next()).getValueParameters()) {
            if (((NamedDeclaration) parameter).getName().equals(name)) {
                return parameter;
            }
        }
        return null;
    }

    public static String t(FunctionCheck check, LoadingWithTitle functionDescriptor) {
        // Returns the check's description when it rejects functionDescriptor, and null when it
        // accepts it.
        j(functionDescriptor, "functionDescriptor");
        return !check.check(functionDescriptor) ? check.getDescription() : null;
    }

    public static final boolean w(TypeModel type) {
        // Looks through one wrapper only: true for an ErrorType, or for a Range whose delegate is
        // an ErrorType.
        j(type, "<this>");
        Collector unwrapped = type.unwrap();
        if (unwrapped instanceof ErrorType) {
            return true;
        }
        if (unwrapped instanceof Range) {
            return ((Range) unwrapped).getDelegate() instanceof ErrorType;
        }
        return false;
    }

    public static final boolean B(TypeModel type) {
        // Parsed as (classifier present and (inline, mangled and not the special inline class
        // name, or an inline class type)) or y(type). y recurses back here through a type
        // parameter's representative upper bound.
        ClassicDeviceRemovedEvent classifier = type.getConstructor().getDeclarationDescriptor();
        return classifier != null && (ActivationStyle.isInlineClass(classifier) && ActivationStyle.isMangledClass(classifier)
                && !d(DescriptorNames.getFqName((BluetoothResetEvent) classifier), BuiltinNames.SPECIAL_INLINE_CLASS_NAME)
                || ActivationStyle.isInlineClassType(type)) || y(type);
    }

    public static final boolean y(TypeModel type) {
        TypeParameterDescriptor typeParameter;
        ClassicDeviceRemovedEvent classifier = type.getConstructor().getDeclarationDescriptor();
        // Only a type parameter classifier goes on, and the recursion through B ends once a
        // bound's classifier is not a type parameter.
        if (classifier instanceof TypeParameterDescriptor) {
            typeParameter = (TypeParameterDescriptor) classifier;
        } else {
            typeParameter = null;
        }
        if (typeParameter == null) {
            return false;
        }
        return B(TypeUtils.representativeUpperBound(typeParameter));
    }

    /**
     * Drains queue into subscriber until the missed count reaches zero. Exits by break reach
     * disposable.dispose() at the end; the missed-zero return skips it, and the zero-request path
     * disposes before returning.
     */
    public static void q(PlainQueue queue, RepairConfirmListener subscriber, b_2 disposable, io.reactivex.internal.subscribers.l_2 drain) {
        int missed = 1;
        while (true) {
            // done is taken before the poll. When it is true, a stored error in drain.e clears the
            // queue and goes to onError ahead of any values left, and an empty poll sends
            // onComplete.
            boolean done = drain.c();
            Object value = queue.poll();
            boolean empty = value == null;
            // A true drain.b() clears the queue and leaves the loop without signalling the
            // subscriber.
            if (drain.b()) {
                queue.clear();
                break;
            } else if (done) {
                Throwable error = drain.e;
                if (error != null) {
                    queue.clear();
                    subscriber.onError(error);
                    break;
                } else if (empty) {
                    subscriber.onComplete();
                    break;
                }
            }
            if (empty) {
                // missed becomes the counter's new value after subtracting what this pass handled,
                // and only zero ends the loop. Example: a counter of 3 and missed 1 give 2, so the
                // loop runs again and the next empty poll subtracts 2.
                missed = drain.a.addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            } else {
                long requested = drain.b.get();
                // With requests outstanding, the value goes to drain.a; drain.i() runs only when
                // that returns true and the request count is not Long.MAX_VALUE.
                if (requested != 0) {
                    if (drain.a(value, subscriber) && requested != Long.MAX_VALUE) {
                        drain.i();
                    }
                } else {
                    // With zero requests the value cannot be delivered, so the queue is dropped,
                    // disposable is disposed and the subscriber gets an EmptyAppException.
                    queue.clear();
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    subscriber.onError(new EmptyAppException("Could not emit value due to lack of requests."));
                    return;
                }
            }
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
