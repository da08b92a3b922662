/*
 * Bundles many unrelated helpers into one class: each constructor fixes an integer type and fills
 * the three Object slots first, second and third with values for that type, and each method casts
 * the slots back to the types it expects. The type groups cover a DES string encrypter, a
 * last-location lookup, constraint-layout measuring, three image sources for header sniffing and
 * bitmap decoding, a key-based result map, a grouping collector, an object pool, and a device and
 * app report. onDone, decodeBitmap, getImageType and toString switch on type; the other methods
 * assume one constructor's slot layout. Calling a method on a holder built for another type fails
 * with ClassCastException or reads unrelated values.
 */
package app.beauty;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.y0_2;
import androidx.constraintlayout.core.PriorityGoalRow;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;
import androidx.core.util.Pools;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.n_2;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.galtavo.transaient.ui.device.set.wallpapers.CropImageView;

import archive.EntryTable;

import async.ByteList;
import async.ByteSink;
import okhttp3.FormBody;

import bitmap.BitmapHolder;
import bitmap.BoundsBox;
import bitmap.RewindableStream;

import callback.DoneCallback;
import callback.WriteReadyCallback;

import crop.CropTask;

import descriptors.ClassifierInfo;

import com.blankj.utilcode.util.DeviceUtils;

import engine.ResourceHolder;

import functions.Consumer;
import functions.Mapper;

import handlers.ReadCallback;

import http.QueryParser;

import imageheader.HeaderParsers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import loading.BufferTypeReader;
import loading.DescriptorTypeReader;
import loading.LoadOptions;

import measure.MeasureState;

import pool.BitmapRecycler;
import pool.ByteArrayCache;

import pooling.Cleaner;
import pooling.Creator;
import pooling.PoolItem;

import ranges.IndexRange;

import regex.Splitter;

import resetters.TypedCleaner;

import resolve.Resolver;

import rom.RomInfo;

import scopes.ValueScope;

import streams.Buffers;
import streams.ByteBufferInputStream;
import streams.SourceStream;

import text.TextStyle;

import transcode.Transcoder;

import unnamed.StringHelpers;

import widgets.LayoutWidget;
import widgets.SizeBehaviour;

/**
 * Holder whose behaviour depends on {@code type}; the three slots keep values specific to that type.
 */
public final class TaggedHolder implements Transcoder, Pools.Pool, WriteReadyCallback, DoneCallback, Consumer {
    /**
     * Shared holder of type 0, set lazily by getInstance; volatile so a thread that reads it
     * non-null sees a fully constructed object under double-checked locking.
     */
    public static volatile TaggedHolder instance;
    public static TaggedHolder cachedInstance;
    /**
     * Set once in every constructor and never changed; it picks the branch in onDone,
     * decodeBitmap, getImageType and toString.
     */
    public final int type;
    /**
     * The meaning of third, first and second depends entirely on type, so a maintainer adding a
     * method must check which constructor produced the holder before casting any slot.
     */
    public Object third;
    public Object first;
    public Object second;

