/*
 * One class that implements many unrelated callback and factory interfaces, with the int kind
 * choosing the behaviour and target holding the object that behaviour works on. Each interface
 * method casts target to the type it expects, so a caller must use a method that matches the
 * constructor that filled target. For example, register needs a BufferPool and the TWS teardown
 * methods need a LinkPolicyDeps. Some kinds build their own target: the int constructor picks one
 * by id, and the no-argument constructor makes an access-ordered map. getInstance lazily creates
 * one shared kind-0 instance.
 */
package app.gamma.load;

import camera.BufferPool;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.browse.MediaBrowser;
import android.net.Uri;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.util.Pools;
import androidx.core.view.ActionProvider;
import androidx.core.view.DifferentialMotionFlingTarget;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.widget.NestedScrollView;
import androidx.mediarouter.media.b0_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;
import androidx.viewpager2.widget.ViewPager2;

import app.accessibility.ViewCommandArguments;
import app.common.NamedValue;
import app.transform.DrawableBuilder;
import app.event.Listener;
import app.function.UnaryAction;
import app.player.AnimationPlayer;
import app.player.BluetoothUiHelper;
import app.player.FirstFrameCallback;
import app.player.PlayerEventCallback;
import app.plugin.PluginHost;
import app.pools.ResponseHandler;
import app.profile.Logger;
import app.ble.api.ResultCallback;
import app.state.CallbackPair;
import app.state.LayoutConfig;
import app.ui.item.DefaultItem;
import app.ui.item.ItemView;
import app.ui.item.ViewCallback;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.a_2;
import com.bumptech.glide.load.data.e_2;
import com.bumptech.glide.load.data.k_2;
import com.bumptech.glide.manager.RequestManagerFragment;
import com.bumptech.glide.manager.m_2;
import com.galtavo.entity.devices.DevicesInfoBean;
import com.galtavo.entity.devices.TwsDeviceState;
import com.zenderex.gamma.core.LoadLayout;

import text.regex.StringUtils2;

import io.reactivex.internal.operators.flowable.r4_2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;

import app.image.load.Encoder;
import app.image.load.ImageTypeParser;
import app.image.load.Options;
import app.image.load.StreamEncoder;

import app.image.engine.Pool;
import app.image.engine.PoolProvider;

import org.xmlpull.v1.XmlPullParserException;

import app.image.pool.ArrayPool;

import app.cache.CacheWeigher;
import app.cache.Md5KeyHasher;

import app.tws.BleTracer;
import app.tws.TeardownScope;

import app.image.model.AssetLoader;
import app.image.model.DataFetcherFactory;
import app.image.model.DataFetcherFactoryProvider;
import app.image.model.Fetcher;
import app.image.model.FetcherFactory;
import app.image.model.LoaderOptions;
import app.image.model.ModelLoader;
import app.image.model.Registrar;
import app.image.model.ResourceLoader;

import app.image.model.stream.ResourceCache;

import app.tws2.LinkCause;
import app.tws2.LinkDecision;
import app.tws2.LinkPolicyDeps;
import app.tws2.TeardownType;

/**
 * Multi-purpose implementation whose behaviour is selected by {@link #kind};
 * {@link #target} holds the object each behaviour works on.
 */
