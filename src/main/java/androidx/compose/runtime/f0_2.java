/*
 * One class that serves many unrelated roles, chosen by the kind code in a. The two Object slots b
 * and c_3 hold that role's state, and the methods cast them to the types their role expects, so
 * calling a method meant for another kind can fail with a ClassCastException. The linked roles
 * are: a grouped linked map (kind 13) that keeps key-to-value lists in a ring around a sentinel
 * entry; a bitmap pool strategy keyed by size and config (kind 12) that wraps that map and
 * recycles its lookup keys; a digest key hasher with an LRU cache (kind 16); and write-lock
 * release, whose map and lock pool the kind 14 constructor creates. The other roles are load and
 * decode callbacks, GL shader and vertex-buffer helpers (kinds 24 and 25), and Bluetooth device
 * reconciliation (kind 29).
 */
package androidx.compose.runtime;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.graphics.TypefaceCompat$ResourcesCallbackAdapter;
import androidx.core.util.Pools$Pool;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.y1_2;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.app.OverlayListView$OverlayObject$OnAnimationEndListener;
import androidx.viewpager.widget.ViewPager;

import binding.TwsBindings;
import bitmappool.ArrayPool;
import bitmappool.AttributeKey;
import bitmappool.BitmapPool;
import bitmappool.KeyPool;
import bitmappool.LinkedEntry;
import bitmappool.LruPoolStrategy;
import bitmappool.Poolable;
import bluetooth3.BluetoothUtils;
import com.galtavo.entity.devices.DevicesInfoBean;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ErrorThrowingLambda;
import com.galtavo.transaient.TimeoutErrorPredicate;
import common.LoaderPool;
import app.beauty.ResultKt;
import decoder.DecodeHeaderListener;
import app.cache.Md5KeyHasher;
import diskcache.WriteLock;
import engine.CacheKey;
import engine.CacheStrategy;
import engine.FetcherReadyCallback;
import engine.Resource;
import engine.SourceGenerator;
import kotlin.jvm.functions.Function1;
import load.Encoder;
import load.HeaderParser;
import load.HeaderReader;
import load.Key;
import load.Options;
import load.ResourceEncoder;
import model.LoadData;
import model.LoaderOptions;
import pool.PoolFactory;
import render.ViewMode;
import resource.BitmapResource;
import resource.BufferedStream;
import resource.DecodeCallbacks;
import resource.DrawableResource;
import result.Failure;
import result.NamedValue;
import shader.ExternalTextureProgram;
import shader.ShaderProgram;
import shader.Texture2dProgram;
import app.tws.BleTracer;
import app.tws.ClassicBtRecoverer;
import app.player.BluetoothUiHelper;
import unnamed.StringHelper;
import util.BufferUtils;
import app.io.ErrorCapturingInputStream;
import util.LruCache;
import util.Util;
import app.gamma.load.MultiTypeWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each instance uses only the interface methods that match its kind; switch-based methods (l,
 * toString) pick a branch from a at call time.
 */
