/*
 * Collects static helpers that fall into a few cooperating groups. Manifest reading starts in w,
 * which walks every parser event and hands activity, service and receiver start tags to v, A and
 * x. Those read their own subtree up to the matching end tag, calling y for intent filters and z
 * for meta-data, while G skips a subtree wholesale. Font-family XML is parsed by u, which uses B
 * to decode certificate arrays and G to skip children. The MAC helpers share t's normalization, C
 * and D choose which address to report for an earphone state, and e and f deep-copy descriptor
 * graphs through one shared identity-keyed cache.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontRequest;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.blankj.utilcode.util.UriUtils;
import com.dalsaria.aw01.base.util.BluetoothDataUtil;
import com.dalsaria.aw01.services.bluetooth.core.trace.BleFrameWireTapRegistry;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ServiceHub;

import app.loader.BleWireTapLogger;
import app.loader.EarphoneWireLogger;
import app.model.ExpandableItemState;
import app.model.MediaItemDetail;
import app.model.MediaItemInfo;
import app.model.ResultHolder;
import app.model.SegmentInfo;
import kotlin.reflect.jvm.internal.impl.load.java.BuiltinSpecialProperties;
import app.signature.ValueTypeMapper;
import io.noties.markwon.core.spans.TextLayoutSpan;
import io.noties.markwon.core.spans.TextViewSpan;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.collections.CollectionsKt;
import kotlin.Triple;
import kotlin.Result;
import descriptors.ArgumentDescriptor;
import descriptors.ClassDescriptor;
import descriptors.FunctionDescriptor;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import descriptors.SimpleClassDescriptor;
import manifest.ManifestInfo;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.ResultKt;
import kotlin.text.Regex;
import text.regex.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import wuqi.tool.android.all.protocol.audio.AudioPlayWireTapRegistry;

public abstract class c {
    /**
     * Reads a service element whose start tag is current, taking its name (empty when absent) and
     * its permission, then consumes events until the closing service tag, so the caller's parser
     * ends on that end tag. Intent-filter and meta-data lists are created on first use.
     */
    public static MediaItemDetail A(XmlResourceParser parser) throws IOException, XmlPullParserException {
        MediaItemDetail parsedService = new MediaItemDetail();

        parsedService.title = "";
        String attrName = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        if (attrName != null) {
            parsedService.title = attrName;
        }

        parsedService.url = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "permission");

        while (true) {
            int type = parser.next();
            String tag = parser.getName();
            // Only this end tag is matched by name, so end tags of meta-data children pass through
            // the loop unhandled; intent-filter end tags are consumed inside y.
            if (type == XmlPullParser.END_TAG && kotlin.jvm.internal.Intrinsics.areEqual("service", tag)) {
                return parsedService;
            }

            if (type == XmlPullParser.START_TAG && kotlin.jvm.internal.Intrinsics.areEqual("intent-filter", tag)) {
                if (parsedService.items == null) {
                    parsedService.items = new ArrayList();
                }
                parsedService.items.add(y(parser));
            }

            if (type == XmlPullParser.START_TAG && kotlin.jvm.internal.Intrinsics.areEqual("meta-data", tag)) {
                if (parsedService.extraItems == null) {
                    parsedService.extraItems = new ArrayList();
                }
                parsedService.extraItems.add(z(parser));
            }
        }
    }

    /**
     * Decodes Base64 string arrays from a resource array into a list of byte-array lists,
     * returning an empty list for id 0 or an empty array. When the first entry has type 1, every
     * entry is read as the id of its own string array, giving one inner list per nonzero id;
     * otherwise the array itself is one string array and yields a single inner list. For example,
     * two references to arrays of 3 and 1 strings give inner lists of sizes 3 and 1.
     */
    public static List B(Resources res, int arrayResId) {
        List<List<byte[]>> result = new ArrayList<>();
        if (arrayResId == 0) {
            return Collections.emptyList();
        }

        TypedArray typedArray = res.obtainTypedArray(arrayResId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            if (typedArray.getType(0) == 1) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int id = typedArray.getResourceId(i, 0);
                    if (id != 0) {
                        String[] base64Values = res.getStringArray(id);
                        List<byte[]> decoded = new ArrayList<>();
                        for (String value : base64Values) {
                            decoded.add(Base64.decode(value, Base64.DEFAULT));
                        }
                        result.add(decoded);
                    }
                }
            } else {
                String[] base64Values = res.getStringArray(arrayResId);
                List<byte[]> decoded = new ArrayList<>();
                for (String value : base64Values) {
                    decoded.add(Base64.decode(value, Base64.DEFAULT));
                }
                result.add(decoded);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if decoding throws, and also on the
            // early empty-array return.
            typedArray.recycle();
        }
        return result;
    }

    // Falls back to the cached BLE data of the classic Bluetooth MAC when the reported earphone BLE MAC is unusable.
    public static String C(TwsDeviceState twsDeviceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(twsDeviceState, "tws");
        String earphoneBleMacAddress = twsDeviceState.getEarphoneBleMac();
        // A usable BLE MAC falls through to the final return unchanged; the fallback below runs
        // only when it is null, blank, the all-zero address, or unknown in any letter case.
        if (earphoneBleMacAddress == null || StringUtils2.isBlank(earphoneBleMacAddress) || kotlin.jvm.internal.Intrinsics.areEqual(earphoneBleMacAddress, "00:00:00:00:00:00") || StringUtils2.equalsIgnoreCase(earphoneBleMacAddress, "unknown")) {
            String btMac = twsDeviceState.getBtMac();
            if (StringUtils2.isBlank(btMac)) {
                btMac = null;
            }
            // The cache lookup is keyed by the unusable BLE MAC itself, which may be null at this
            // point.
            if (btMac == null) {
                btMac = ServiceHub.getCacheInterface().getBtMacForEarphoneBleMac(earphoneBleMacAddress);
                if (StringUtils2.isBlank(btMac)) {
                    btMac = null;
                }
            }
            // With no classic MAC found, the original unusable value is returned, so the result
            // can be null or blank.
            if (btMac == null || StringUtils2.isBlank(btMac)) {
                return earphoneBleMacAddress;
            }
            // The first element of the cached triple is taken as the BLE MAC; a missing triple or
            // null element becomes empty, so the next check treats it as unusable.
            Triple<String, String, String> bleData = ServiceHub.getCacheInterface().getBleData(btMac);
            String str = (String) (bleData != null ? bleData.getFirst() : null);
            if (str == null) {
                str = "";
            }
            if (StringUtils2.isBlank(str) || kotlin.jvm.internal.Intrinsics.areEqual(str, "00:00:00:00:00:00") || StringUtils2.equalsIgnoreCase(str, "unknown")) {
                // As a last resort the MAC is read from the Bluetooth utility; any throwable is
                // wrapped as a Kotlin Result failure and mapped to an empty string, so this method
                // does not pass that error on.
                Object macResult;
                try {
                    macResult = BluetoothDataUtil.getEarphoneBleMacAddress(btMac);
                } catch (Throwable throwable) {
                    macResult = ResultKt.createFailure(throwable);
                }
                return (String) (!(macResult instanceof Result.Failure) ? macResult : "");
            }
            return str;
        }
        return earphoneBleMacAddress;
    }

    /**
     * Prefers the classic Bluetooth MAC when the earphone SPP link is connected and that MAC is
     * not blank; otherwise it uses C's BLE MAC fallback chain.
     */
    public static String D(TwsDeviceState twsDeviceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(twsDeviceState, "tws");
        return (!twsDeviceState.getEarphoneSppConnected() || StringUtils2.isBlank(twsDeviceState.getBtMac())) ? C(twsDeviceState) : twsDeviceState.getBtMac();
    }

    /**
     * Stores the owner as a view tag under the same id that ViewTreeLifecycleOwner reads, so k on
     * this view returns it; passing null clears the tag.
     */
    public static final void E(View view, LifecycleOwner lifecycleOwner) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner, lifecycleOwner);
    }

    /**
     * Writes surrounding text and the selection into the EditorInfo extras under the
     * EditorInfoCompat key strings, creating the Bundle when it is absent. The text is wrapped in
     * a new SpannableStringBuilder, keeping its spans in a separate builder object; null text
     * stores a null entry.
     */
    public static void F(EditorInfo editorInfo, CharSequence text, int selStart, int selEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder sb = text != null ? new SpannableStringBuilder(text) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", sb);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd);
    }

    /**
     * Skips the rest of the current element, assuming the parser sits on its start tag. Depth
     * starts at 1 for that tag, each nested start adds one and each end subtracts one: for
     * <a><b/></a> the events START b, END b, END a give depths 2, 1, 0, and the parser stops on
     * a's end tag. Text and other events leave the depth unchanged.
     */
    public static void G(XmlResourceParser parser) throws IOException, XmlPullParserException {
        int nestingDepth = 1;
        while (nestingDepth > 0) {
            int eventType = parser.next();
            if (eventType != XmlPullParser.START_TAG) {
                if (eventType == XmlPullParser.END_TAG) {
                    nestingDepth--;
                }
            } else {
                nestingDepth++;
            }
        }
    }

    /**
     * Always throws IllegalArgumentException carrying the message; it never returns normally.
     */
    public static final void H(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "message");
        throw new IllegalArgumentException(str);
    }

    /**
     * Always throws IndexOutOfBoundsException carrying the message; it never returns normally.
     */
    public static final void I(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "message");
        throw new IndexOutOfBoundsException(str);
    }

    /**
     * Finds the width available for drawing text. It uses the width of the layout held by the
     * first TextLayoutSpan, else the width of the view found through TextViewSpan minus its left
     * and right padding, else the canvas width, else 0 when there is no canvas. A 500px view with
     * padding of 16 and 24 gives 460. Text that is not Spanned goes straight to the canvas.
     */
    public static int J(Canvas canvas, CharSequence text) {
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            TextLayoutSpan[] dynamicLayoutSpans = (TextLayoutSpan[]) spanned.getSpans(0, spanned.length(), TextLayoutSpan.class);
            Layout layout = (dynamicLayoutSpans == null || dynamicLayoutSpans.length <= 0) ? null : dynamicLayoutSpans[0].layout();
            if (layout != null) {
                return layout.getWidth();
            }
            View view = TextViewSpan.textViewOf(spanned);
            if (view != null) {
                return ((view.getWidth() - view.getPaddingLeft()) - view.getPaddingRight());
            }
        }
        return canvas != null ? canvas.getWidth() : 0;
    }

    /**
     * Compares two MAC addresses after t's normalization, so separators and case don't matter:
     * aa:bb:cc:dd:ee:ff and AA-BB-CC-DD-EE-FF both become AABBCCDDEEFF and match. If either input
     * is unusable the result is false, even when both are.
     */
    public static final boolean b(String mac1, String mac2) {
        String str = t(mac1);
        if (str == null) {
            return false;
        }
        String normalized2 = t(mac2);
        if (normalized2 == null) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(str, normalized2);
    }

    /**
     * Clamps value to the range from min to max, so 1.5 with bounds 0 and 1 gives 1. NaN fails
     * both comparisons and is returned unchanged. The lower bound is tested first, so when min is
     * above max any value below min returns min.
     */
    public static float c(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Integer form of c: d(-3, 0, 10) is 0, d(15, 0, 10) is 10 and d(7, 0, 10) is 7.
     */
    public static int d(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Deep-copies a class descriptor, returning the copy already recorded in the shared cache map
     * under the source object's identity hash when there is one.
     */
    public static ClassDescriptor e(androidx.appcompat.widget.DescriptorCopyCache cache, ClassDescriptor declaration) {
        Map cachedMap = cache.copies;
        ClassDescriptor cached = (ClassDescriptor) cachedMap.get(Integer.valueOf(System.identityHashCode(declaration)));
        if (cached != null) {
            return cached;
        }
        List superTypes = declaration.members();
        List copiedSuperTypes = new ArrayList(superTypes.size());

        SimpleClassDescriptor copied = new SimpleClassDescriptor(declaration.name(), copiedSuperTypes);
        // The copy is cached before its members are copied, so a member whose arguments lead back
        // to this class resolves to this same copy instead of recursing without end; the members
        // are appended to the list passed to the constructor afterwards.
        cachedMap.put(Integer.valueOf(System.identityHashCode(declaration)), copied);

        Iterator superTypeIterator = superTypes.iterator();
        while (superTypeIterator.hasNext()) {
            FunctionDescriptor superType = (FunctionDescriptor) superTypeIterator.next();
            copiedSuperTypes.add(f(cache, superType));
        }

        return copied;
    }

    /**
     * Copies a function descriptor the same way e copies a class, using the same map, so classes,
     * functions and arguments are all keyed by identity hash in one cache.
     */
    public static FunctionDescriptor f(androidx.appcompat.widget.DescriptorCopyCache cache, FunctionDescriptor descriptor) {
        Map cachedMap = cache.copies;
        FunctionDescriptor cached = (FunctionDescriptor) cachedMap.get(Integer.valueOf(System.identityHashCode(descriptor)));
        if (cached != null) {
            return cached;
        }
        List arguments = descriptor.arguments;
        List copiedArguments = new ArrayList(arguments.size());
        FunctionDescriptor copied = new FunctionDescriptor(descriptor.name, copiedArguments);
        // Cached before its arguments are copied, for the same cycle reason as in e.
        cachedMap.put(Integer.valueOf(System.identityHashCode(descriptor)), copied);

        Iterator argumentIterator = arguments.iterator();
        while (argumentIterator.hasNext()) {
            ArgumentDescriptor argument = (ArgumentDescriptor) argumentIterator.next();
            // Arguments are cached too, so an argument object shared by several functions is
            // copied once; its nested class type, if any, goes through e, which may hand back a
            // copy still being filled.
            ArgumentDescriptor cachedArg = (ArgumentDescriptor) cachedMap.get(Integer.valueOf(System.identityHashCode(argument)));
            Object resultArg;
            if (cachedArg != null) {
                resultArg = cachedArg;
            } else {
                ClassDescriptor nestedType = argument.nestedType;
                ArgumentDescriptor newArg = new ArgumentDescriptor(argument.name, argument.type, argument.value, argument.extra,
                        nestedType != null ? e(cache, nestedType) : null);
                cachedMap.put(Integer.valueOf(System.identityHashCode(argument)), newArg);
                resultArg = newArg;
            }
            copiedArguments.add((ArgumentDescriptor) resultArg);
        }

        return copied;
    }

    /**
     * Logging helpers g, h, i, j and o all write under the log tag markdown and join tag and
     * message with a colon; this one logs at debug level.
     */
    public static void g(String tag, String message) {
        Log.d("markdown", tag + ":" + message);
    }

    /**
     * Error-level counterpart of g.
     */
    public static void h(String tag, String message) {
        Log.e("markdown", tag + ":" + message);
    }

    /**
     * Error log with a throwable; the message gets a trailing double colon, so tag A and message B
     * log as A:B:: followed by the stack trace.
     */
    public static void i(String tag, String message, Throwable throwable) {
        Log.e("markdown", tag + ":" + message + "::", throwable);
    }

    /**
     * Error log without a tag part; message M is logged as M:: with the throwable.
     */
    public static void j(String message, Throwable throwable) {
        Log.e("markdown", message + ":" + ":", throwable);
    }

    /**
     * Returns the owner stored by E on this view, or one that ViewTreeLifecycleOwner's lookup
     * finds from it; the result is null when none is set.
     */
    public static final LifecycleOwner k(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "<this>");
        return ViewTreeLifecycleOwner.get(view);
    }

    /**
     * Resolves a JVM getter name for a member tied to a built-in special property. Starting from
     * the property when given an accessor, it takes the first overridden descriptor that
     * ValueTypeMapper.INSTANCE accepts and looks up that descriptor's fully qualified name in the
     * BuiltinSpecialProperties getter-name map. It returns null when no overridden descriptor
     * matches or the name has no entry.
     */
    public static String l(CallableMemberDescriptor descriptor) {
        KotlinBuiltIns.isBuiltIn(descriptor);
        CallableMemberDescriptor overridden = DescriptorUtilsKt.firstOverridden(DescriptorUtilsKt.getPropertyIfAccessor(descriptor), false, ValueTypeMapper.INSTANCE);
        if (overridden == null) {
            return null;
        }
        Name name = BuiltinSpecialProperties.INSTANCE.getPROPERTY_FQ_NAME_TO_JVM_GETTER_NAME_MAP().get(DescriptorUtilsKt.getFqNameSafe(overridden));
        return name != null ? name.asString() : null;
    }

    /**
     * Returns the total and available bytes of the file system holding the directory, as a
     * two-element array in that order, each a block count times the block size: 1000 blocks of
     * 4096 bytes give 4096000. A path that is missing or not a directory is printed to standard
     * output and then thrown as IOException.
     */
    public static long[] m(String str) throws IOException {
        File file = new File(str);
        if (!file.exists() || !file.isDirectory()) {
            System.out.println("Path is invalid or not a directory: " + str);
            throw new IOException("Path is invalid or not a directory: " + str);
        }

        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        long totalSpace = totalBlocks * blockSize;
        long availableSpace = availableBlocks * blockSize;
        return new long[]{totalSpace, availableSpace};
    }


    /**
     * Tells whether a callable is a built-in special property or overrides one. Its short name
     * must first be in the special short-name set; a fully qualified name in the special set
     * together with no value parameters then gives true directly.
     */
    public static boolean n(CallableMemberDescriptor callableMemberDescriptor) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callableMemberDescriptor, "callableMemberDescriptor");
        if (!BuiltinSpecialProperties.INSTANCE.getSPECIAL_SHORT_NAMES().contains(callableMemberDescriptor.getName())) {
            return false;
        }
        if (!CollectionsKt.contains((Iterable) BuiltinSpecialProperties.INSTANCE.getSPECIAL_FQ_NAMES(), DescriptorUtilsKt.fqNameOrNull(callableMemberDescriptor))
                || !callableMemberDescriptor.getValueParameters().isEmpty()) {
            // Otherwise only built-in members can still qualify, through any descriptor they
            // override. The recursion ends at descriptors with no overrides, which return false
            // unless they match directly.
            if (!KotlinBuiltIns.isBuiltIn(callableMemberDescriptor)) {
                return false;
            }
            Collection overriddenDescriptors = callableMemberDescriptor.getOverriddenDescriptors();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(overriddenDescriptors, "getOverriddenDescriptors(...)");
            Iterable iterable = (Iterable) overriddenDescriptors;
            if (!((Collection) iterable).isEmpty()) {
                for (Object item : iterable) {
                    CallableMemberDescriptor it = (CallableMemberDescriptor) item;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(it);
                    if (n(it)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Info-level counterpart of g.
     */
    public static void o(String tag, String message) {
        Log.i("markdown", tag + ":" + message);
    }

    /**
     * Converts a single-bit flag to its bit position: 1 gives 0, 2 gives 1, 8 gives 3 and 256
     * gives 8. Any other value, including 0, combined bits such as 3, or 512, throws
     * IllegalArgumentException.
     */
    public static int p(int type) {
        if (type == 1) {
            type = 0;
        } else if (type == 2) {
            type = 1;
        } else if (type == 4) {
            type = 2;
        } else if (type == 8) {
            type = 3;
        } else if (type == 16) {
            type = 4;
        } else if (type == 32) {
            type = 5;
        } else if (type == 64) {
            type = 6;
        } else if (type == 128) {
            type = 7;
        } else if (type == 256) {
            type = 8;
        } else {
            throw new IllegalArgumentException(String.valueOf("type needs to be >= FIRST and <= LAST, type=" + type));
        }
        return type;
    }

    /**
     * Installs fresh logger instances as the taps of the audio-play and BLE-frame wire-tap
     * registries; each call creates new loggers.
     */
    public static void q() {
        AudioPlayWireTapRegistry.INSTANCE.setTap(new EarphoneWireLogger());
        BleFrameWireTapRegistry.INSTANCE.setTap(new BleWireTapLogger());
    }

    /**
     * Asks the system to install the given APK file from an activity, with any result delivered to
     * it under request code 200. Every exception along the way is printed and swallowed, so the
     * caller gets no failure signal.
     */
    public static void r(Activity context, File apkFile) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        try {
            com.galtavo.transaient.ext.Log.e("InstallUpgrade", "install self " + apkFile.getAbsolutePath());
            Intent intentInstall = new Intent();
            intentInstall.setAction("android.intent.action.VIEW");
            intentInstall.addFlags(268435456);

            Uri apkUri;
            try {
                // The URI from UriUtils is preferred, and the two extra flags are added only on
                // that path; if the conversion throws, a plain file URI is used without them.
                apkUri = UriUtils.file2Uri(apkFile);
                intentInstall.addFlags(1);
                intentInstall.addFlags(2);
            } catch (Exception exception) {
                apkUri = Uri.fromFile(apkFile);
            }

            intentInstall.setDataAndType(apkUri, "application/vnd.android.package-archive");
            PackageManager packageManager = context.getPackageManager();
            kotlin.jvm.internal.Intrinsics.checkNotNull(packageManager);

            // A VIEW intent with the package-archive MIME type is tried first. When no activity
            // resolves it, an INSTALL_PACKAGE intent with the same data is tried, and when neither
            // resolves nothing is started.
            boolean resolveActivityResult = intentInstall.resolveActivity(packageManager) != null;
            if (!resolveActivityResult) {
                intentInstall = new Intent("android.intent.action.INSTALL_PACKAGE");
                intentInstall.addFlags(268435456);
                intentInstall.addFlags(1);
                intentInstall.setDataAndType(apkUri, "application/vnd.android.package-archive");
                if (intentInstall.resolveActivity(context.getPackageManager()) != null) {
                    // The new-task flag is cleared before startActivityForResult because Android
                    // does not deliver a result across a new task; with the flag set the caller
                    // would receive an immediate cancel.
                    intentInstall.setFlags(intentInstall.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivityForResult(intentInstall, 200);
                }
            } else {
                intentInstall.setFlags(intentInstall.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivityForResult(intentInstall, 200);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Tells whether the span covers the range from start to end - 1 in cs, which must be Spanned
     * or the cast fails. For a span at 2..10, start 3 with end 11 gives true because 10 >= 10,
     * while end 12 gives false.
     */
    public static boolean s(int start, int end, CharSequence cs, Object span) {
        Spanned spannedText = (Spanned) cs;
        int spanStart = spannedText.getSpanStart(span);
        int spanEnd = spannedText.getSpanEnd(span);
        return spanStart <= start && spanEnd >= end - 1;
    }

    // Reduces a MAC address to its 12 hex digits in upper case, or null if it is not usable.
    public static final String t(String mac) {
        if (mac == null || StringUtils2.isBlank(mac)) {
            return null;
        }
        String trimmed = StringUtils2.trim(mac).toString();
        if (StringUtils2.equalsIgnoreCase(trimmed, "unknown")) {
            return null;
        }
        // Every non-hex character is dropped, so separators of any kind vanish: aa:bb:cc:dd:ee:ff
        // becomes aabbccddeeff, which has 12 digits and passes. Input that leaves more or fewer
        // digits, such as 12:34, gives null.
        String stripped = new Regex("[^0-9A-Fa-f]").replace(trimmed, "");
        if (stripped.length() != 12) {
            return null;
        }
        // Locale.ROOT keeps the upper-casing independent of the device locale.
        String upper = stripped.toUpperCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(upper, "toUpperCase(...)");
        return upper;
    }

    /**
     * Parses a font-family XML resource into either a provider-based entry or a list of font
     * files. It advances to the first start tag, requires that tag to be font-family and reads the
     * provider attributes. When authority, package and query are all present, the children are
     * skipped and a FontRequest with certificates from B is returned, with fetch strategy 1 and a
     * 500 ms timeout as defaults. Otherwise each font child is read, other children are skipped
     * with G, and null is returned when no font was found.
     */
    public static FontResourcesParserCompat.FamilyResourceEntry u(XmlResourceParser parser, Resources resources) throws IOException, XmlPullParserException {

        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG || type == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }

        // The loop also stops at END_DOCUMENT, so this check is what reports a document with no
        // start tag.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            TypedArray familyAttrs = resources.obtainAttributes(attrs, androidx.core.R.styleable.FontFamily);

            String authority = familyAttrs.getString(androidx.core.R.styleable.FontFamily_fontProviderAuthority);
            String providerPackage = familyAttrs.getString(androidx.core.R.styleable.FontFamily_fontProviderPackage);
            String query = familyAttrs.getString(androidx.core.R.styleable.FontFamily_fontProviderQuery);
            int certsId = familyAttrs.getResourceId(androidx.core.R.styleable.FontFamily_fontProviderCerts, 0);
            int strategy = familyAttrs.getInteger(androidx.core.R.styleable.FontFamily_fontProviderFetchStrategy, 1);
            int timeoutMs = familyAttrs.getInteger(androidx.core.R.styleable.FontFamily_fontProviderFetchTimeout, 500);
            String systemFontFamilyName = familyAttrs.getString(androidx.core.R.styleable.FontFamily_fontProviderSystemFontFamily);
            familyAttrs.recycle();

            if (authority != null && providerPackage != null && query != null) {
                while (parser.next() != XmlPullParser.END_TAG) {
                    G(parser);
                }

                // When certsId is 0, B returns an empty certificate list.
                List certs = B(resources, certsId);
                FontRequest requestSpec = new FontRequest(authority, providerPackage, query, certs);
                return new FontResourcesParserCompat.ProviderResourceEntry(requestSpec, strategy, timeoutMs, systemFontFamilyName);
            }

            List<FontFileResourceEntry> fontFiles = new ArrayList<>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                if (parser.getName().equals("font")) {
                    TypedArray fontAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamilyFont);

                    // For each font attribute the app-namespace value wins when present, otherwise
                    // the android: attribute is read. Weight defaults to 400, and a style value of
                    // 1 marks italic, with 0 as the default.
                    int weightIndex = fontAttrs.hasValue(androidx.core.R.styleable.FontFamilyFont_fontWeight)
                            ? androidx.core.R.styleable.FontFamilyFont_fontWeight
                            : androidx.core.R.styleable.FontFamilyFont_android_fontWeight;
                    int weight = fontAttrs.getInt(weightIndex, 400);

                    int styleIndex = fontAttrs.hasValue(androidx.core.R.styleable.FontFamilyFont_fontStyle)
                            ? androidx.core.R.styleable.FontFamilyFont_fontStyle
                            : androidx.core.R.styleable.FontFamilyFont_android_fontStyle;
                    boolean isItalic = fontAttrs.getInt(styleIndex, 0) == 1;

                    int ttcIndexIndex = fontAttrs.hasValue(androidx.core.R.styleable.FontFamilyFont_ttcIndex)
                            ? androidx.core.R.styleable.FontFamilyFont_ttcIndex
                            : androidx.core.R.styleable.FontFamilyFont_android_ttcIndex;
                    int variationSettingsIndex = fontAttrs.hasValue(androidx.core.R.styleable.FontFamilyFont_fontVariationSettings)
                            ? androidx.core.R.styleable.FontFamilyFont_fontVariationSettings
                            : androidx.core.R.styleable.FontFamilyFont_android_fontVariationSettings;
                    String variationSettings = fontAttrs.getString(variationSettingsIndex);
                    int ttcIndex = fontAttrs.getInt(ttcIndexIndex, 0);

                    int resIdIndex = fontAttrs.hasValue(androidx.core.R.styleable.FontFamilyFont_font)
                            ? androidx.core.R.styleable.FontFamilyFont_font
                            : androidx.core.R.styleable.FontFamilyFont_android_font;
                    int resourceId = fontAttrs.getResourceId(resIdIndex, 0);
                    // The same attribute yields both the resource id and its string form, so each
                    // font entry records both; id 0 means the attribute held no resource.
                    String filePath = fontAttrs.getString(resIdIndex);
                    fontAttrs.recycle();

                    // Consumes the font element's own children so the outer loop resumes after
                    // this font's end tag.
                    while (parser.next() != XmlPullParser.END_TAG) {
                        G(parser);
                    }

                    fontFiles.add(new FontFileResourceEntry(filePath, weight, isItalic, variationSettings, ttcIndex, resourceId));
                } else {
                    G(parser);
                }
            }

            // An empty family yields null rather than an entry with no files.
            return fontFiles.isEmpty()
                    ? null
                    : new FontResourcesParserCompat.FontFamilyFilesResourceEntry(
                    fontFiles.toArray(new FontFileResourceEntry[0]));
        }
        G(parser);
        return null;
    }

    /**
     * Reads an activity or activity-alias element from its start tag to its matching end tag.
     * expanded takes the supportsPictureInPicture attribute, false when absent, and intent filters
     * and meta-data go to lists created on first use.
     */
    public static ExpandableItemState v(XmlResourceParser parser) throws IOException, XmlPullParserException {
        ExpandableItemState headerData = new ExpandableItemState();
        headerData.expanded = false;

        parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        headerData.expanded = parser.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "supportsPictureInPicture", false);

        while (true) {
            int parserEvent = parser.next();
            String currentTagName = parser.getName();
            if (parserEvent == XmlPullParser.END_TAG && (kotlin.jvm.internal.Intrinsics.areEqual("activity", currentTagName) || kotlin.jvm.internal.Intrinsics.areEqual("activity-alias", currentTagName))) {
                return headerData;
            }

            if (parserEvent == XmlPullParser.START_TAG && kotlin.jvm.internal.Intrinsics.areEqual("intent-filter", currentTagName)) {
                if (headerData.items == null) {
                    headerData.items = new ArrayList();
                }
                headerData.items.add(y(parser));
            }

            if (parserEvent == XmlPullParser.START_TAG && kotlin.jvm.internal.Intrinsics.areEqual("meta-data", currentTagName)) {
                if (headerData.subItems == null) {
                    headerData.subItems = new ArrayList();
                }
                headerData.subItems.add(z(parser));
            }
        }
    }

    /**
     * Builds a ManifestInfo from AndroidManifest.xml, opened through the asset manager with resId
     * as the cookie argument. It examines every event until END_DOCUMENT, and try-with-resources
     * closes the parser on return or on an exception.
     */
    public static ManifestInfo w(int resId, Context context) throws IOException, XmlPullParserException {
        ManifestInfo manifestInfo = new ManifestInfo(0);
        try (XmlResourceParser parser = context.getAssets().openXmlResourceParser(resId, "AndroidManifest" + ".xml")) {
            while (true) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (kotlin.jvm.internal.Intrinsics.areEqual("manifest", tagName)) {
                        String packageName = parser.getAttributeValue(null, "package");
                        manifestInfo.packageName = packageName != null ? packageName : "";
                    }

                    if (kotlin.jvm.internal.Intrinsics.areEqual("uses-sdk", tagName)) {
                        ManifestInfo.UsesSdk sdkInfo = new ManifestInfo.UsesSdk();
                        sdkInfo.minSdkVersion = parser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "minSdkVersion", 0);
                        manifestInfo.usesSdk = sdkInfo;
                    }

                    if (kotlin.jvm.internal.Intrinsics.areEqual("uses-permission", tagName) || kotlin.jvm.internal.Intrinsics.areEqual("uses-permission-sdk-23", tagName) || kotlin.jvm.internal.Intrinsics.areEqual("uses-permission-sdk-m", tagName)) {
                        List permissions = (List) manifestInfo.permissions;
                        ManifestInfo.Permission permission = new ManifestInfo.Permission();
                        // maxSdkVersion defaults to Integer.MAX_VALUE, meaning no upper bound, and
                        // the attribute overwrites it when present.
                        permission.maxSdkVersion = Integer.MAX_VALUE;
                        permission.name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        permission.maxSdkVersion = parser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxSdkVersion", Integer.MAX_VALUE);
                        permission.usesPermissionFlags = parser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "usesPermissionFlags", 0);
                        permissions.add(permission);
                    }

                    // Every package tag adds its android:name to queries, an empty string when
                    // absent.
                    if (kotlin.jvm.internal.Intrinsics.areEqual("package", tagName)) {
                        String packageNames = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        ((List) manifestInfo.queries).add(packageNames != null ? packageNames : "");
                    }

                    if (kotlin.jvm.internal.Intrinsics.areEqual("application", tagName)) {
                        // The application class name defaults to empty and
                        // requestLegacyExternalStorage to false.
                        com.bumptech.glide.manager.r_2 applicationInfo = new com.bumptech.glide.manager.r_2(3);
                        String applicationName = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        applicationInfo.className = applicationName != null ? applicationName : "";
                        applicationInfo.requestLegacyExternalStorage = parser.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "requestLegacyExternalStorage", false);
                        manifestInfo.application = applicationInfo;
                    }

                    // The activity, service, receiver and provider handlers consume their whole
                    // subtree, so nested tags such as meta-data inside them never reach this loop.
                    if (kotlin.jvm.internal.Intrinsics.areEqual("activity", tagName) || kotlin.jvm.internal.Intrinsics.areEqual("activity-alias", tagName)) {
                        ((List) manifestInfo.activities).add(v(parser));
                    }

                    if (kotlin.jvm.internal.Intrinsics.areEqual("service", tagName)) {
                        ((List) manifestInfo.services).add(A(parser));
                    }

                    if (kotlin.jvm.internal.Intrinsics.areEqual("receiver", tagName)) {
                        ((List) manifestInfo.receivers).add(x(parser));
                    }

                    // Provider elements are skipped entirely with G.
                    if (kotlin.jvm.internal.Intrinsics.areEqual("provider", tagName)) {
                        G(parser);
                    }

                    // Only meta-data reaching this loop is stored, and only after an application
                    // tag has been seen; any meta-data met before that is dropped.
                    if (kotlin.jvm.internal.Intrinsics.areEqual("meta-data", tagName) && manifestInfo.application != null) {
                        if (((com.bumptech.glide.manager.r_2) manifestInfo.application).metaData == null) {
                            ((com.bumptech.glide.manager.r_2) manifestInfo.application).metaData = new ArrayList();
                        }
                        ((List) ((com.bumptech.glide.manager.r_2) manifestInfo.application).metaData).add(z(parser));
                    }
                }

                // The advance comes after handling, so the parser's initial event is examined
                // before the first next call.
                if (parser.next() == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            }
            return manifestInfo;
        }
    }

    /**
     * Reads a receiver element the same way A reads a service: its name (empty when absent) and
     * permission attributes, then intent filters and meta-data until the closing receiver tag.
     */
    public static MediaItemInfo x(XmlResourceParser parser) throws IOException, XmlPullParserException {
        MediaItemInfo metaNode = new MediaItemInfo();
        metaNode.title = "";
        String name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        if (name != null) {
            metaNode.title = name;
        }

        metaNode.url = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "permission");

        while (true) {
            int type = parser.next();
            String tag = parser.getName();
            if (type == XmlPullParser.END_TAG && kotlin.jvm.internal.Intrinsics.areEqual("receiver", tag)) {
                return metaNode;
            }

            if (type == XmlPullParser.START_TAG && kotlin.jvm.internal.Intrinsics.areEqual("intent-filter", tag)) {
                if (metaNode.items == null) {
                    metaNode.items = new ArrayList();
                }
                metaNode.items.add(y(parser));
            }

            if (type == XmlPullParser.START_TAG && kotlin.jvm.internal.Intrinsics.areEqual("meta-data", tag)) {
                if (metaNode.extraItems == null) {
                    metaNode.extraItems = new ArrayList();
                }
                metaNode.extraItems.add(z(parser));
            }
        }
    }

    /**
     * Collects action names into items and category names into extraItems until the intent-filter
     * event with code 3; a missing name attribute adds null. Other child tags are ignored. The
     * lists are used without null checks, so ResultHolder has to provide them.
     */
    public static ResultHolder y(XmlResourceParser allFilter) throws IOException, XmlPullParserException {
        ResultHolder mainNode = new ResultHolder();
        while (true) {
            int tDarkIcon = allFilter.next();
            String hasLegacyMenuInflated = allFilter.getName();
            if (tDarkIcon == 3 && kotlin.jvm.internal.Intrinsics.areEqual("intent-filter", hasLegacyMenuInflated)) {
                break;
            }
            if (tDarkIcon == 2) {
                if (kotlin.jvm.internal.Intrinsics.areEqual("action", hasLegacyMenuInflated)) {
                    mainNode.items.add(allFilter.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
                } else if (kotlin.jvm.internal.Intrinsics.areEqual("category", hasLegacyMenuInflated)) {
                    mainNode.extraItems.add(allFilter.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
                }
            }
        }
        return mainNode;
    }

    /**
     * Reads the name, value and resource attributes of a meta-data tag without moving the parser,
     * so its end tag is left to the caller's loop, which ignores it. The resource id is 0 when
     * absent, and name and value may be null.
     */
    public static SegmentInfo z(XmlResourceParser parser) {
        SegmentInfo metaData = new SegmentInfo();
        metaData.text = "";
        metaData.text = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        metaData.id = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "value");
        metaData.index = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "resource", 0);

        return metaData;
    }

    /**
     * The only abstract member; every other member is static and needs no instance.
     */
    public abstract String a();
}