    /**
     * Stores the three values exactly as given under a caller-chosen type; types 5 and 14 are
     * reached through this constructor or the next one.
     */
    public TaggedHolder(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Same as the constructor above, but the arguments land in a different order: the first
     * argument goes into third and the second into first, so mixing up the two overloads silently
     * swaps slots.
     */
    public TaggedHolder(Object third, Object first, Object second, int type, int variant) {
        this.type = type;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * Type 16: the file goes into first, second gets a fresh e_2 whose a and b are set to 0, and
     * third a new EntryTable built with 1.
     */
    public TaggedHolder(File first) {
        type = 16;
        this.first = first;
        androidx.multidex.e_2 entry = new androidx.multidex.e_2();
        entry.a = 0L;
        entry.b = 0L;
        second = entry;
        third = new EntryTable(1);
    }

    /**
     * Type 11: copies three entries of the map by key into the slots, status into first, result
     * into second and memo into third; other keys are ignored, a null map leaves all three slots
     * null, and a non-String value for one of these keys throws ClassCastException.
     */
    public TaggedHolder(Map map) {
        type = 11;
        if (map != null) {
            for (String key : (Set<String>) map.keySet()) {
                // TextUtils.equals tolerates a null key, so a null entry in the key set is skipped
                // instead of throwing.
                if (TextUtils.equals(key, "resultStatus")) {
                    first = (String) map.get(key);
                    continue;
                }
                if (TextUtils.equals(key, "result")) {
                    second = (String) map.get(key);
                    continue;
                }
                if (TextUtils.equals(key, "memo")) {
                    third = (String) map.get(key);
                }
            }
        }
    }

    /**
     * Type 22: keeps the text as a char array and the style, and measures the text once with a
     * Paint using the style's typeface and size; a null string throws NullPointerException at
     * toCharArray.
     */
    public TaggedHolder(String s, TextStyle style) {
        type = 22;
        first = s.toCharArray();
        second = style;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the bounds are measured as antialiased text would be
        // drawn.
        Paint paint = new Paint(1);
        paint.setTypeface(style.typeface);
        paint.setTextSize(style.textSize);
        Rect rect = new Rect();
        paint.getTextBounds(s, 0, s.length(), rect);
        // The box holds left, top, width and height taken from the measured Rect; for bounds left
        // 2, top -20, right 50, bottom 5, the box gets 2, -20, 48 and 25.
        third = new BoundsBox(1, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Type 10: note the parameter order, the second argument is stored in third and the third
     * argument in second.
     */
    public TaggedHolder(GradientDrawable first, TypedArray third, TypedArray second) {
        type = 10;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Type 20: only the resolver is checked for null; the scope may be null, and third starts as
     * an empty ConcurrentHashMap so it may be filled from several threads.
     */
    public TaggedHolder(Resolver first, ValueScope second) {
        type = 20;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(first, "resolver");
        this.first = first;
        this.second = second;
        third = new ConcurrentHashMap<>();
    }

    /**
     * Type 2: first is left null, so toString for this type prints no array entries until first is
     * set elsewhere.
     */
    public TaggedHolder(PriorityGoalRow third, PriorityGoalRow second) {
        type = 2;
        this.third = third;
        this.second = second;
    }

    /**
     * Type 0: first holds the key text and second the IV bytes for initCipher; DES/CBC needs an
     * 8-byte key and an 8-byte IV. A failure here is swallowed, and encrypt calls initCipher again
     * before each use.
     */
    public TaggedHolder(byte[] second) {
        type = 0;
        first = "KEY_HERE";
        this.second = second;
        try {
            initCipher();
        } catch (Exception e) {
            // the cipher is created again on first use
        }
    }

    /**
     * Type 18: only the argument range is null-checked; the list array and the Method may be null.
     */
    public TaggedHolder(IndexRange first, List[] second, Method third) {
        type = 18;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(first, "argumentRange");
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Type 19: descriptor and argument list are both null-checked, while the nested holder in
     * third may be null.
     */
    public TaggedHolder(ClassifierInfo first, List second, TaggedHolder third) {
        type = 19;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(first, "classifierDescriptor");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(second, "arguments");
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Type 1: getLastLocation reads the LocationManager from second; first keeps the context and
     * third a new y0_2.
     */
    public TaggedHolder(Context first, LocationManager second) {
        type = 1;
        third = new y0_2();
        this.first = first;
        this.second = second;
    }

    /**
     * Type 3: first is the list refilled by collectMatchConstraintWidgets, second the single
     * MeasureState reused by every measureWidget call, and third the container that solveLayout
     * solves.
     */
    public TaggedHolder(ConstraintWidgetContainer third) {
        type = 3;
        first = new ArrayList<>();
        second = new MeasureState();
        this.third = third;
    }

    /**
     * Type 6: the cache and parser list are checked before the stream is wrapped; a null one
     * throws NullPointerException with a generic message before first is set. first is an n_2
     * built from the stream and cache, whose b field the type-6 branches read as a
     * RewindableStream.
     */
    public TaggedHolder(ByteArrayCache second, SourceStream stream, List third) {
        type = 6;
        if (second == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.second = second;
        if (third == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.third = third;
        first = new n_2(stream, second);
    }

    /**
     * Type 7 uses a different layout from type 6: the cache is in first, the parser list in second
     * and an n_2 over the file descriptor in third. The default branches of decodeBitmap and
     * getImageType rely on exactly this layout.
     */
    public TaggedHolder(ParcelFileDescriptor descriptor, List second, ByteArrayCache first) {
        type = 7;
        if (first == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.first = first;
        if (second == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.second = second;
        third = new n_2(descriptor);
    }

    /**
     * Double-checked locking: the unsynchronized check avoids the lock once the holder exists, and
     * the second check under the lock keeps two racing threads from both building one.
     */
    public static TaggedHolder getInstance() {
        if (instance == null) {
            synchronized (TaggedHolder.class) {
                if (instance == null) {
                    // The IV bytes are the UTF-8 encoding of a fixed string, so every caller of
                    // getInstance encrypts with the same key and IV.
                    instance = new TaggedHolder("KEY_HERE".getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return instance;
    }

    /**
     * Pushes the pending ByteList into the sink each time it reports it can accept data; a partial
     * write leaves the rest for the next callback.
     */
    @Override
    public final void onWriteReady() {
        ((ByteSink) first).write((ByteList) second);
        // Completion is reported only once nothing remains and a DoneCallback exists; clearing the
        // sink's write-ready callback first stops further write events from reaching this holder
        // after onDone.
        if (((ByteList) second).remaining == 0 && (DoneCallback) third != null) {
            ((ByteSink) first).setWriteReadyCallback(null);
            ((DoneCallback) third).onDone(null);
        }
    }

    /**
     * Groups values into a map of collections: third maps the element to its key, first creates
     * the collection for a new key and second maps the element to the value added. With a length
     * key mapper, identity value mapper and element abc, the key is 3; if the map has no entry for
     * 3, first.apply(3) makes one and abc is added. Duplicate keys keep adding to the same
     * collection.
     */
    @Override
    public final void accept(Object o, Object o2) {
        Map map = (Map) o;
        Object key = ((Mapper) third).apply(o2);
        Collection collection = (Collection) map.get(key);
        if (collection == null) {
            collection = (Collection) ((Mapper) first).apply(key);
            map.put(key, collection);
        }
        collection.add(((Mapper) second).apply(o2));
    }

    /**
     * Takes an object from the pool in third, falling back to the Creator in first when the pool
     * is empty; the new object is logged only if verbose logging is on for the FactoryPools tag.
     */
    @Override
    public final Object acquire() {
        Object result = ((Pools.Pool) third).acquire();
        if (result == null) {
            result = ((Creator) first).create();
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + String.valueOf(result.getClass()));
            }
        }
        // Clears the released flag so that release, which sets it again, can mark the item as back
        // in the pool.
        if (result instanceof PoolItem) {
            ((PoolItem) result).getVerifier().released = false;
        }
        return result;
    }

    /**
     * Creates the DES/CBC cipher once; the key is taken from {@code first}, the IV from {@code second}.
     */
    public final synchronized void initCipher() {
        // The cipher is built only when third is still null; synchronized keeps two first callers
        // from each creating one. It is set up for encryption only, with PKCS5 padding.
        if ((Cipher) third == null) {
            IvParameterSpec spec = new IvParameterSpec((byte[]) second);
            SecretKeySpec key = new SecretKeySpec(((String) first).getBytes(), "DES");
            try {
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                third = cipher;
                cipher.init(Cipher.ENCRYPT_MODE, key, spec);
            } catch (NoSuchAlgorithmException e) {
                // Each checked exception from cipher setup is rethrown unchecked, so callers such
                // as encrypt and the type-0 constructor catch a plain RuntimeException.
                throw new RuntimeException(e);
            } catch (NoSuchPaddingException e) {
                throw new RuntimeException(e);
            } catch (InvalidAlgorithmParameterException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
                throw new RuntimeException(e);
            }
        }
        // Guarantees callers that third holds a Cipher when this method returns normally.
        if ((Cipher) third == null) {
            throw new NullPointerException("cipher is null");
        }
    }

    /**
     * Completion handler with two roles: type 14 parses a finished request body into form
     * parameters and reports through a DoneCallback in first, and every other type passes the
     * collected ByteList in second to a ReadCallback in first.
     */
    @Override
    public final void onDone(Exception e) {
        switch (type) {
            case 14:
                // An incoming error is forwarded unchanged and the body in second is not read.
                if (e != null) {
                    ((DoneCallback) first).onDone(e);
                } else {
                    try {
                        FormBody body = (FormBody) this.third;
                        ByteList list = (ByteList) this.second;
                        // The whole list is read as text before it is recycled, and the parse
                        // afterwards works only on that string.
                        String s = list.readString(null);
                        list.recycle();
                        // The text is split by QueryParser with & as separator and decoded with
                        // its query decoder, and the result replaces the body's parameters; any
                        // exception from reading or parsing goes to the same callback as an error.
                        body.parameters = QueryParser.parse(s, "&", false, QueryParser.queryDecoder);
                        ((DoneCallback) first).onDone(null);
                    } catch (Exception e1) {
                        ((DoneCallback) first).onDone(e1);
                    }
                }
                return;
            // For every type other than 14, a success hands the ByteList itself to the callback
            // without copying it.
            default:
                if (e != null) {
                    ((ReadCallback) first).onResult(e, null);
                } else {
                    // An exception thrown by the callback while handling the success result is
                    // passed back to that callback as an error result.
                    try {
                        ((ReadCallback) first).onResult(null, (ByteList) this.second);
                    } catch (Exception e1) {
                        ((ReadCallback) first).onResult(e1, null);
                    }
                }
                return;
        }
    }

    /**
     * Converts a drawable resource by its concrete class: a BitmapDrawable's bitmap is wrapped
     * with the recycler from first and transcoded by second, a GifDrawable resource goes whole to
     * third, and any other drawable yields null.
     */
    @Override
    public final ResourceHolder transcode(ResourceHolder resource, LoadOptions options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            Transcoder bitmapTranscoder = (Transcoder) this.second;
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmapTranscoder.transcode(BitmapHolder.obtain((BitmapRecycler) first, bitmap), options);
        }
        if (drawable instanceof GifDrawable) {
            return ((Transcoder) third).transcode(resource, options);
        }
        return null;
    }

    /**
     * Decodes the image held by the type 5, 6 or 7 layout; options pass straight through to
     * BitmapFactory, so a bounds-only options object yields null with the sizes filled in.
     */
    public final Bitmap decodeBitmap(BitmapFactory.Options options) {
        switch (type) {
            case 5:
                {
                    // The buffer is rewound first so decoding starts at byte 0, even after
                    // getImageType or an earlier decode has moved its position.
                    ByteBuffer buffer = Buffers.rewind((ByteBuffer) this.first);
                    return BitmapFactory.decodeStream(new ByteBufferInputStream(buffer), null, options);
                }
            case 6:
                {
                    RewindableStream stream = (RewindableStream) ((n_2) this.first).b;
                    // reset() moves the stream back so the bytes already read, for example by
                    // getImageType, are read again by the decoder.
                    stream.reset();
                    return BitmapFactory.decodeStream(stream, null, options);
                }
            default:
                // Any type other than 5 and 6 is treated as the type-7 layout and decoded from the
                // file descriptor that c() of the n_2 in third returns.
                return BitmapFactory.decodeFileDescriptor(((n_2) third).c().getFileDescriptor(), null, options);
        }
    }

    /**
     * Encrypts the string's default-charset bytes with the shared cipher and returns one line of
     * Base64. Null or empty input gives an empty string, and any failure returns the input
     * unchanged after printing the stack trace.
     */
    public final String encrypt(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }
        try {
            initCipher();
            // PKCS5 pads to whole 8-byte blocks, so 5 input bytes give 8 cipher bytes and 12
            // Base64 characters, while 8 input bytes give 16 cipher bytes and 24 characters.
            // doFinal returns the cipher to its initialized state, so the same text always
            // encrypts to the same output.
            return Base64.encodeToString(((Cipher) third).doFinal(dataStr.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return dataStr;
        }
    }

    /**
     * Sniffs the image format from the same source decodeBitmap reads, so it can run before
     * decoding; note that the parser list sits in second for types 5 and 7 but in third for type
     * 6.
     */
    public final ImageHeaderParser.ImageType getImageType() throws IOException {
        switch (type) {
            case 5:
                {
                    List parsers = (List) this.second;
                    ByteBuffer buffer = Buffers.rewind((ByteBuffer) this.first);
                    // A null buffer from rewind is reported as UNKNOWN instead of being passed to
                    // the parsers; the reader starts at offset 0.
                    return buffer == null ? ImageHeaderParser.ImageType.UNKNOWN
                            : HeaderParsers.getTypeWithReader(parsers, new BufferTypeReader(buffer, 0));
                }
            case 6:
                {
                    List parsers = (List) this.third;
                    RewindableStream stream = (RewindableStream) ((n_2) this.first).b;
                    // The stream is reset before sniffing, so it reads from the same start point
                    // decodeBitmap resets to.
                    stream.reset();
                    return HeaderParsers.getTypeFromStream((ByteArrayCache) this.second, stream, parsers);
                }
            default:
                {
                    // The type-7 layout: parsers from second, the n_2 over the descriptor from
                    // third and the byte cache from first feed a descriptor-based reader.
                    List parsers = (List) this.second;
                    n_2 rewinder = (n_2) this.third;
                    ByteArrayCache cache = (ByteArrayCache) this.first;
                    return HeaderParsers.getTypeWithReader(parsers, new DescriptorTypeReader(rewinder, cache));
                }
        }
    }

    /**
     * Returns null when the provider is disabled, when the manager has no fix, or when the lookup
     * throws, for example without location permission; the exception is only logged at debug
     * level.
     */
    public final Location getLastLocation(String provider) {
        try {
            if (((LocationManager) second).isProviderEnabled(provider)) {
                return ((LocationManager) second).getLastKnownLocation(provider);
            }
        } catch (Exception e) {
            Log.d("TwilightManager", "Failed to get last known location", e);
        }
        return null;
    }

    /**
     * Measures one widget through the shared MeasureState in second: it copies the widget's
     * behaviours and current size in, calls the measurer, then copies the measured size and
     * baseline back to the widget. Because the state object is shared, only one measurement may
     * run on a holder at a time.
     */
    public final boolean measureWidget(int mode, LayoutWidget widget, BasicMeasure.Measurer measurer) {
        MeasureState measureState = (MeasureState) this.second;
        SizeBehaviour[] behaviours = widget.dimensionBehaviors;
        measureState.horizontalBehavior = behaviours[0];
        measureState.verticalBehavior = behaviours[1];
        measureState.width = widget.getWidthValue();
        ((MeasureState) this.second).height = widget.getHeightValue();
        MeasureState current = (MeasureState) this.second;
        // measured is cleared and the mode recorded so the measurer starts from a known state; the
        // return value is whatever measured holds afterwards.
        current.measured = false;
        current.measureType = mode;
        SizeBehaviour horizontal = current.horizontalBehavior;
        SizeBehaviour matchConstraint = SizeBehaviour.MATCH_CONSTRAINT;
        boolean horizontalMatch = horizontal == matchConstraint;
        boolean verticalMatch = current.verticalBehavior == matchConstraint;
        // A ratio counts only when that dimension matches constraints and dimensionRatio is
        // positive.
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f;
        SizeBehaviour fixed = SizeBehaviour.FIXED;
        int[] defaults = widget.matchConstraintDefaults;
        // A ratio dimension whose default is 4 is passed to the measurer as FIXED. For a
        // horizontal MATCH_CONSTRAINT with ratio 1.5 and default 4, the measurer sees FIXED; with
        // default 0 it still sees MATCH_CONSTRAINT. Only the copy in the state changes, not the
        // widget's own behaviours array.
        if (horizontalRatio && defaults[0] == 4) {
            current.horizontalBehavior = fixed;
        }
        if (verticalRatio && defaults[1] == 4) {
            current.verticalBehavior = fixed;
        }
        measurer.measure(widget, current);
        // The measured width and height overwrite the widget's size even when the measurer left
        // measured false.
        widget.setWidthValue(((MeasureState) this.second).measuredWidth);
        widget.setHeightValue(((MeasureState) this.second).measuredHeight);
        MeasureState measured = (MeasureState) this.second;
        widget.baselineDistance = measured.baselineDistance;
        widget.setBaselineValue(measured.baseline);
        MeasureState finished = (MeasureState) this.second;
        // measureType goes back to 0 after each call, so a value set by this call does not carry
        // into the next one.
        finished.measureType = 0;
        return finished.measured;
    }

    /**
     * Reports a failed crop save: a message with code 1002 and the task's result goes to the
     * view's save handler, then the bitmap is recycled unless that already happened, and the
     * owner's saving flag is cleared so another save can start.
     */
    public final void onSaveFailed(Throwable e) {
        Message.obtain(CropImageView.saveHandler, 1002, ((CropTask) third).result).sendToTarget();
        if (!((CropTask) third).bitmap.isRecycled()) {
            ((CropTask) third).bitmap.recycle();
        }
        ((CropTask) third).owner.saving = false;
    }

    /**
     * Sizes the given container and then solves the container held in third, which may be a
     * different object.
     */
    public final void solveLayout(ConstraintWidgetContainer container, int optimizationLevel, int width, int height) {
        int savedMinWidth = container.e0;
        int savedMinHeight = container.f0;
        // e0 and f0 are zeroed while the width and height are set, then restored; a negative saved
        // value comes back as 0, so -5 becomes 0 while 12 stays 12.
        container.e0 = 0;
        container.f0 = 0;
        container.setWidthValue(width);
        container.setHeightValue(height);
        if (savedMinWidth < 0) {
            container.e0 = 0;
        } else {
            container.e0 = savedMinWidth;
        }
        if (savedMinHeight < 0) {
            container.f0 = 0;
        } else {
            container.f0 = savedMinHeight;
        }
        ConstraintWidgetContainer layout = (ConstraintWidgetContainer) this.third;
        // z0 takes the optimization level before S() is called on the container in third.
        layout.z0 = optimizationLevel;
        layout.S();
    }

    /**
     * Rebuilds the list in first from the container's w0 children, keeping each child with
     * MATCH_CONSTRAINT in either dimension: [FIXED, MATCH_CONSTRAINT] is kept and [FIXED, FIXED]
     * is not.
     */
    public final void collectMatchConstraintWidgets(ConstraintWidgetContainer container) {
        ((ArrayList) first).clear();
        int size = container.w0.size();
        for (int i = 0; i < size; i++) {
            LayoutWidget widget = (LayoutWidget) container.w0.get(i);
            SizeBehaviour[] behaviours = widget.dimensionBehaviors;
            SizeBehaviour horizontal = behaviours[0];
            SizeBehaviour matchConstraint = SizeBehaviour.MATCH_CONSTRAINT;
            if (horizontal == matchConstraint || behaviours[1] == matchConstraint) {
                ((ArrayList) first).add(widget);
            }
        }
        // y0.b is set to true after every scan, even when no child was added.
        container.y0.b = true;
    }

    /**
     * Returns an object to the pool in third after marking a PoolItem as released; second must be
     * a TypedCleaner, and for every kind except 18 the object is cleared as a List first, so it
     * must be a List.
     */
    @Override
    public final boolean release(Object o) {
        if (o instanceof PoolItem) {
            ((PoolItem) o).getVerifier().released = true;
        }
        switch (((TypedCleaner) (Cleaner) second).kind) {
            case 18:
                break;
            default:
                ((List) o).clear();
                break;
        }
        // The result is the pool's own answer, typically false when it has no room for the object.
        return ((Pools.Pool) third).release(o);
    }

    /**
     * Builds a text form for types 2, 11 and 21; every other type falls back to Object.toString.
     */
    @Override
    public final String toString() {
        int kind = type;
        int i = 0;
        switch (kind) {
            case 2:
                {
                    androidx.constraintlayout.core.g_2 variable = (androidx.constraintlayout.core.g_2) this.first;
                    String s = "[ ";
                    if (variable != null) {
                        // The loop reads exactly nine entries of h, so h must hold at least nine
                        // values whenever first is non-null.
                        for (; i < 9; i++) {
                            s = androidx.core.content.f_2.w(s)
                                    .append(((androidx.constraintlayout.core.g_2) this.first).h[i]).append(" ").toString();
                        }
                    }
                    return StringHelpers.concat(s, "] ").append((androidx.constraintlayout.core.g_2) this.first).toString();
                }
            case 11:
                // The fields are written in the order status, memo, result, not in the slot order
                // first, second, third.
                return StringHelpers.appendAll(new StringBuilder("resultStatus={").append((String) this.first).append("};memo={")
                        .append((String) this.third).append("};result={"), (String) this.second, "}");
            case 21:
                {
                    // report of the head entries, ROM, device and app data, the tail entries and the head line again
                    StringBuilder builder = new StringBuilder();
                    // The same head line opens and closes the report, with the value in first
                    // inside it.
                    String head = "************* " + (String) this.first + " Head ****************\n";
                    builder.append(head);
                    // second and third are LinkedHashMaps, so their entries print in insertion
                    // order, one key: value line each.
                    for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.second).entrySet()) {
                        androidx.core.content.f_2.B(builder, (String) entry.getKey(), ": ", (String) entry.getValue(),
                                "\n");
                    }
                    StringBuilder romBuilder = builder.append("Rom Info           : ");
                    String manufacturer = "unknown";
                    // ROM details are kept in the static DeviceUtils.romInfo, so detection below
                    // runs only while it is null; later reports reuse the stored object.
                    RomInfo romInfo = DeviceUtils.romInfo;
                    String versionName = "";
                    if (romInfo == null) {
                        // The new RomInfo is stored before detection so the branches below can
                        // fill in its name and version through the static field.
                        DeviceUtils.romInfo = new RomInfo(17, 0);
                        String brand;
                        try {
                            // Brand and manufacturer are lowercased with the default locale before
                            // matching; an empty value or any Throwable leaves unknown.
                            String rawBrand = Build.BRAND;
                            if (!TextUtils.isEmpty(rawBrand)) {
                                kotlin.jvm.internal.Intrinsics.checkNotNull(rawBrand);
                                Locale locale = Locale.getDefault();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
                                brand = rawBrand.toLowerCase(locale);
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(brand, "this as java.lang.String).toLowerCase(locale)");
                            } else {
                                brand = "unknown";
                            }
                        } catch (Throwable e) {
                            brand = "unknown";
                        }
                        try {
                            String rawManufacturer = Build.MANUFACTURER;
                            if (!TextUtils.isEmpty(rawManufacturer)) {
                                kotlin.jvm.internal.Intrinsics.checkNotNull(rawManufacturer);
                                Locale locale = Locale.getDefault();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
                                String lowered = rawManufacturer.toLowerCase(locale);
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowered, "this as java.lang.String).toLowerCase(locale)");
                                manufacturer = lowered;
                            }
                        } catch (Throwable e) {
                            // the manufacturer stays "unknown"
                        }
                        String[] emuiNames = DeviceUtils.EMUI_NAMES;
                        // Each branch checks brand and manufacturer against the first one or two
                        // entries of a DeviceUtils name list; Arrays.copyOf pads with null if the
                        // list is shorter. The first match wins, sets the name to the list's first
                        // entry, and most of the early branches read that ROM's version property.
                        if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(emuiNames, 1))) {
                            RomInfo info = DeviceUtils.romInfo;
                            if (info != null) {
                                info.name = emuiNames[0];
                            }
                            String emuiVersion = DeviceUtils.getSystemProperty("ro.build.version.emui");
                            // The version property is split at underscores: a value like
                            // Name_11.0.0 stores 11.0.0, and a value with no underscore is stored
                            // whole.
                            String[] parts = (String[]) new Splitter("_").split(emuiVersion).toArray(new String[0]);
                            if (parts.length > 1) {
                                RomInfo target = DeviceUtils.romInfo;
                                if (target != null) {
                                    target.version = parts[1];
                                }
                            } else {
                                RomInfo target = DeviceUtils.romInfo;
                                if (target != null) {
                                    target.version = emuiVersion;
                                }
                            }
                            romInfo = DeviceUtils.romInfo;
                        } else {
                            String[] vivoNames = DeviceUtils.VIVO_NAMES;
                            if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(vivoNames, 1))) {
                                RomInfo info = DeviceUtils.romInfo;
                                if (info != null) {
                                    info.name = vivoNames[0];
                                }
                                if (info != null) {
                                    info.version = DeviceUtils.getSystemProperty("ro.vivo.os.build.display.id");
                                }
                                romInfo = DeviceUtils.romInfo;
                            } else {
                                String[] incrementalNames = DeviceUtils.INCREMENTAL_NAMES;
                                if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(incrementalNames, 1))) {
                                    RomInfo info = DeviceUtils.romInfo;
                                    if (info != null) {
                                        info.name = incrementalNames[0];
                                    }
                                    if (info != null) {
                                        info.version = DeviceUtils.getSystemProperty("ro.build.version.incremental");
                                    }
                                    romInfo = DeviceUtils.romInfo;
                                } else {
                                    String[] oppoNames = DeviceUtils.OPPO_NAMES;
                                    if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(oppoNames, 1))) {
                                        RomInfo info = DeviceUtils.romInfo;
                                        if (info != null) {
                                            info.name = oppoNames[0];
                                        }
                                        if (info != null) {
                                            info.version = DeviceUtils.getSystemProperty("ro.build.version.opporom");
                                        }
                                        romInfo = DeviceUtils.romInfo;
                                    } else {
                                        String[] letvNames = DeviceUtils.LETV_NAMES;
                                        // This branch and several later ones pass two names to the
                                        // match instead of one.
                                        if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(letvNames, 2))) {
                                            RomInfo info = DeviceUtils.romInfo;
                                            if (info != null) {
                                                info.name = letvNames[0];
                                            }
                                            if (info != null) {
                                                info.version = DeviceUtils.getSystemProperty("ro.letv.release.version");
                                            }
                                            romInfo = DeviceUtils.romInfo;
                                        } else {
                                            String[] uiVersionNames = DeviceUtils.UI_VERSION_NAMES;
                                            if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(uiVersionNames, 2))) {
                                                RomInfo info = DeviceUtils.romInfo;
                                                if (info != null) {
                                                    info.name = uiVersionNames[0];
                                                }
                                                if (info != null) {
                                                    info.version = DeviceUtils.getSystemProperty("ro.build.uiversion");
                                                }
                                                romInfo = DeviceUtils.romInfo;
                                            } else {
                                                String[] miFavorNames = DeviceUtils.MIFAVOR_NAMES;
                                                if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(miFavorNames, 1))) {
                                                    RomInfo info = DeviceUtils.romInfo;
                                                    if (info != null) {
                                                        info.name = miFavorNames[0];
                                                    }
                                                    if (info != null) {
                                                        info.version = DeviceUtils.getSystemProperty("ro.build.MiFavor_version");
                                                    }
                                                    romInfo = DeviceUtils.romInfo;
                                                } else {
                                                    String[] romVersionNames = DeviceUtils.ROM_VERSION_NAMES;
                                                    if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(romVersionNames, 1))) {
                                                        RomInfo info = DeviceUtils.romInfo;
                                                        if (info != null) {
                                                            info.name = romVersionNames[0];
                                                        }
                                                        if (info != null) {
                                                            info.version = DeviceUtils.getSystemProperty("ro.rom.version");
                                                        }
                                                        romInfo = DeviceUtils.romInfo;
                                                    } else {
                                                        String[] romIdNames = DeviceUtils.ROM_ID_NAMES;
                                                        if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(romIdNames, 1))) {
                                                            RomInfo info = DeviceUtils.romInfo;
                                                            if (info != null) {
                                                                info.name = romIdNames[0];
                                                            }
                                                            if (info != null) {
                                                                info.version = DeviceUtils.getSystemProperty("ro.build.rom.id");
                                                            }
                                                            romInfo = DeviceUtils.romInfo;
                                                        } else {
                                                            // From this branch on, matches set only the name;
                                                            // the version for all of them, including the
                                                            // fallback, is set once after the chain.
                                                            String[] extraNames1 = DeviceUtils.EXTRA_NAMES_1;
                                                            if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames1, 2))) {
                                                                RomInfo info = DeviceUtils.romInfo;
                                                                if (info != null) {
                                                                    info.name = extraNames1[0];
                                                                }
                                                            } else {
                                                                String[] extraNames2 = DeviceUtils.EXTRA_NAMES_2;
                                                                if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames2, 2))) {
                                                                    RomInfo info = DeviceUtils.romInfo;
                                                                    if (info != null) {
                                                                        info.name = extraNames2[0];
                                                                    }
                                                                } else {
                                                                    String[] extraNames3 = DeviceUtils.EXTRA_NAMES_3;
                                                                    if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames3, 1))) {
                                                                        RomInfo info = DeviceUtils.romInfo;
                                                                        if (info != null) {
                                                                            info.name = extraNames3[0];
                                                                        }
                                                                    } else {
                                                                        String[] extraNames4 = DeviceUtils.EXTRA_NAMES_4;
                                                                        if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames4, 1))) {
                                                                            RomInfo info = DeviceUtils.romInfo;
                                                                            if (info != null) {
                                                                                info.name = extraNames4[0];
                                                                            }
                                                                        } else {
                                                                            String[] extraNames5 = DeviceUtils.EXTRA_NAMES_5;
                                                                            if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames5, 1))) {
                                                                                RomInfo info = DeviceUtils.romInfo;
                                                                                if (info != null) {
                                                                                    info.name = extraNames5[0];
                                                                                }
                                                                            } else {
                                                                                String[] extraNames6 = DeviceUtils.EXTRA_NAMES_6;
                                                                                if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames6, 1))) {
                                                                                    RomInfo info = DeviceUtils.romInfo;
                                                                                    if (info != null) {
                                                                                        info.name = extraNames6[0];
                                                                                    }
                                                                                } else {
                                                                                    String[] extraNames7 = DeviceUtils.EXTRA_NAMES_7;
                                                                                    if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames7, 2))) {
                                                                                        RomInfo info = DeviceUtils.romInfo;
                                                                                        if (info != null) {
                                                                                            info.name = extraNames7[0];
                                                                                        }
                                                                                    } else {
                                                                                        String[] extraNames8 = DeviceUtils.EXTRA_NAMES_8;
                                                                                        if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames8, 1))) {
                                                                                            RomInfo info = DeviceUtils.romInfo;
                                                                                            if (info != null) {
                                                                                                info.name = extraNames8[0];
                                                                                            }
                                                                                        } else {
                                                                                            String[] extraNames9 = DeviceUtils.EXTRA_NAMES_9;
                                                                                            if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames9, 1))) {
                                                                                                RomInfo info = DeviceUtils.romInfo;
                                                                                                if (info != null) {
                                                                                                    info.name = extraNames9[0];
                                                                                                }
                                                                                            } else {
                                                                                                String[] extraNames10 = DeviceUtils.EXTRA_NAMES_10;
                                                                                                if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames10, 2))) {
                                                                                                    RomInfo info = DeviceUtils.romInfo;
                                                                                                    if (info != null) {
                                                                                                        info.name = extraNames10[0];
                                                                                                    }
                                                                                                } else {
                                                                                                    String[] extraNames11 = DeviceUtils.EXTRA_NAMES_11;
                                                                                                    if (DeviceUtils.matchesRom(brand, manufacturer, Arrays.copyOf(extraNames11, 1))) {
                                                                                                        RomInfo info = DeviceUtils.romInfo;
                                                                                                        if (info != null) {
                                                                                                            info.name = extraNames11[0];
                                                                                                        }
                                                                                                    } else {
                                                                                                        // When no list matches, the lowercased manufacturer,
                                                                                                        // or unknown, becomes the ROM name.
                                                                                                        RomInfo info = DeviceUtils.romInfo;
                                                                                                        if (info != null) {
                                                                                                            info.name = manufacturer;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            RomInfo info = DeviceUtils.romInfo;
                                                            if (info != null) {
                                                                info.version = DeviceUtils.getSystemProperty("");
                                                            }
                                                            romInfo = DeviceUtils.romInfo;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The device lines read Build directly, so manufacturer here keeps its
                    // original case, unlike the lowercased value used for matching.
                    StringBuilder deviceBuilder = romBuilder.append(romInfo).append("\nDevice Manufacturer: ")
                            .append(Build.MANUFACTURER).append("\nDevice Model       : ").append(Build.MODEL)
                            .append("\nAndroid Version    : ").append(Build.VERSION.RELEASE)
                            .append("\nAndroid SDK        : ").append(Build.VERSION.SDK_INT)
                            .append("\nAndroid App        : ");
                    PackageManager packageManager = DeviceUtils.getApp().getPackageManager();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
                    String applicationLabel;
                    try {
                        // The app label comes from the package manager for the app's own package;
                        // a NameNotFoundException prints the trace and leaves an empty label.
                        applicationLabel = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(DeviceUtils.getApp()
                                .getApplicationInfo().packageName, 0));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        applicationLabel = "";
                    }
                    StringBuilder labelBuilder = deviceBuilder.append(applicationLabel).append("\nApp VersionName    : ");
                    String packageName = DeviceUtils.getApp().getPackageName();
                    // versionName keeps its empty default when the package name is blank or the
                    // package is not found.
                    if (!DeviceUtils.isBlank(packageName)) {
                        try {
                            PackageManager manager = DeviceUtils.getApp().getPackageManager();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(manager, "getPackageManager(...)");
                            kotlin.jvm.internal.Intrinsics.checkNotNull(packageName);
                            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
                            if (packageInfo != null) {
                                versionName = packageInfo.versionName;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        kotlin.jvm.internal.Intrinsics.checkNotNull(versionName);
                    }
                    StringBuilder nameBuilder = labelBuilder.append(versionName).append("\nApp VersionCode    : ");
                    String codePackageName = DeviceUtils.getApp().getPackageName();
                    boolean blank = DeviceUtils.isBlank(codePackageName);
                    // -1 marks a blank package name or a failed lookup in the report.
                    int versionCode = -1;
                    if (!blank) {
                        try {
                            PackageManager manager = DeviceUtils.getApp().getPackageManager();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(manager, "getPackageManager(...)");
                            kotlin.jvm.internal.Intrinsics.checkNotNull(codePackageName);
                            PackageInfo packageInfo = manager.getPackageInfo(codePackageName, 0);
                            if (packageInfo != null) {
                                versionCode = packageInfo.versionCode;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    StringBuilder codeBuilder = nameBuilder.append(versionCode).append("\n");
                    StringBuilder tailBuilder = new StringBuilder();
                    // The tail entries from third are gathered separately and appended after the
                    // app lines.
                    for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.third).entrySet()) {
                        androidx.core.content.f_2.B(tailBuilder, (String) entry.getKey(), ": ", (String) entry.getValue(),
                                "\n");
                    }
                    String tail = tailBuilder.toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tail, "toString(...)");
                    // The report ends with the head line again followed by an empty line.
                    String report = codeBuilder.append(tail).append(head).append("\n").toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(report, "toString(...)");
                    return report;
                }
            default:
                return super.toString();
        }
    }
}