public final class MultiTypeWrapper implements
     ActionProvider.VisibilityListener,
     DifferentialMotionFlingTarget,
     ProfileInstaller.DiagnosticsCallback,
     AccessibilityViewCommand,
     StreamEncoder,
     Listener,
     DataFetcherFactoryProvider,
     Fetcher,
     Registrar,
     Encoder,
     FetcherFactory,
     m_2,
     ResponseHandler,
     ResultCallback
{

  /**
   * The shared instance for getInstance; volatile so a thread that sees it non-null also sees its
   * kind and target fully set.
   */
  public static volatile MultiTypeWrapper instance;
  /**
   * Chooses the branch taken by createDecoder, create and toString, and records which constructor
   * built this object.
   */
  public int kind;
  /**
   * The object cast and used by whichever interface method is called; its runtime type must match
   * that method's cast, or a ClassCastException follows.
   */
  public Object target;

  /**
   * Stores any target under any kind with no checks; the caller must make the pair consistent.
   */
  public MultiTypeWrapper(Object depend, int id) {
    this.kind = id;
    this.target = depend;
  }

  /**
   * Kind 27 pairs with disconnectDevices and teardownSession, which cast target to LinkPolicyDeps.
   */
  public MultiTypeWrapper(LinkPolicyDeps loopLagMsFlow) {
    this.kind = 27;
    this.target = loopLagMsFlow;
  }

  /**
   * Gives kind 0 with the pool as target, which is the pairing register relies on.
   */
  public MultiTypeWrapper(BufferPool pool) {
    this((Object)pool, 0);
  }

  /**
   * The third argument true makes the map keep entries in access order rather than insertion
   * order, so reading an entry moves it to the end; putEntry writes into this map.
   */
  public MultiTypeWrapper() {
    this.kind = 2;
    this.target = new LinkedHashMap(0, 0.75F, true);
  }

  /**
   * Builds the target from id: 13 gives an ArrayDeque, 17 a PluginHost tied back to this wrapper,
   * 21 a nested wrapper, 29 a cached thread pool, and any other id gives BufferPool(6). For
   * example, id 0 yields a BufferPool, as getInstance expects.
   */
  public MultiTypeWrapper(int id) {
    this.kind = id;
    if (id == 13) {
      // ArrayDeque
      this.target = new ArrayDeque();
    } else if (id != 17) {
      if (id == 21) {

        // The cast makes this call the single-Object constructor, so the nested wrapper has kind
        // 18 and a CacheWeigher target; createDecoder's default branch casts target back to
        // MultiTypeWrapper.
        this.target = new MultiTypeWrapper((Object)null);
      } else {
        if (id == 29) {

          this.target = Executors.newCachedThreadPool();
        } else {
          this.target = new BufferPool(6);
        }
      }
    } else {
      this.target = new PluginHost(this, 11);
    }
  }

  /**
   * The argument is not stored; target is always a new CacheWeigher bound to this wrapper.
   */
  public MultiTypeWrapper(Object owner) {
    this.kind = 18;
    this.target = new CacheWeigher(this);
  }

  /**
   * Kind 7 makes toString print the component in short form.
   */
  public MultiTypeWrapper(ComponentName component) {
    this.kind = 7;
    this.target = component;
  }

  public static BufferPool newBufferPool() {
    return new BufferPool(6);
  }

  /**
   * Double-checked locking: the second null test inside the lock stops two threads that both
   * passed the first test from creating two instances.
   */
  public static MultiTypeWrapper getInstance() {
    if (instance == null) {
      synchronized (MultiTypeWrapper.class) {
        if (instance == null) {
          instance = new MultiTypeWrapper(0);
        }
      }
    }
    return instance;
  }


  @Override
  public final void onActionProviderVisibilityChanged(boolean z) {
    MenuItemImpl item = (MenuItemImpl) target;
    item.n.onItemVisibleChanged(item);
  }


  @Override
  public final float getScaledScrollFactor() {
    // The sign of the vertical scroll factor is flipped before it is returned.
    return -((NestedScrollView) target).getVerticalScrollFactorCompat();
  }

  /**
   * The kind picks the loader: 0x11 (17) needs the PluginHost that the int constructor makes, 0x14
   * (20) passes this wrapper itself, 0x0f (15) needs an AssetManager target, and any other kind
   * needs target to be a MultiTypeWrapper, as kind 21 provides.
   */
  @Override
  public final ModelLoader createDecoder(final LoaderOptions options) {
    switch (kind) {
      case 0x11: {
        return new ResourceLoader(((PluginHost) target), 1);
      }
      case 0x14: {
        return new DataFetcherFactory(this);
      }
      case 0x0f: {
        return new AssetLoader((AssetManager) target, this);
      }
      default: {
        return new ResourceCache((MultiTypeWrapper) target);
      }
    }
  }

  @Override
  public final Object create() {
    // Kind 12 builds a Pool from the two fields of the r4_2 target; every other kind ignores
    // target and returns a new hasher.
    if (kind == 12) {

      r4_2 c3 =  (r4_2) target;
      return new Pool((PoolProvider) c3.b, (Pools.Pool) c3.c);
    }
    try {
      return new Md5KeyHasher(MessageDigest.getInstance("SHA-256"));
    } catch (NoSuchAlgorithmException e) {
      // The checked exception is rethrown unchecked, so create declares no exception.
      throw new RuntimeException(e);

    }
  }


  @Override
  public final Object wrapBytes(byte[] bytes) {
    // Matches getDataClass: the bytes come back as an InputStream that reads them from the start.
    return new ByteArrayInputStream(bytes);
  }

  @Override
  public final Class getDataClass() {
    return InputStream.class;
  }

  /**
   * Target must be an InputStream that supports mark and was marked before this call, or the reset
   * in finally throws IOException. That reset runs even when parsing throws.
   */
  @Override
  public final ImageHeaderParser.ImageType getImageType(ImageTypeParser parser) throws IOException {
    try {
      // pass in dataStream
      return parser.getType(((InputStream) target));
    } finally {
      // rewind so the stream can be read again
      ((InputStream) target).reset();
    }
  }

  @Override
  public final e_2 openUri(Uri uri) {
    return new a_2((ContentResolver) target, uri, 1);
  }

  @Override
  public final k_2 openAsset(AssetManager assetManager, String str) {
    return new k_2(assetManager, str, 1);
  }


  @Override
  public final void onPlayerEvent(String key, int arg1, String action, boolean isPrepareAction, int arg2) {
    // A non-prepare event is always reported as an error with both numbers. A prepare event is
    // matched by action name, and unknown names do nothing. For example, "onVideoSizeChanged" with
    // 1920 and 1080 logs "width: 1920 height: 1080", but only when player.logger is set.
    final AnimationPlayer player = (AnimationPlayer) target;
    if (!isPrepareAction) {
      if (player.listener != null) {
        player.listener.onError(arg1, arg2);
      }
    } else if (TextUtils.equals("startAction", action)) {
      final PlayerEventCallback callback = player.listener;
      // The instanceof test also covers a null listener, so only listeners that implement
      // FirstFrameCallback hear the first frame.
      if (callback instanceof FirstFrameCallback) {
        ((FirstFrameCallback) callback).onFirstFrameRender();
      }
    } else if (TextUtils.equals("endAction", action)) {
      if (player.listener != null) {
        player.listener.onPlaybackEnd();
      }
    } else if (TextUtils.equals("onVideoSizeChanged", action) && player.logger != null) {
      ((BluetoothUiHelper) player.logger).getClass();

      Log.i("PlayerSDK", action + " width: " + arg1 + " height: " + arg2);
    }
  }

  public final boolean isActive() {
    b0_2 state= (b0_2)target;
    // A null target yields false instead of throwing; otherwise the result is the target's d
    // field.
    return state !=null && state.d;
  }




  /**
   * Both arguments must be non-null. Returns the value that was under the key before, or null; in
   * the access-ordered map the written key becomes the most recent entry.
   */
  public final Object putEntry(Object obj, Object obj2) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "key");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj2, "value");
    final LinkedHashMap entry = (LinkedHashMap)target;
    return entry.put(obj, obj2)
        ;
  }


  /**
   * The code goes to the shared logger callback first, then becomes the receiver's result code.
   */
  @Override
  public final void onResultReceived(int code, Object data) {
    Logger.callback.onResultReceived(code, data);
    ((ProfileInstallReceiver) target).setResultCode(code);
  }

  @Override
  public final void onDiagnosticReceived(int code, Object data) {
    Logger.callback.onDiagnosticReceived(code, data);
  }


  @Override
  public final boolean perform(View view, ViewCommandArguments arguments) {
    ViewPager2 pager2 = (ViewPager2)view;
    final androidx.viewpager2.widget.l_2 accessibility = (androidx.viewpager2.widget.l_2) target;
    int currentItem = pager2.getCurrentItem() - 1;
    ViewPager2 viewPager = accessibility.d;
    if (viewPager.r) {
      viewPager.d(currentItem, true);
    }
    return true;
  }


  /**
   * Puts a LoadLayout in place of the host's content. For an Activity the content is the first
   * child of android.R.id.content, at index 0. For a View it is the host itself, at its index in
   * its parent. Any other host throws. Target must be a BufferPool that supplies the preset
   * callbacks and the state shown first.
   */
  public final GammaLoader register(Object host, ViewCallback callback) {
    Context context;
    ViewGroup parent;
    if (host instanceof Activity) {
      Activity activity = (Activity) host;
      context = activity;
      parent = (ViewGroup) activity.findViewById(android.R.id.content);
    } else {
      if (!(host instanceof View)) {
        throw new IllegalArgumentException("The target must be within Activity, Fragment, View.");
      }
      View hostView = (View) host;
      parent = (ViewGroup) hostView.getParent();
      context = hostView.getContext();
    }
    // A missing parent counts as zero children, so the index stays 0 and the new layout is never
    // attached.
    int childCount = parent == null ? 0 : parent.getChildCount();
    // locate the content view and its position in the parent
    View view = null;
    int index = 0;
    if (host instanceof View) {
      view = (View) host;
      // For example, if the parent's children are A, B, C and the host is B, index becomes 1 and
      // the LoadLayout is later added at 1.
      for (int i = 0; i < childCount; i++) {
        if (parent.getChildAt(i) == view) {
          index = i;
          break;
        }
      }
    } else if (parent != null) {
      view = parent.getChildAt(0);
    }
    // This happens, for example, when an Activity's content frame has no child yet.
    if (view == null) {
      throw new IllegalArgumentException(
          String.format("enexpected error when register Gamma in %s", host.getClass().getSimpleName()));
    }
    if (parent != null) {
      // The content must leave its parent before setupSuccessLayout puts it inside the LoadLayout,
      // because a view can have only one parent.
      parent.removeView(view);
    }
    LayoutConfig config = new LayoutConfig();
    config.context = context;
    config.parent = parent;
    config.content = view;
    config.index = index;

    BufferPool pool = (BufferPool) target;
    GammaLoader loader = new GammaLoader();
    // The content's original layout params are reused when the LoadLayout is added, so it takes
    // the same size and place.
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

    LoadLayout loadLayout = new LoadLayout(context);
    loadLayout.b = context;
    loadLayout.c = callback;

    loadLayout.setClipChildren(false);
    loader.layout = loadLayout;

    // delegate initialised
    ItemView cVar = new DefaultItem();
    cVar.view = view;
    cVar.context = context;
    cVar.listener = callback;
    loadLayout.setupSuccessLayout(cVar);
    // successView added into rootView
    ViewGroup container = (ViewGroup) config.parent;
    if (container != null) {
      container.addView(loadLayout, config.index, layoutParams);
    }
    List list = (List) pool.callbacks;
    Class clazz = (Class) pool.presetClass;
    // Each preset callback is registered before the preset state is shown, so that state can be
    // found.
    if (list != null && list.size() > 0){
      for (ItemView item : (List<ItemView>) list) {
        loadLayout.setupCallback(item);
      }
    }
    // A null preset class leaves the success content showing.
    if (clazz != null) {
      loadLayout.d(clazz, null);
    }
    return loader;
  }

  /**
   * Each Parcel is rewound to position 0 before it is decoded and recycled after, so callers must
   * not reuse the parcels they pass in. A List of parcels gives a list of items, a single Parcel
   * gives one item, and any other value, null included, sends null.
   */
  public final void onResultReceived(Object result) {
   if (result instanceof List) {
     MediaBrowserService.Result mediaResult = (MediaBrowserService.Result) target;
     List list = (List) result;
     ArrayList items = null;
     if (list != null) {
       items = new ArrayList(list.size());
       for (Parcel parcel : (List<Parcel>) list) {
         parcel.setDataPosition(0);
         items.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
         parcel.recycle();
       }
     }
     mediaResult.sendResult(items);
   } else if (result instanceof Parcel) {
     Parcel parcel2 = (Parcel) result;
     parcel2.setDataPosition(0);
     ((MediaBrowserService.Result) target)
             .sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel2));
     parcel2.recycle();
     return;
   } else {
     ((MediaBrowserService.Result) target).sendResult(null);
   }
  }


  public final void lookupOrCreate(StateListDrawable stateListDrawable, int i) throws XmlPullParserException {
    TypedArray attributes =(TypedArray)target;
    // Builds one gradient from the typed attributes and registers it for the state set that holds
    // only state i.
    GradientDrawable drawable = new DrawableBuilder(i, 2, attributes).build();
    stateListDrawable.addState(new int[]{i}, drawable);
  }

  @Override
  public final boolean startDifferentialMotionFling(float f) {
    // A zero velocity is refused before any running fling is stopped, so that fling keeps going.
    if (f == 0.0f) {
      return false;
    }
    // The current fling is aborted first, so the new one does not start on top of it.
    stopDifferentialMotionFling();
    ((NestedScrollView)target).d((int) f);
    return true;
  }

  @Override
  public final void stopDifferentialMotionFling() {
    ((NestedScrollView)target).d.abortAnimation();
  }

  @Override
  public final String toString() {
    // For kind 7 the output looks like "ProviderMetadata{ componentName=pkg/.Main }"; kind 22 adds
    // the fragment to the default text, and other kinds use the default only.
    switch (kind) {
      case 7: {
        StringBuilder sb = new StringBuilder();
        sb.append("ProviderMetadata{ componentName=");
        sb.append(((ComponentName) target).flattenToShortString());
        sb.append(" }");
        return sb.toString();
      }
      case 22: {
        StringBuilder sb2 = new StringBuilder(super.toString());
        sb2.append("{fragment=");
        sb2.append(((RequestManagerFragment) target));
        sb2.append("}");
        return sb2.toString();
      }
      default:
        return super.toString();
    }
  }

  @Override
  public final boolean writeToFile(Object obj, File file, Options options) {
    final InputStream inputStream = (InputStream) obj;
    final ArrayPool arrayPool = (ArrayPool) target;
    byte[] buffer = (byte[]) arrayPool.get(65536, byte[].class);
    OutputStream outputStream = null;
    boolean z = false;
    try {
      outputStream = new FileOutputStream(file);
      int read;
      while ((read = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, read);
      }
      outputStream.close();
      z = true;
    } catch (IOException e) {
      if (Log.isLoggable("StreamEncoder", 3)) {
        Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
      }
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException ignored) {

        }
      }
      arrayPool.put(buffer);
    }
    return z;
  }

  // disconnect
  public final void disconnectDevices(LinkDecision decision, boolean unPair) {
    ((LinkPolicyDeps)target).clearTempMacs.invoke();
    ((LinkPolicyDeps)target).resetEarphoneNotify.invoke("disconnect_all", null);
    ((LinkPolicyDeps)target).resetCaseNotify.invoke("disconnect_all", null);
    ((LinkPolicyDeps)target).clearReconnectHold.invoke();
    ((LinkPolicyDeps)target).disconnectAllFastBle.invoke();
    ((LinkPolicyDeps)target).destroyFastBle.invoke();
    if (decision.releaseDeviceManager) {
      ((LinkPolicyDeps)target).destroyDeviceManager.invoke();
    }
    ((LinkPolicyDeps)target).disconnectSpp.invoke();


    TwsDeviceState snapshot = ((TwsDeviceState) ((LinkPolicyDeps)target).twsStateSupplier.invoke());
    // When unPair is set, each of the classic, earphone BLE and case devices that has a
    // BluetoothDevice is unpaired; missing ones are skipped.
    if (unPair) {

      DevicesInfoBean btDevice = snapshot.getBtDevice();
      if (btDevice != null) {

        BluetoothDevice bluetoothDevice = btDevice.getBluetoothDevice();
        if (bluetoothDevice != null) {
          ((LinkPolicyDeps)target).unpairDevice.invoke(bluetoothDevice);
        }
      }
      DevicesInfoBean earphone = snapshot.getEarphoneBleDevice();
      if (earphone != null) {

        BluetoothDevice bluetoothDevice2 = earphone.getBluetoothDevice();
        if (bluetoothDevice2 != null) {
          ((LinkPolicyDeps) target).unpairDevice.invoke(bluetoothDevice2);
        }
      }
      DevicesInfoBean cabDevice = snapshot.getCaseDevice();
      if (cabDevice != null) {

        BluetoothDevice bluetoothDevice3 = cabDevice.getBluetoothDevice();
        if (bluetoothDevice3 != null)
          ((LinkPolicyDeps)target).unpairDevice.invoke(bluetoothDevice3);
      }

    }

    // The snapshot is cleared after unpairing, because unpairing reads the devices it still holds.
    snapshot.disconnectBt();
    snapshot.disconnectEarphoneBle();
    snapshot.clearEarphoneIdentity();
    snapshot.disconnectCaseBle();
    snapshot.setCurrentName("");
    // ble state
    ((LinkPolicyDeps)target).syncEarphoneInstruction.invoke("disconnect_all");
    ((LinkPolicyDeps)target).syncCabInstruction.invoke("disconnect_all");
    ((LinkPolicyDeps)target).resetEarphoneCommandChannel.invoke("disconnect_all");
    ((LinkPolicyDeps)target).resetCabCommandChannel.invoke("disconnect_all");
    ((LinkPolicyDeps)target).clearLastAppliedDevice.invoke();
    // Either the reason is emitted, or a fresh TwsDeviceState is pushed to both listeners so they
    // see the cleared state.
    if (decision.publishReason) {
      ((LinkPolicyDeps)target).publisher.emit(decision.reason);
    } else {
      CallbackPair publisher = ((LinkPolicyDeps)target).publisher;
        TwsDeviceState snapshot2 = new TwsDeviceState(null, null, null, 7, null);
        ((UnaryAction) publisher.primary).invoke(snapshot2);
        ((UnaryAction) publisher.secondary).invoke(snapshot2);
    }
  }

  /**
   * Both arguments must be non-null. The branch is chosen by the ordinal of the teardown type, so
   * reordering the TeardownType constants changes which branch runs. An ordinal above 4 runs no
   * branch, but the release check and the log still run.
   */
  public final void teardownSession(LinkDecision decision, LinkCause cause) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decision, "decision");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cause, "cause");
    if (decision.fullTeardown) {
       ((LinkPolicyDeps)target).cancelTransientTeardown.invoke();
       ((LinkPolicyDeps)target).resetClassicBtGuard.invoke();
       ((LinkPolicyDeps)target).stopRetry.invoke();
       ((LinkPolicyDeps)target).stopPairingQueue.invoke();
    }
    TeardownType teardownType = decision.teardownType;
    int ordinal = teardownType.ordinal();
    boolean releaseManager = decision.releaseDeviceManager;
    String reason = decision.reason;
    // Classic Bluetooth teardown. Blank MACs become null, so the notify reset, BLE disconnect and
    // trace below skip or record them as absent.
    if (ordinal == 0 || ordinal == 1) {
        TwsDeviceState snapshot = (TwsDeviceState) ((LinkPolicyDeps)target).twsStateSupplier.invoke();
        String cabMac = snapshot.getEarphoneBleMac();
        String macInput = cabMac;
        if (StringUtils2.isBlank(cabMac)) {
          macInput = null;
        }
        String caseMac = snapshot.getCaseBleMac();
         String macInput2 = caseMac;
        if (StringUtils2.isBlank(caseMac)) {
          macInput2 = null;
        }
        // disconnect spp first
        ((LinkPolicyDeps)target).disconnectSpp.invoke();
        LinkPolicyDeps deps = ((LinkPolicyDeps)target);
        // Sets a deadline for suppressing classic BT reconciling: with the clock at 1,000,000 ms
        // and a 5,000 ms window, it is 1,005,000.
        deps.setSuppressClassicBtReconcileUntil.invoke(System.currentTimeMillis() + ((LinkPolicyDeps)target).suppressClassicBtReconcileMs);
        snapshot.disconnectBt();
        if (macInput != null) {
          ((LinkPolicyDeps)target).resetEarphoneNotify.invoke("classic_bt_cleared", macInput);
        }
        ((LinkPolicyDeps)target).syncEarphoneInstruction.invoke("classic_bt_disconnected");

        // Only an active scope also drops the earphone BLE link and writes a trace carrying both
        // BLE MACs.
        if (decision.scope == TeardownScope.ACTIVE) {
          ((LinkPolicyDeps)target).cancelTransientTeardown.invoke();
          ((LinkPolicyDeps)target).resetClassicBtGuard.invoke();
          if (macInput != null) {
            ((LinkPolicyDeps)target).disconnectEarphoneBleByMac.invoke(macInput);
          }
          BleTracer tracer = ((LinkPolicyDeps)target).trace;
          String btMac = snapshot.getBtMac();
          String traceMac = StringUtils2.isBlank(btMac) ? null : btMac;
          tracer.logTrace("classic_bt_disconnect", "active_teardown", "tws", traceMac,
              new NamedValue("earphoneBleMac", macInput), new NamedValue("caseBleMac", macInput2));
        }

        if (decision.publishReason) {
          ((LinkPolicyDeps)target).publisher.emit(reason);
        } else {
          CallbackPair publisher = ((LinkPolicyDeps)target).publisher;
          ((UnaryAction)publisher.primary).invoke(snapshot);
          ((UnaryAction)publisher.secondary).invoke(snapshot);
        }
        if (releaseManager) {
          ((LinkPolicyDeps)target).destroyDeviceManager.invoke();
        }
    } else if (ordinal == 2) {
        // Only the case BLE link is dropped, and only when its MAC is not blank.
        String caseBleMac = ((TwsDeviceState)((LinkPolicyDeps)target).twsStateSupplier.invoke()).getCaseBleMac();
        if (!StringUtils2.isBlank(caseBleMac)) {
          ((LinkPolicyDeps)target).disconnectCaseBleByMac.invoke(caseBleMac);
        }
    } else if (ordinal == 3) {
        // Ordinals 3 and 4 share the full disconnect; only 4 also unpairs devices.
        disconnectDevices(decision, false);
    } else if (ordinal == 4) {
        disconnectDevices(decision, true);
    }
    // Releases the device manager for every type except ordinals 0 and 1, FULL_SESSION and FULL_UNPAIR,
    // which release it in their own steps.
    if (releaseManager && ordinal > 1 && (teardownType != TeardownType.FULL_SESSION && teardownType != TeardownType.FULL_UNPAIR)) {
      ((LinkPolicyDeps)target).destroyDeviceManager.invoke();
    }
    // Logged for every teardown type, after all of its steps.
    Log.i(((LinkPolicyDeps)target).tag, "teardown executed cause=" + cause + " scope=" + teardownType + " reason=" + reason);
  }
}