public final class f0_2 implements OverlayListView$OverlayObject$OnAnimationEndListener, OnApplyWindowInsetsListener,
        HeaderReader, com.bumptech.glide.load.data.d_2, LruPoolStrategy, ResourceEncoder, DecodeCallbacks {
    // selects which of the behaviours of this class the instance provides
    public int a;
    /**
     * First state slot, typed by kind: for example the KeyPool for kind 12, the sentinel head
     * entry for kind 13, the LRU cache for kind 16, or the lock map for kind 14.
     */
    public Object b;
    /**
     * Second state slot, typed by kind: for example the nested grouped map for kind 12, the
     * key-to-entry map for kind 13, the hasher pool for kind 16, or the float vertex buffer for
     * kind 24.
     */
    public Object c_3;

    /**
     * Generic constructor: stores the kind and both slots as given, for roles whose state the
     * caller builds.
     */
    public f0_2(int kind, Object first, Object second) {
        a = kind;
        this.b = first;
        this.c_3 = second;
    }

    /**
     * Same as the generic constructor but with the argument order swapped; callers must pass the
     * second slot first.
     */
    public f0_2(Object second, Object first, int kind) {
        a = kind;
        this.c_3 = second;
        this.b = first;
    }

    /**
     * Kind 23: keeps the context in c_3 and starts b at the GL surface view mode.
     */
    public f0_2(Context context) {
        a = 23;
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        this.c_3 = context;
        b = ViewMode.GL_SURFACE_VIEW;
    }

    /**
     * Allocates the state for a kind from its code alone; kinds 16 and 22 are handled after the
     * switch, and any kind not listed gets two empty HashMaps.
     */
    public f0_2(int kind) {
        a = kind;
        if (kind != 16) {
            if (kind != 22) {
                switch (kind) {
                    case 12:
                        // Kind 12: a key pool so that lookups reuse AttributeKey objects, and a
                        // nested kind 13 grouped map that holds the bitmaps.
                        b = new KeyPool(0);
                        c_3 = new f0_2(13);
                        return;
                    case 13:
                        // Kind 13: a sentinel head entry with a null key, which marks both ends of
                        // the ring, and a map that finds each key's entry directly.
                        b = new LinkedEntry(null);
                        c_3 = new HashMap<>();
                        return;
                    case 14:
                        // Kind 14: the map from safe key to write lock and the lock pool that w()
                        // uses.
                        b = new HashMap<>();
                        c_3 = new MultiTypeWrapper(13);
                        return;
                    default:
                        switch (kind) {
                            case 24:
                                {
                                    // Kind 24: eight floats, which is four vertices of two
                                    // components each.
                                    b = new float[8];
                                    // A direct buffer in native byte order is needed for GL vertex
                                    // pointers; 8 floats × 4 bytes = 32 bytes. After put the
                                    // position is 8, which is why y() and z() rewind to 0.
                                    FloatBuffer buffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
                                            .asFloatBuffer().put((float[]) b);
                                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(buffer,
                                            "ByteBuffer\n            .\u2026)\n            .put(array)");
                                    c_3 = buffer;
                                    return;
                                }
                            case 25:
                                // Kind 25 leaves both slots null, so p() compiles each shader
                                // program lazily on first use.
                                return;
                            case 26:
                                // Kind 26: holds a pair of stateless singletons.
                                b = ErrorThrowingLambda.INSTANCE;
                                c_3 = TimeoutErrorPredicate.INSTANCE;
                                return;
                            default:
                                b = new HashMap<>();
                                c_3 = new HashMap<>();
                                return;
                        }
                }
            }
            // Reached only for kind 22: an empty atomic reference and an empty ArrayMap.
            b = new AtomicReference<>();
            c_3 = new ArrayMap<>();
            return;
        }
        // Kind 16: cache of key to hex string with capacity 1000 for q(), plus a pool of up to 10
        // hashers so each lookup need not build a new digest.
        b = new LruCache(1000L);
        c_3 = PoolFactory.create(10, new MultiTypeWrapper(this, 14));
    }

    /**
     * Kind 28: keeps the tracer and creates its own UI helper.
     */
    public f0_2(BleTracer tracer) {
        a = 28;
        this.b = tracer;
        c_3 = new BluetoothUiHelper();
    }

    /**
     * Kind 29: the bindings supply the callbacks, flags and tracer that t() and u() read; the
     * recoverer is only stored here.
     */
    public f0_2(TwsBindings bindings, ClassicBtRecoverer recoverer) {
        a = 29;
        this.b = bindings;
        this.c_3 = recoverer;
    }

    /**
     * Kind 27: keeps the activity and creates an empty live-data holder.
     */
    public f0_2(FragmentActivity activity) {
        a = 27;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        this.b = activity;
        c_3 = new MutableLiveData<>();
    }

    /**
     * Wraps the pool in options and delegates to the kind 17 constructor.
     */
    public f0_2(LoaderPool pool) {
        this(new LoaderOptions(pool));
    }

    /**
     * Kind 17: keeps the options in b and creates a copy cache of size 2 in c_3.
     */
    public f0_2(LoaderOptions options) {
        a = 17;
        c_3 = new androidx.appcompat.widget.DescriptorCopyCache(2);
        this.b = options;
    }

    /**
     * Kind 1: copies parallel color and stop lists into primitive arrays. The positions list needs
     * at least as many entries as colors, and a null element throws when it is unboxed.
     */
    public f0_2(ArrayList colors, ArrayList positions) {
        a = 1;
        int size = colors.size();
        b = new int[size];
        c_3 = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) b)[i] = (Integer) colors.get(i);
            ((float[]) c_3)[i] = (Float) positions.get(i);
        }
    }

    /**
     * Two-color gradient with stops at 0 and 1.
     */
    public f0_2(int startColor, int endColor) {
        a = 1;
        b = new int[]{startColor, endColor};
        c_3 = new float[]{0.0F, 1.0F};
    }

    /**
     * Three-color gradient with the center color at 0.5.
     */
    public f0_2(int startColor, int centerColor, int endColor) {
        a = 1;
        b = new int[]{startColor, centerColor, endColor};
        c_3 = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Kind 6: the pager goes in c_3, and b is a Rect reused on every insets pass to avoid
     * allocating one each time.
     */
    public f0_2(ViewPager pager) {
        a = 6;
        this.c_3 = pager;
        b = new Rect();
    }

    /**
     * Kind 4: the root id must not be null, while the extras may be null.
     */
    public f0_2(Bundle extras, String rootId) {
        a = 4;
        if (rootId == null) {
            throw new IllegalArgumentException("The root id in BrowserRoot cannot be null. Use null for BrowserRoot instead");
        }
        this.b = rootId;
        this.c_3 = extras;
    }

    /**
     * Decodes with a header listener that receives the target size and options. A result that is
     * not animated is rejected with an IOException rather than wrapped.
     */
    public static DrawableResource m(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new DecodeHeaderListener(width, height, options));
        if (!(drawable instanceof AnimatedImageDrawable)) {
            throw new IOException("Received unexpected drawable type for animated webp, failing: " + drawable);
        }
        return new DrawableResource((AnimatedImageDrawable) drawable, 2);
    }

    /**
     * Builds a readable size and config label used for logging; for 100, 50, ARGB_8888 it reads
     * [100x50], ARGB_8888.
     */
    public static String o(int width, int height, Bitmap.Config config) {
        return StringHelper.newBuilderIntStringPair("[", width, "x", height, "], ").append(config).toString();
    }

    /**
     * Kind 12 put: fills a recycled AttributeKey with the bitmap's width, height and config, then
     * adds the bitmap to the nested map's list for that key.
     */
    @Override
    public final void a(Bitmap bitmap) {
        KeyPool keyPool = (KeyPool) this.b;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig();
        // poll returns null when no spare key is queued; only then is a new key created.
        Poolable pooled = (Poolable) ((Queue) keyPool.queue).poll();
        AttributeKey key = (AttributeKey) (pooled == null ? keyPool.create() : pooled);
        key.width = width;
        key.height = height;
        key.config = config;
        ((f0_2) c_3).v(key, bitmap);
    }

    @Override
    public final String b(Bitmap bitmap) {
        return o(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    /**
     * Kind 12 get: builds the same kind of key and asks the nested map for the most recently added
     * bitmap under it, or null when none is stored.
     */
    @Override
    public final Bitmap c(int width, int height, Bitmap.Config config) {
        KeyPool keyPool = (KeyPool) this.b;
        Poolable pooled = (Poolable) ((Queue) keyPool.queue).poll();
        AttributeKey key = (AttributeKey) (pooled == null ? keyPool.create() : pooled);
        key.width = width;
        key.height = height;
        key.config = config;
        return (Bitmap) ((f0_2) c_3).n(key);
    }

    /**
     * Fetch failure: reported only when the generator is still running this same LoadData
     * instance, so a late callback from an earlier load is ignored.
     */
    @Override
    public final void d(Exception exception) {
        SourceGenerator generator = (SourceGenerator) this.c_3;
        LoadData loadData = (LoadData) this.b;
        LoadData current = generator.loadData;
        if (current != null && current == loadData) {
            FetcherReadyCallback callback = generator.callback;
            CacheKey originalKey = generator.originalKey;
            com.bumptech.glide.load.data.e_2 fetcher = loadData.fetcher;
            callback.onFetchFailed(originalKey, exception, fetcher, fetcher.c());
        }
    }

    @Override
    public final String e(int width, int height, Bitmap.Config config) {
        return o(width, height, config);
    }

    /**
     * After decoding, an IOException captured by the stream is rethrown. The decoded bitmap, if
     * any, is handed back to the pool first so it is not lost.
     */
    @Override
    public final void f(BitmapPool pool, Bitmap bitmap) {
        try {
            IOException error = ((ErrorCapturingInputStream) c_3).lastError;
            if (error != null) {
                if (bitmap != null) {
                    pool.put(bitmap);
                }
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public final void g() {
        BufferedStream stream = (BufferedStream) this.b;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    /**
     * Data ready: the same staleness check as failure applies. Non-null data that the disk
     * strategy caches for this data source is stored and the work is rescheduled; anything else,
     * including null, goes straight to onFetchReady.
     */
    @Override
    public final void h(Object data) {
        SourceGenerator generator = (SourceGenerator) this.c_3;
        LoadData loadData = (LoadData) this.b;
        LoadData current = generator.loadData;
        if (current != null && current == loadData) {
            CacheStrategy strategy = generator.helper.diskCacheStrategy;
            if (data != null && strategy.isCacheable(loadData.fetcher.c())) {
                generator.dataToCache = data;
                generator.callback.reschedule();
            } else {
                FetcherReadyCallback callback = generator.callback;
                Key sourceKey = loadData.sourceKey;
                com.bumptech.glide.load.data.e_2 fetcher = loadData.fetcher;
                callback.onFetchReady(sourceKey, data, fetcher, fetcher.c(), generator.originalKey);
            }
        }
    }

    /**
     * Encode strategy comes unchanged from the wrapped encoder in c_3.
     */
    @Override
    public final int i(Options options) {
        return ((ResourceEncoder) c_3).i(options);
    }

    /**
     * Unwraps the drawable's bitmap into a BitmapResource backed by the pool in b and lets the
     * wrapped bitmap encoder write it; a drawable that is not a BitmapDrawable throws a
     * ClassCastException.
     */
    @Override
    public final boolean j(Object data, File file, Options options) {
        Resource resource = (Resource) data;
        Encoder encoder = (ResourceEncoder) this.c_3;
        Bitmap bitmap = ((BitmapDrawable) resource.get()).getBitmap();
        BitmapPool pool = (BitmapPool) this.b;
        return encoder.j(new BitmapResource(pool, bitmap), file, options);
    }

    @Override
    public final int k(Bitmap bitmap) {
        return Util.bitmapByteSize(bitmap);
    }

    /**
     * Kind 7 reads the header from a ByteBuffer and rewinds it afterwards; other kinds read from
     * an InputStream and reset it. Either way the source is back at its start for the next reader,
     * even when parsing throws, which means the stream must have been marked before this call.
     */
    @Override
    public final int l(HeaderParser parser) throws IOException {
        switch (a) {
            case 7:
                try {
                    return parser.readBuffer((ByteBuffer) b, (ArrayPool) c_3);
                } finally {
                    BufferUtils.rewind((ByteBuffer) b);
                }
            default:
                try {
                    return parser.readStream((InputStream) b, (ArrayPool) c_3);
                } finally {
                    ((InputStream) b).reset();
                }
        }
    }

    /**
     * Grouped-map get. An unknown key gets a new entry; a known key means the caller's key
     * duplicates the stored one, so it goes back to its pool. The entry then moves to the front,
     * so entries read recently are the last ones x() trims from the back.
     */
    public final Object n(Poolable key) {
        LinkedEntry entry = (LinkedEntry) ((Map) c_3).get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            ((Map) c_3).put(key, entry);
        } else {
            key.offer();
        }
        // unlink the entry and move it right after the head
        LinkedEntry prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
        (entry.next = (entry.prev = (LinkedEntry) this.b).next).prev = entry;
        // Closing the link: the head's next is now this entry.
        entry.prev.next = entry;
        ArrayList values = entry.values;
        int size;
        if (values != null) {
            size = values.size();
        } else {
            size = 0;
        }
        Object value;
        // The list is used as a stack: the last added value is removed and returned, so a list of
        // 3 leaves 2.
        if (size > 0) {
            size--;
            value = entry.values.remove(size);
        } else {
            value = null;
        }
        return value;
    }

    /**
     * Removes the finished item held in b from the dialog's D collection and calls
     * notifyDataSetChanged on its z so the change is redrawn.
     */
    @Override
    public final void onAnimationEnd() {
        ((MediaRouteControllerDialog) c_3).D.remove((androidx.mediarouter.media.w0_2) b);
        ((MediaRouteControllerDialog) c_3).z.notifyDataSetChanged();
    }

    /**
     * Dispatches the insets to the pager itself, returning that result as is when its a.n() check
     * holds. Otherwise the same insets go to every child, and each side keeps the smallest value
     * among the pager's result and all children. For example, a pager value of 24 on one side and
     * children returning 24 and 0 give 0.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat applied = androidx.core.view.v0_2.i(view, insets);
        if (applied.a.n()) {
            return applied;
        }
        Rect rect = (Rect) this.b;
        rect.left = applied.b();
        rect.top = applied.d();
        rect.right = applied.c();
        rect.bottom = applied.a();
        int childCount = ((ViewPager) c_3).getChildCount();
        for (int i = 0; i < childCount; i++) {
            WindowInsetsCompat childInsets = androidx.core.view.v0_2.b(((ViewPager) c_3).getChildAt(i), applied);
            rect.left = Math.min(childInsets.b(), rect.left);
            rect.top = Math.min(childInsets.d(), rect.top);
            rect.right = Math.min(childInsets.c(), rect.right);
            rect.bottom = Math.min(childInsets.a(), rect.bottom);
        }
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        // Copies the applied insets and replaces their system insets with the per-side minimum
        // collected in the Rect.
        androidx.core.view.d_2 builder = new androidx.core.view.d_2(applied);
        androidx.core.graphics.f_2 systemInsets = androidx.core.graphics.f_2.b(left, top, right, bottom);
        ((y1_2) builder.b).g(systemInsets);
        return builder.b();
    }

    /**
     * Picks a fragment shader by ordinal: 0 gives the 2D texture program cached in b, 1 gives the
     * external-texture program cached in c_3, and anything else gives null. Each program is
     * created once and then reused, so both slots must start null (kind 25).
     */
    public final ShaderProgram p() {
        int ordinal = androidx.constraintlayout.core.f_2.a(2);
        if (ordinal != 0) {
            if (ordinal != 1) {
                return null;
            }
            if ((ExternalTextureProgram) c_3 == null) {
                c_3 = new ExternalTextureProgram("#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n");
            }
            return (ExternalTextureProgram) c_3;
        }
        if ((Texture2dProgram) b == null) {
            b = new Texture2dProgram("precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n");
        }
        return (Texture2dProgram) b;
    }

    /**
     * Turns a cache key into a hex string. On a cache hit it returns the cached string; on a miss
     * it borrows a hasher, feeds the key into its digest and hex-encodes the bytes. The hasher
     * goes back to the pool in the finally block even if hashing throws.
     */
    public final String q(Key key) {
        String safeKey;
        synchronized ((LruCache) this.b) {
            safeKey = (String) ((LruCache) this.b).get(key);
        }
        if (safeKey == null) {
            Object acquired = ((Pools$Pool) c_3).acquire();
            ResultKt.checkNotNull(acquired);
            Md5KeyHasher hasher = (Md5KeyHasher) acquired;
            try {
                key.updateDiskCacheKey(hasher.digest);
                byte[] bytes = hasher.digest.digest();
                // The hex buffer is shared by all callers, so it is filled and copied under its
                // own lock. The string takes the whole buffer, so the buffer must be exactly twice
                // the digest length.
                char[] hexBuffer = Util.hexBuffer;
                synchronized (hexBuffer) {
                    for (int i = 0; i < bytes.length; i++) {
                        byte value = bytes[i];
                        int index = i * 2;
                        char[] digits = Util.hexDigits;
                        // Masking with 0xff stops sign extension: byte 0xA3 is negative as an int,
                        // and masked it gives indices 10 (high nibble) and 3 (low nibble).
                        hexBuffer[index] = digits[(value & 0xff) >>> 4];
                        hexBuffer[index + 1] = digits[value & 0xf];
                    }
                    safeKey = new String(hexBuffer);
                }
            } finally {
                ((Pools$Pool) c_3).release(hasher);
            }
        }
        // Stored on every path. Two threads that miss at the same time both compute the string,
        // and the later put overwrites the earlier one.
        synchronized ((LruCache) this.b) {
            ((LruCache) this.b).put(key, safeKey);
            return safeKey;
        }
    }

    /**
     * Takes a byte array from the ArrayPool when one is set, and otherwise allocates a new array
     * of the requested size.
     */
    public final byte[] r(int size) {
        Object pool = this.c_3;
        if ((ArrayPool) pool == null) {
            return new byte[size];
        }
        return (byte[]) ((ArrayPool) pool).get(size, byte[].class);
    }

    /**
     * Eviction goes to the nested grouped map, which removes a bitmap from the least recently read
     * key group.
     */
    @Override
    public final Bitmap removeLast() {
        return (Bitmap) ((f0_2) c_3).x();
    }

    /**
     * Posts the font result to the callback on the handler: status 0 delivers the typeface in
     * result.a, and any other status is passed on as the failure reason.
     */
    public final void s(androidx.core.provider.g_2 result) {
        int status = result.b;
        if (status == 0) {
            TypefaceCompat$ResourcesCallbackAdapter callback = (TypefaceCompat$ResourcesCallbackAdapter) this.b;
            ((Handler) c_3).post(new androidx.core.provider.a_2(this, callback, result.a, 0));
        } else {
            TypefaceCompat$ResourcesCallbackAdapter callback = (TypefaceCompat$ResourcesCallbackAdapter) this.b;
            ((Handler) c_3).post(new androidx.activity.d_2(status, 2, this, callback));
        }
    }

    /**
     * Attaches a classic Bluetooth device to a TWS state that has none. It does nothing if a
     * device is already set, if a manual clear is still being suppressed, if neither link is up,
     * or if reconciliation is disabled or not allowed.
     */
    public final void t(TwsDeviceState state) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
        if (state.getBtDevice() != null) {
            return;
        }
        // Suppression window: with suppressUntil at 10000 and now at 7500, the skip is traced with
        // remainingMs 2500. The callback is invoked again for that value.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis < ((Number) ((TwsBindings) b).suppressUntil.invoke()).longValue()) {
            BleTracer tracer = ((TwsBindings) b).tracer;
            String btMac = state.getBtMac();
            // An empty MAC is traced as null instead of an empty string.
            String mac = btMac.length() <= 0 ? null : btMac;
            NamedValue[] values = new NamedValue[2];
            values[0] = new NamedValue("reason", "suppressed_after_manual_bt_clear");
            Long remainingMs = ((Number) ((TwsBindings) b).suppressUntil.invoke()).longValue() - currentTimeMillis;
            values[1] = new NamedValue("remainingMs", remainingMs);
            tracer.trace("classic_bt_reconcile", "skip", "tws", mac, values);
            return;
        }
        // Needs either the earphone command link or the case BLE transport; with neither, there is
        // no reason to reconcile.
        if (!state.hasEarphoneCommandLink() && !state.isCaseBleTransportConnected()) {
            return;
        }
        // Both flags must be true; with either false nothing is traced and the state is left
        // unchanged.
        if ((Boolean) ((TwsBindings) b).reconcileEnabled.invoke() && (Boolean) ((TwsBindings) b).reconcileAllowed.invoke()) {
            List list = (List) ((TwsBindings) b).devices.invoke();
            if (list.isEmpty()) {
                return;
            }
            // A null pick means no listed device passed the filter, so nothing is changed or
            // traced.
            DevicesInfoBean bean = u(list);
            if (bean == null) {
                return;
            }
            state.setCurrentBtDevice(bean);
            ((TwsBindings) b).onDeviceUpdated.invoke(state);
            ((TwsBindings) b).tracer
                    .trace("classic_bt_reconcile", "success", "tws", bean.getMac(),
                    new NamedValue("reason", "system_bt_alive_state_missing"));
        }
    }

    /**
     * Kind 12 prints its nested map. Kind 13 walks the ring from head.next back to the head,
     * printing each key with its value count and then trimming the final separator. Two entries
     * give GroupedLinkedMap( {k1:2}, {k2:0} ); an empty map gives GroupedLinkedMap(  ).
     */
    @Override
    public final String toString() {
        switch (a) {
            case 12:
                return "AttributeStrategy:\n  " + (f0_2) c_3;
            case 13:
                {
                    StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
                    LinkedEntry entry = ((LinkedEntry) this.b).next;
                    int appended = 0;
                    while (!entry.equals((LinkedEntry) this.b)) {
                        builder.append('{');
                        builder.append(entry.key);
                        builder.append(':');
                        ArrayList values = entry.values;
                        builder.append(values != null ? values.size() : 0);
                        builder.append("}, ");
                        entry = entry.next;
                        appended = 1;
                    }
                    if (appended != 0) {
                        builder.delete(builder.length() - 2, builder.length());
                    }
                    return builder.append(" )").toString();
                }
            default:
                return super.toString();
        }
    }

    /**
     * The first pass returns the first device that passes the filter and is type 1 or reported as
     * classic. Failing that, the second pass returns the first device that passes the filter at
     * all; null comes back when none pass.
     */
    public final DevicesInfoBean u(List list) {
        Iterator iterator = list.iterator();
        Object fallback;
        Object found;
        while (true) {
            boolean hasNext = iterator.hasNext();
            fallback = null;
            if (!hasNext) {
                found = null;
                break;
            }
            found = iterator.next();
            DevicesInfoBean bean = (DevicesInfoBean) found;
            Function1 filter = ((TwsBindings) this.b).deviceFilter;
            BluetoothDevice bluetoothDevice = bean.getBluetoothDevice();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bluetoothDevice, "getBluetoothDevice(...)");
            if (!(Boolean) filter.invoke(bluetoothDevice)) {
                continue;
            }
            if (bean.getType() == 1) {
                break;
            }
            Object classic;
            try {
                BluetoothDevice device = bean.getBluetoothDevice();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(device, "getBluetoothDevice(...)");
                // A throw from the classic check is caught as a Failure and then counted as not
                // classic, so one bad device does not stop the search.
                classic = BluetoothUtils.isClassicDevice(device);
            } catch (Throwable e) {
                classic = ResultKt.createFailure(e);
            }
            Boolean no = Boolean.FALSE;
            if (classic instanceof Failure) {
                classic = no;
            }
            if ((Boolean) classic) {
                break;
            }
        }
        DevicesInfoBean bean = (DevicesInfoBean) found;
        if (bean == null) {
            // no preferred match: take the first device that passes the filter
            Iterator iterator1 = list.iterator();
            while (iterator1.hasNext()) {
                Object next = iterator1.next();
                DevicesInfoBean candidate = (DevicesInfoBean) next;
                Function1 filter = ((TwsBindings) this.b).deviceFilter;
                BluetoothDevice bluetoothDevice = candidate.getBluetoothDevice();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bluetoothDevice, "getBluetoothDevice(...)");
                if ((Boolean) filter.invoke(bluetoothDevice)) {
                    fallback = next;
                    break;
                }
            }
            return (DevicesInfoBean) fallback;
        }
        return bean;
    }

    /**
     * Grouped-map put. A new key's entry is linked just before the head, at the back, so x() trims
     * it first until a read moves it forward. For a known key, the caller's duplicate key goes
     * back to its pool; the value is appended either way.
     */
    public final void v(Poolable key, Object value) {
        LinkedEntry entry = (LinkedEntry) ((Map) c_3).get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            // The entry first links to itself, and the next four lines replace both links with the
            // tail position.
            entry.next = entry;
            entry.prev = entry;
            // link the new entry right before the head
            LinkedEntry head = (LinkedEntry) this.b;
            entry.prev = head.prev;
            entry.next = head;
            head.prev = entry;
            entry.prev.next = entry;
            ((Map) c_3).put(key, entry);
        } else {
            key.offer();
        }
        if (entry.values == null) {
            entry.values = new ArrayList<>();
        }
        entry.values.add(value);
    }

    /**
     * Releases one holder of the write lock for a safe key. The count is updated under this
     * instance's monitor: 2 goes down to 1 and keeps the map entry, while 1 goes down to 0,
     * removes the entry, checks that the removed lock is the same one, and pools it while the pool
     * holds fewer than 10. A missing lock or a zero count throws.
     */
    public final void w(String safeKey) {
        WriteLock writeLock;
        synchronized (this) {
            Object held = ((Map) this.b).get(safeKey);
            ResultKt.checkNotNull(held);
            writeLock = (WriteLock) held;
            int threads = writeLock.interestedThreads;
            if (threads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey
                        + ", interestedThreads: " + writeLock.interestedThreads);
            }
            if ((writeLock.interestedThreads = threads - 1) == 0) {
                WriteLock removed = (WriteLock) ((Map) this.b).remove(safeKey);
                if (!removed.equals(writeLock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + writeLock
                            + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                MultiTypeWrapper lockPool = (MultiTypeWrapper) this.c_3;
                synchronized ((Queue) lockPool.queue) {
                    if (((Queue) lockPool.queue).size() < 10) {
                        ((Queue) lockPool.queue).offer(removed);
                    }
                }
            }
        }
        // Unlock happens after leaving the monitor, using the local reference, which stays valid
        // even after the lock has been removed and pooled.
        writeLock.lock.unlock();
    }

    /**
     * Walks backward from the tail and returns the first value it can pop. Empty entries on the
     * way are unlinked, removed from the map and their keys pooled; reaching the head again
     * returns null.
     */
    public final Object x() {
        LinkedEntry last = ((LinkedEntry) this.b).prev;
        while (true) {
            boolean equals = last.equals((LinkedEntry) this.b);
            Object value = null;
            if (equals) {
                return null;
            }
            ArrayList values = last.values;
            int size;
            if (values != null) {
                size = values.size();
            } else {
                size = 0;
            }
            if (size > 0) {
                size--;
                value = last.values.remove(size);
            }
            if (value != null) {
                return value;
            }
            // drop the empty entry and keep looking further back
            LinkedEntry prev = last.prev;
            prev.next = last.next;
            last.next.prev = prev;
            Map map = (Map) this.c_3;
            Object key = last.key;
            map.remove(key);
            ((Poolable) key).offer();
            // last.prev still points at the removed entry's old neighbor, because unlinking only
            // changed the neighbors' links.
            last = last.prev;
        }
    }

    /**
     * Overwrites the vertex data from index 0. More than 8 floats overflow the kind 24 buffer and
     * throw.
     */
    public final void y(float[] array) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(array, "array");
        ((Buffer) (FloatBuffer) c_3).position(0);
        ((FloatBuffer) c_3).put(array);
    }

    public final void z(int attribute) {
        ((Buffer) (FloatBuffer) c_3).position(0);
        // Two components per vertex with stride 0, so the values are read tightly packed from
        // index 0.
        GLES20.glVertexAttribPointer(attribute, 2, 5126, false, 0, (FloatBuffer) c_3);
        GLES20.glEnableVertexAttribArray(attribute);
    }

    // rethrows a checked exception from a method that does not declare it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast targets an erased type variable, so it never fails at runtime and the original
        // exception is thrown without wrapping; the RuntimeException return type lets callers
        // write throw rethrow$(...).
        throw (T) thrown;
    }
}
