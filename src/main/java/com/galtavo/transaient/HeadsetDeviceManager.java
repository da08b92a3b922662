/*
 * Answers every headset, cab and earphone feature interface that this one object implements, and
 * forwards each call unchanged to a single collaborator. The constructor builds that object graph
 * once. It creates state and connect wrappers around one shared host, then a group of controllers
 * fed from them, then a snapshot of twelve of those controllers, then seven feature modules that
 * take no arguments. Some controllers are shared, so one instance can be reached through a
 * delegate field, through a slice inside the snapshot, or through both. Recording, capture,
 * offline download and translation playback calls go to the V2 manager that the base class also
 * receives, and the object registers itself as a StarrySky listener as the last step of
 * construction.
 */
package com.galtavo.transaient;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID;
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.devices.TwsDeviceState;
import app.tws.BleController;
import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta;
import com.zenderex.atmosphere.headset.AudioVideoDeviceManagerV2Impl;
import com.zenderex.atmosphere.headset.CabAiTranslateController;
import com.zenderex.atmosphere.headset.CabGattRecovery;
import com.zenderex.atmosphere.headset.CabRomProvider;
import com.zenderex.atmosphere.headset.CabStateProvider;
import com.zenderex.atmosphere.headset.CapturePcmFormat;
import com.zenderex.atmosphere.headset.BluetoothConnectionManager;
import com.zenderex.atmosphere.headset.DeviceFunctionStore;
import com.zenderex.atmosphere.headset.EarphoneAppModeSetter;
import com.zenderex.atmosphere.headset.EarphoneConnectionController;
import com.zenderex.atmosphere.headset.EarphoneEqSettings;
import com.zenderex.atmosphere.headset.EarphoneFeatureApi;
import com.zenderex.atmosphere.headset.EarphoneInstructionCallbacks;
import com.zenderex.atmosphere.headset.EarphoneStateProvider;
import com.zenderex.atmosphere.headset.HeadsetServices;
import com.zenderex.atmosphere.headset.HeadsetStatusApi;
import com.zenderex.atmosphere.headset.IDeviceManager;
import com.zenderex.atmosphere.headset.IDeviceManagerV2;
import com.zenderex.atmosphere.headset.RecordingSceneCallbacks;
import com.zenderex.atmosphere.headset.SoundEffectSupportQuery;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm;
import com.zenderex.atmosphere.headset.land.contract.ICabTodoModule;
import com.zenderex.atmosphere.headset.land.contract.ICervicalModule;
import com.zenderex.atmosphere.headset.land.contract.IChannelAdapterModule;
import com.zenderex.atmosphere.headset.land.contract.ICustomKeyModule;
import com.zenderex.atmosphere.headset.land.contract.IDropModule;
import com.zenderex.atmosphere.headset.land.contract.IFindModule;
import com.zenderex.atmosphere.headset.land.contract.IWallpaperModule;
import com.zenderex.atmosphere.headset.land.impl.CabTodoModuleImpl;
import com.zenderex.atmosphere.headset.land.impl.CervicalModuleImpl;
import com.zenderex.atmosphere.headset.land.impl.ChannelAdapterModuleImpl;
import com.zenderex.atmosphere.headset.land.impl.CustomKeyModuleImpl;
import com.zenderex.atmosphere.headset.land.impl.DropModuleImpl;
import com.zenderex.atmosphere.headset.land.impl.FindModuleImpl;
import com.zenderex.atmosphere.headset.land.impl.WallpaperModuleImpl;
import com.zenderex.atmosphere.headset.server.BleImpl;
import com.zenderex.atmosphere.headset.server.IBle;

import app.ble.connect.DeviceHelper;
import kotlin.coroutines.Continuation;
import app.instance.AppLog;
import app.instance.Logger;
import headset.state.CabRomVersionProvider;
import headset.state.CabServiceAdapter;
import headset.state.DeviceNameAdapter;
import headset.state.EarphoneAudioSettings;
import headset.state.EarphoneBindAdapter;
import headset.state.EarphoneConnectionHandler;
import headset.state.EarphoneDeviceController;
import headset.state.EarphoneEqRepository;
import headset.state.EarphoneInfoProvider;
import headset.state.EarphoneModeController;
import headset.state.HeadsetAiGateway;
import headset.state.HeadsetStatusProvider;
import headset.state.InstructionAdapter;
import headset.state.BluetoothConnectionController;
import headset.state.TranslationResultHandler;
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler;

import java.io.IOException;
import java.util.List;

// Headset device facade: every feature call is delegated to the module that implements it.
public final class HeadsetDeviceManager extends HeadsetDeviceManagerV2Base implements IDeviceManager, StarrySkyListener,
        IBle,
        IDeviceManagerV2,
        EarphoneConnectionController,
        DeviceFunctionStore,
        EarphoneAppModeSetter,
        EarphoneInstructionCallbacks,
        BluetoothConnectionManager,
        CabGattRecovery,
        CabAiTranslateController,
        CabRomProvider,
        RecordingSceneCallbacks,
        SoundEffectSupportQuery,
        EarphoneEqSettings,
        EarphoneStateProvider,
        HeadsetStatusApi,
        CabStateProvider,
        EarphoneFeatureApi,
        ICabTodoModule,
        IWallpaperModule,
        IFindModule,
        IDropModule,
        IChannelAdapterModule,
        ICervicalModule,
        ICustomKeyModule
{

    /**
     * The BLE service taken from HeadsetServices at construction; in this class only init() uses
     * it.
     */
    public final BleImpl ble;
    /**
     * Holds the snapshot of twelve controllers; in this class it is read only by the
     * StarrySkyState overload of onStarryState.
     */
    public final HeadsetSnapshotHolder snapshotHolder;
    /**
     * The same AudioVideoDeviceManagerV2Impl instance that the base constructor receives; every V2
     * forwarding method below goes through this field.
     */
    public final IDeviceManagerV2 deviceManagerV2;
    public final DeviceHelper deviceHelper;
    /**
     * The EarphoneBindAdapter; the snapshot reaches this object only indirectly, through the
     * connectivity slice.
     */
    public final EarphoneConnectionController earphoneConnectionController;
    public final DeviceFunctionStore deviceFunctionStore;
    public final EarphoneAppModeSetter earphoneAppModeSetter;
    /**
     * The InstructionAdapter, which also sits in the snapshot and is the target of the EQ-index
     * lambda built in the constructor, so locally built EQ results and results passed to
     * onNotifyDataChanged arrive at one object.
     */
    public final EarphoneInstructionCallbacks earphoneInstructionCallbacks;
    /**
     * The BluetoothConnectionController; the GATT recovery handler and the connectivity slice hold
     * this same instance.
     */
    public final BluetoothConnectionManager bluetoothConnectionManager;
    public final CabGattRecovery cabGattRecovery;
    public final CabAiTranslateController cabAiTranslateController;
    public final CabRomProvider cabRomProvider;
    public final RecordingSceneCallbacks recordingSceneCallbacks;
    public final SoundEffectSupportQuery soundEffectSupportQuery;
    /**
     * The EarphoneAudioSettings, built over the same EQ repository that soundEffectSupportQuery
     * points to.
     */
    public final EarphoneEqSettings earphoneEqSettings;
    public final EarphoneStateProvider earphoneStateProvider;
    /**
     * Typed as HeadsetStatusApi and backed by HeadsetStatusProvider; connection flags, device
     * info, cab MAC, app state and media control all come from it.
     */
    public final HeadsetStatusApi headsetStateController;
    public final CabStateProvider cabStateProvider;
    public final EarphoneFeatureApi earphoneFeatureApi;

    /**
     * The seven module objects from here on are built with no arguments and are not wired to the
     * snapshot or to any controller above; each serves only the interface of the same name.
     */
    public final CabTodoModuleImpl cabTodoModule;
    public final WallpaperModuleImpl wallpaperModule;

    public final FindModuleImpl findModule;

    public final DropModuleImpl dropModule;
    public final ChannelAdapterModuleImpl channelAdapterModule;
    public final CervicalModuleImpl cervicalModule;
    public final CustomKeyModuleImpl customKeyModule;

    /**
     * Builds a new V2 manager for each facade and hands it to the private constructor. Java allows
     * no statement before super(), so this is how one instance can go both to the base and into
     * deviceManagerV2.
     */
    public HeadsetDeviceManager() {
        this(new AudioVideoDeviceManagerV2Impl());
    }

    /**
     * Order of work: fetch the BLE service, build the wrappers and controllers, bundle twelve of
     * them into the snapshot, store the delegates, create the modules, then register as a
     * listener. All fields are final, so no collaborator is ever replaced after this returns.
     */
    private HeadsetDeviceManager(AudioVideoDeviceManagerV2Impl impl) {
        super(impl);
        BleImpl ble = HeadsetServices.INSTANCE.getBle();
        // Every state and connect wrapper below takes this same host, and several controllers are
        // fed fields read directly from it, so all of them share one host.
        // The pair that kind 26 of the grab-bag holder f0_2 carried, written here: the no-device
        // error (b) and the timeout predicate (c_3).
        ErrorThrowingLambda lambdaHost = ErrorThrowingLambda.INSTANCE;
        // A Kotlin top-level function exposed as a Function1 that answers whether a Throwable
        // counts as a timeout; the EQ repository and the earphone info provider both receive this
        // one reference.
        kotlin.jvm.functions.Function1<Throwable, Boolean> isTimeoutError = TimeoutErrorPredicateKt::TimeoutErrorPredicate;

        InstructionAdapter controller0 = new InstructionAdapter();
        BluetoothConnectionController connectionController = new BluetoothConnectionController();
        EarphoneBindAdapter bindAdapter = new EarphoneBindAdapter();

        // The two state wrappers differ only in the integer kind paired with the shared host. The
        // connection handler takes them as two no-argument functions, which is why the next call
        // casts them to raw Function0 without a type check.
        HeadsetStateLambda stateLambda0 = new HeadsetStateLambda(lambdaHost, 0);
        HeadsetStateLambda stateLambda1 = new HeadsetStateLambda(lambdaHost, 1);

        // This handler wraps the shared connection controller and later serves as cabGattRecovery.
        // GATT close and post-OTA retry calls therefore reach a wrapper around the same controller
        // that destroy() and retryCabGattConnect() use.
        EarphoneConnectionHandler connectionController11 = new EarphoneConnectionHandler(connectionController, (kotlin.jvm.functions.Function0) stateLambda0, (kotlin.jvm.functions.Function0) stateLambda1);
        // The connectivity slice gets the bind adapter, the connection controller and the handler,
        // which are the same three objects stored later as earphoneConnectionController,
        // bluetoothConnectionManager and cabGattRecovery.
        ConnectivityModuleSlice controller1 = new ConnectivityModuleSlice(bindAdapter, connectionController, connectionController11);
        // One CabRomVersionProvider is used three ways: as cabRomProvider, as the input of
        // TranslationResultHandler, and as a member of the snapshot.
        CabRomVersionProvider cabTodoController = new CabRomVersionProvider();
        HeadsetStateLambda stateLambda2 = new HeadsetStateLambda(lambdaHost, 2);

        kotlin.jvm.functions.Function1 atmosController = isTimeoutError;
        // The EQ repository gets the third state wrapper and the timeout predicate. It then backs
        // supportedSoundEffect directly, and the rest of the EQ settings through
        // EarphoneAudioSettings and the sound effect slice.
        EarphoneEqRepository earphoneEqController = new EarphoneEqRepository(stateLambda2, atmosController);

        // Connect wrappers are numbered 0 to 3 and each goes to exactly one consumer: 0 to
        // HeadsetAiGateway, 1 to HeadsetStatusProvider, 2 to EarphoneAudioSettings and 3 to
        // EarphoneDeviceController.
        HeadsetConnectLambda connectLambda2 = new HeadsetConnectLambda(lambdaHost, 2);
        // The wrapper takes the same InstructionAdapter that serves earphoneInstructionCallbacks.
        // LambdaWrapper's kind 12, written here: an EQ index is reported to the instruction
        // callbacks as a successful GET_EQ_STATE result carrying that index's SET_EQ pack.
        kotlin.jvm.functions.Function1<Integer, kotlin.Unit> cervicalController3 = index -> {
            // Example: index 3 yields a result whose command is GET_EQ_STATE and whose operate
            // result is success true, carrying SET_EQ(3). The lambda does no check of its own on
            // the index; the value goes straight to SET_EQ.
            BluetoothInstructionResult<BasePayloadPackInfo> result = new BluetoothInstructionResult<>();
            result.setCmd(EarphoneID.GET_EQ_STATE);
            result.setOperateResult(new BluetoothOperateResult<BasePayloadPackInfo>(true, EarphoneEqPackInfo.SET_EQ(index)));
            // Hands the result to the same InstructionAdapter that onNotifyDataChanged forwards
            // to, so a locally built EQ result takes the same path as results passed in from
            // outside.
            controller0.onNotifyDataChanged(result);
            // Returning Unit.INSTANCE meets the Function1<Integer, Unit> contract, so Kotlin code
            // in EarphoneAudioSettings sees an ordinary Unit-returning function.
            return kotlin.Unit.INSTANCE;
        };
        // Combines connect wrapper 2, the EQ-index reporter and the repository. The result becomes
        // earphoneEqSettings, the target of every EQ, custom sound effect and smart low delay call
        // below.
        EarphoneAudioSettings audioSettings = new EarphoneAudioSettings(connectLambda2, cervicalController3, earphoneEqController);
        // This slice holds the repository and the audio settings for the snapshot; it is not kept
        // in any field.
        SoundEffectModuleSlice controller3 = new SoundEffectModuleSlice(earphoneEqController, audioSettings);
        // DeviceNameAdapter becomes deviceFunctionStore, so device functions, side actions and the
        // device name are all handled by this one object.
        DeviceNameAdapter findController = new DeviceNameAdapter();
        // EarphoneModeController becomes earphoneAppModeSetter and is used only by
        // setEarphoneAppMode.
        EarphoneModeController findController0 = new EarphoneModeController();
        HeadsetConnectLambda connectLambda0 = new HeadsetConnectLambda(lambdaHost, 0);

        // HeadsetAiGateway becomes cabAiTranslateController: language queries, AI-open notices and
        // the end-of-translation signal all go to it.
        HeadsetAiGateway findController1 = new HeadsetAiGateway(connectLambda0);
        TranslationResultHandler findController2 = new TranslationResultHandler(cabTodoController);
        // The shared host is a Function2 in its own right. The earphone info provider and the cab
        // service adapter take it directly rather than through a numbered wrapper.
        kotlin.jvm.functions.Function2 atmosController1 = lambdaHost;
        // The same timeout predicate that the EQ repository gets.
        kotlin.jvm.functions.Function1 atmosController2 = isTimeoutError;
        // EarphoneInfoProvider becomes earphoneStateProvider, serving the approximate device info
        // and the earphone state queries.
        EarphoneInfoProvider findController3 = new EarphoneInfoProvider(atmosController1, atmosController2);
        HeadsetConnectLambda connectLambda1 = new HeadsetConnectLambda(lambdaHost, 1);

        // HeadsetStatusProvider, built on connect wrapper 1, becomes headsetStateController.
        HeadsetStatusProvider toneController = new HeadsetStatusProvider(connectLambda1);
        kotlin.jvm.functions.Function2 atmosController0 = lambdaHost;
        // CabServiceAdapter becomes cabStateProvider. The CabStateProvider methods declare
        // Exception, so the forwarding methods below rethrow whatever it throws.
        CabServiceAdapter findController5 = new CabServiceAdapter(atmosController0);
        HeadsetConnectLambda connectLambda3 = new HeadsetConnectLambda(lambdaHost, 3);

        // EarphoneDeviceController, built on connect wrapper 3, becomes earphoneFeatureApi,
        // covering OTA, firmware version, spatial audio and preset sound effects.
        EarphoneDeviceController findController6 = new EarphoneDeviceController(connectLambda3);
        // Twelve collaborators go into the snapshot. Ten of them are also stored as delegate
        // fields; the connectivity and sound effect slices are held only here.
        HeadsetModuleSnapshot snapshot = new HeadsetModuleSnapshot(controller1, controller0, findController, findController0, cabTodoController, findController1, findController2, controller3, findController3, toneController, findController5, findController6);
        HeadsetSnapshotHolder snapshotHolder = new HeadsetSnapshotHolder(snapshot);
        // The V2 manager (impl, handed to the base) is not passed to any other collaborator built
        // here. Every recording, capture, offline storage and translation playback call delegates to it.
        this.ble = ble;
        this.snapshotHolder = snapshotHolder;
        this.deviceManagerV2 = impl;
        // DeviceHelper is a Kotlin object, so this stores its single INSTANCE rather than creating
        // one.
        this.deviceHelper = DeviceHelper.INSTANCE;
        // Each delegate field gets an object built above, so two routes can resolve to one
        // instance, as with the InstructionAdapter held both here and in the snapshot.
        this.earphoneConnectionController = bindAdapter;
        this.deviceFunctionStore = findController;
        this.earphoneAppModeSetter = findController0;
        this.earphoneInstructionCallbacks = controller0;
        this.bluetoothConnectionManager = connectionController;
        this.cabGattRecovery = connectionController11;
        this.cabAiTranslateController = findController1;
        this.cabRomProvider = cabTodoController;
        this.recordingSceneCallbacks = findController2;
        this.soundEffectSupportQuery = earphoneEqController;
        this.earphoneEqSettings = audioSettings;
        this.earphoneStateProvider = findController3;
        this.headsetStateController = toneController;
        this.cabStateProvider = findController5;
        this.earphoneFeatureApi = findController6;

        this.cabTodoModule = new CabTodoModuleImpl();
        this.wallpaperModule = new WallpaperModuleImpl();
        this.findModule = new FindModuleImpl();
        this.dropModule = new DropModuleImpl();
        this.channelAdapterModule = new ChannelAdapterModuleImpl();
        this.cervicalModule = new CervicalModuleImpl();
        this.customKeyModule = new CustomKeyModuleImpl();
        // Registration comes after every final field is set, so a callback that arrives at once
        // through StarrySkyListener finds all delegates assigned. Registering earlier would expose
        // this half-built.
        StarrySky.INSTANCE.addListener(this);
        ProviderApplicationInfo.INSTANCE.isOutLog();
        // Reading the logger makes sure the logging setup is loaded.
        Logger logger = AppLog.logger;
    }

    @Override
    public final void abortMelraNexDownload(String recordId) {
        // The record id goes unchanged to the V2 manager, which owns every MelraNex download call.
        this.deviceManagerV2.abortMelraNexDownload(recordId);
    }

    @Override
    public final Object getEarphoneEqCustomInfo(EarphoneEQEntityInfoVm vm, Continuation continuation) {
        return this.earphoneEqSettings.getEarphoneEqCustomInfo(vm, continuation);
    }

    @Override
    public final Object getEarphoneEqCustomInfo(Continuation continuation) {
        // The overload without a view model also goes to EarphoneAudioSettings, which decides
        // which entry it reads.
        return this.earphoneEqSettings.getEarphoneEqCustomInfo(continuation);
    }

    @Override
    public final void onStarryState(Object obj) throws IOException {
        // The untyped overload goes to TranslationResultHandler, while the StarrySkyState overload
        // goes through the snapshot, so the two take separate routes.
        this.recordingSceneCallbacks.onStarryState(obj);
    }

    @Override
    public final void onStarryState(StarrySkyState starrySkyState) throws IOException {
        // Reads the snapshot and its recordState on every call. Any IOException propagates to the
        // StarrySky caller.
        this.snapshotHolder.snapshot.recordState.onStarryState(starrySkyState);
    }

    @Override
    public final void applyAudioVideoTranslationPlaybackModeToCache(EarphoneAvTranslationPlaybackModeValue mode) {
        // The mode value is passed unchanged; the welno-vel variant just below follows the same
        // route.
        this.deviceManagerV2.applyAudioVideoTranslationPlaybackModeToCache(mode);
    }

    @Override
    public final void applyWelnoVelPlaybackModeFromEarphoneState(EarphoneWelnoVelPlaybackModeValue mode) {
        this.deviceManagerV2.applyWelnoVelPlaybackModeFromEarphoneState(mode);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow bindEarphone(Context context, BluetoothDeviceCompat deviceCompat) {
        // Returns the flow from EarphoneBindAdapter as is. Connect, search, stop and transmitGatt
        // calls go to the same adapter.
        return this.earphoneConnectionController.bindEarphone(context, deviceCompat);
    }

    @Override
    public final void cancelOta(int otaType) {
        // The OTA type is passed unchanged to EarphoneDeviceController, which also handles resume
        // and start.
        this.earphoneFeatureApi.cancelOta(otaType);
    }

    @Override
    public final void clear() {
        // Nothing is held here that needs clearing.
    }

    @Override
    public final Object closeFindHeadphones(boolean left, boolean right, Continuation continuation) {
        // Both side flags are passed as given; set and get for the find feature go to the same
        // module.
        return this.findModule.closeFindHeadphones(left, right, continuation);
    }

    @Override
    public final void closeGattWhenConnectFail(String mac) {
        // The MAC goes to the connection handler that wraps the shared
        // BluetoothConnectionController.
        this.cabGattRecovery.closeGattWhenConnectFail(mac);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow connectEarphone(Context context, BluetoothDeviceCompat deviceCompat) {
        return this.earphoneConnectionController.connectEarphone(context, deviceCompat);
    }

    @Override
    public final AudioPlayHandler debugPlayAudioHandlerOrNull() {
        return this.deviceManagerV2.debugPlayAudioHandlerOrNull();
    }

    @Override
    public final Object deleteCustomizeSoundEffect(EarphoneEQEntityInfoVm vm, Continuation continuation) {
        return this.earphoneEqSettings.deleteCustomizeSoundEffect(vm, continuation);
    }


    @Override
    public final void destroy() {
        // Only the shared BluetoothConnectionController receives destroy; the handler and the
        // slice keep their references to it.
        this.bluetoothConnectionManager.destroy();
    }







    @Override
    public final Object fetchMelraNexBytesStream(int recordType, String fileName, long offset, int length,
            kotlin.jvm.functions.Function2 onChunk, Continuation continuation) {
        // All parameters, including the onChunk callback, offset and length, go unchanged to the
        // V2 manager.
        return this.deviceManagerV2.fetchMelraNexBytesStream(recordType, fileName, offset, length, onChunk, continuation);
    }

    @Override
    public final Object getCabEarphoneStateCombine(Continuation continuation) throws Exception {
        // Checked exceptions from CabServiceAdapter pass straight through, as they do for the
        // other cab state and time methods.
        return this.cabStateProvider.getCabEarphoneStateCombine(continuation);
    }

    @Override
    public final Object getCabMac(Continuation continuation) {
        // The cab MAC comes from HeadsetStatusProvider, not from the cab service adapter.
        return this.headsetStateController.getCabMac(continuation);
    }

    @Override
    public final Object getCabRom(Continuation continuation) {
        // A suspending read of the cab ROM. getCachedCabRomInfo reads the same
        // CabRomVersionProvider without suspending.
        return this.cabRomProvider.getCabRom(continuation);
    }

    @Override
    public final Object getCabSideKey(Continuation continuation) {
        // Side key reads and writes both go to customKeyModule, which is not linked to any
        // controller in the snapshot.
        return this.customKeyModule.getCabSideKey(continuation);
    }

    @Override
    public final Object getCabStateInfo(Continuation continuation) throws Exception {
        return this.cabStateProvider.getCabStateInfo(continuation);
    }

    @Override
    public final CabDevicePackInfo getCachedCabRomInfo() {
        return this.cabRomProvider.getCachedCabRomInfo();
    }

    @Override
    public final Object getCorrespondingToCallEvent(boolean left, Continuation continuation) {
        // The left flag is passed unchanged; the no-call variant below takes the same flag.
        return this.customKeyModule.getCorrespondingToCallEvent(left, continuation);
    }

    @Override
    public final Object getCorrespondingToNoCallEvent(boolean left, Continuation continuation) {
        return this.customKeyModule.getCorrespondingToNoCallEvent(left, continuation);
    }

    @Override
    public final int getCurrentAiOriginLang() {
        // A synchronous int from HeadsetAiGateway, unlike the suspending calls around it; the
        // target language is read the same way.
        return this.cabAiTranslateController.getCurrentAiOriginLang();
    }

    @Override
    public final int getCurrentAiTargetLang() {
        return this.cabAiTranslateController.getCurrentAiTargetLang();
    }

    @Override
    public final SceneType getCurrentRecordSceneType() {
        // The scene type comes from TranslationResultHandler, the same object the untyped
        // onStarryState feeds.
        return this.recordingSceneCallbacks.getCurrentRecordSceneType();
    }

    @Override
    public final Object getCurrentSoundEffect(Continuation continuation) {
        return this.earphoneEqSettings.getCurrentSoundEffect(continuation);
    }

    @Override
    public final Object getCustomizeEqualizerName(EarphoneEQEntityInfoVm vm, Continuation continuation) {
        return this.earphoneEqSettings.getCustomizeEqualizerName(vm, continuation);
    }

    @Override
    public final List getDefaultPresetSoundEffect() {
        // A synchronous raw list from EarphoneDeviceController, with no Continuation involved.
        return this.earphoneFeatureApi.getDefaultPresetSoundEffect();
    }

    @Override
    public final Object getDeviceApproximatelyInfo(Continuation continuation) {
        return this.earphoneStateProvider.getDeviceApproximatelyInfo(continuation);
    }

    @Override
    public final List getDeviceFunction() {
        // saveDeviceFunction writes to the same DeviceNameAdapter that this reads from.
        return this.deviceFunctionStore.getDeviceFunction();
    }

    @Override
    public final Object getDeviceInfo(boolean forceRefresh, Continuation continuation) {
        // forceRefresh goes unchanged to HeadsetStatusProvider, which decides whether to refresh.
        return this.headsetStateController.getDeviceInfo(forceRefresh, continuation);
    }

    @Override
    public final Object getEarphoneFirmwareVersion(Continuation continuation) {
        return this.earphoneFeatureApi.getEarphoneFirmwareVersion(continuation);
    }

    @Override
    public final Object getEarphoneSpatialAudioInfoList(Continuation continuation) {
        return this.earphoneFeatureApi.getEarphoneSpatialAudioInfoList(continuation);
    }

    @Override
    public final Object getEarphoneStateInfo(Continuation continuation) {
        return this.earphoneStateProvider.getEarphoneStateInfo(continuation);
    }

    @Override
    public final Object getEarphoneStateInfoFromCab(Continuation continuation) throws Exception {
        // Earphone state as reported by the cab comes from CabServiceAdapter, while
        // getEarphoneStateInfo asks EarphoneInfoProvider.
        return this.cabStateProvider.getEarphoneStateInfoFromCab(continuation);
    }

    @Override
    public final Object getFindHeadphones(Continuation continuation) {
        return this.findModule.getFindHeadphones(continuation);
    }

    @Override
    public final Object getHeadsetDropDetection(Continuation continuation) {
        return this.dropModule.getHeadsetDropDetection(continuation);
    }

    @Override
    public final BasePayloadPackInfo getInstructionInfo(IBaseID command) {
        // A synchronous lookup in the InstructionAdapter that the constructor's EQ-index lambda
        // also feeds.
        return this.earphoneInstructionCallbacks.getInstructionInfo(command);
    }

    @Override
    public final Object getKeyToCallEvents(EarphoneCustomKeyEventActionValue value, Continuation continuation) {
        // The action value is passed unchanged; the no-call lookup below uses the same module.
        return this.customKeyModule.getKeyToCallEvents(value, continuation);
    }

    @Override
    public final Object getKeyToNoCallEvents(EarphoneCustomKeyEventActionValue value, Continuation continuation) {
        return this.customKeyModule.getKeyToNoCallEvents(value, continuation);
    }

    @Override
    public final Object getLeftRightAdaptive(Continuation continuation) {
        // The left-right adaptive, neck fatigue and drop detection settings each live in their own
        // argument-free module.
        return this.channelAdapterModule.getLeftRightAdaptive(continuation);
    }

    @Override
    public final Object getNeckFatigueReminder(Continuation continuation) {
        return this.cervicalModule.getNeckFatigueReminder(continuation);
    }

    @Override
    public final CapturePcmFormat getNegotiatedCapturePcmFormat() {
        // The negotiated capture format is owned by the V2 manager.
        return this.deviceManagerV2.getNegotiatedCapturePcmFormat();
    }



    @Override
    public final Object getSmartLowDelay(Continuation continuation) {
        return this.earphoneEqSettings.getSmartLowDelay(continuation);
    }

    @Override
    public final Object getSpatialAudioType(Continuation continuation) {
        return this.earphoneFeatureApi.getSpatialAudioType(continuation);
    }

    @Override
    public final Object getTouchLock(Continuation continuation) {
        return this.customKeyModule.getTouchLock(continuation);
    }

    @Override
    public final TwsDeviceState getTwsInfo() {
        // Read straight from the BleController singleton, not from any collaborator built in the
        // constructor.
        return BleController.INSTANCE.getTwsState();
    }

    @Override
    public final void init() {
        // Initialises the BleImpl taken from HeadsetServices; no other method here touches it.
        this.ble.init();
    }

    @Override
    public final boolean isCabConnected() {
        // The cab and earphone connection checks, including the cmd-pass variants, are synchronous
        // booleans answered by HeadsetStatusProvider.
        return this.headsetStateController.isCabConnected();
    }

    @Override
    public final boolean isCabConnectedAndCmdPass() {
        return this.headsetStateController.isCabConnectedAndCmdPass();
    }

    @Override
    public final boolean isCabConnecting() {
        return this.headsetStateController.isCabConnecting();
    }

    @Override
    public final boolean isDebugV2CaptureStub() {
        return this.deviceManagerV2.isDebugV2CaptureStub();
    }

    @Override
    public final boolean isEarphoneConnected() {
        return this.headsetStateController.isEarphoneConnected();
    }

    @Override
    public final boolean isEarphoneConnectedAndCmdPass() {
        return this.headsetStateController.isEarphoneConnectedAndCmdPass();
    }

    @Override
    public final boolean isEarphoneConnecting() {
        return this.headsetStateController.isEarphoneConnecting();
    }

    @Override
    public final Object isEarphoneControlMediaOpen(Continuation continuation) {
        return this.headsetStateController.isEarphoneControlMediaOpen(continuation);
    }

    @Override
    public final Object isHeadsetInCallRecordingMode(Continuation continuation) {
        // Headset mode queries suspend and are answered by the V2 manager.
        return this.deviceManagerV2.isHeadsetInCallRecordingMode(continuation);
    }

    @Override
    public final Object isHeadsetInMelraNexRelatedMode(Continuation continuation) {
        return this.deviceManagerV2.isHeadsetInMelraNexRelatedMode(continuation);
    }

    @Override
    public final boolean isRecording() {
        // The recording flag comes from TranslationResultHandler.
        return this.recordingSceneCallbacks.isRecording();
    }

    @Override
    public final boolean notifyCabAiOpen(CabAiOpenValue value) {
        // Returns HeadsetAiGateway's boolean unchanged.
        return this.cabAiTranslateController.notifyCabAiOpen(value);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow observeCapturedAudioFrames() {
        // Both capture frame flows, as well as the event and download progress flows, come from
        // the V2 manager.
        return this.deviceManagerV2.observeCapturedAudioFrames();
    }

    @Override
    public final kotlinx.coroutines.flow.Flow observeCapturedAudioFramesWithDirection() {
        return this.deviceManagerV2.observeCapturedAudioFramesWithDirection();
    }

    @Override
    public final kotlinx.coroutines.flow.Flow observeHeadsetAudioVideoEvents() {
        return this.deviceManagerV2.observeHeadsetAudioVideoEvents();
    }

    @Override
    public final kotlinx.coroutines.flow.Flow observeMelraNexDownloadProgress() {
        return this.deviceManagerV2.observeMelraNexDownloadProgress();
    }

    @Override
    public final void onHeadsetWsTtsPcm(HeadsetTtsWsChunkMeta meta) {
        this.deviceManagerV2.onHeadsetWsTtsPcm(meta);
    }

    @Override
    public final void onNotifyDataChanged(BluetoothInstructionResult result) {
        // Results forwarded here reach the same adapter that holds the observers registered
        // through the methods below.
        this.earphoneInstructionCallbacks.onNotifyDataChanged(result);
    }

    @Override
    public final void onObserveInstructionInfoForever(IBaseID command, Observer observer) {
        // Takes no LifecycleOwner; the matching removal is onRemoveInstructionInfoObserver with
        // the same command and observer.
        this.earphoneInstructionCallbacks.onObserveInstructionInfoForever(command, observer);
    }

    @Override
    public final void onRegisterCabEvent() {
        // Register and unregister for cab and earphone events all go to the InstructionAdapter, so
        // each register call pairs with its unregister call on one object.
        this.earphoneInstructionCallbacks.onRegisterCabEvent();
    }

    @Override
    public final void onRegisterEarphoneEvent() {
        this.earphoneInstructionCallbacks.onRegisterEarphoneEvent();
    }

    @Override
    public final void onRemoveInstructionInfoObserver(IBaseID command, Observer observer) {
        this.earphoneInstructionCallbacks.onRemoveInstructionInfoObserver(command, observer);
    }

    @Override
    public final void onSubscribeInstructionInfos(IBaseID command, LifecycleOwner owner, Observer observer) {
        // This variant is tied to the given LifecycleOwner, unlike the forever variant above.
        this.earphoneInstructionCallbacks.onSubscribeInstructionInfos(command, owner, observer);
    }

    @Override
    public final void onUnRegisterCabEvent() {
        this.earphoneInstructionCallbacks.onUnRegisterCabEvent();
    }

    @Override
    public final void onUnRegisterEarphoneEvent() {
        this.earphoneInstructionCallbacks.onUnRegisterEarphoneEvent();
    }





    @Override
    public final void playYspfyTtsPcmToHeadset(byte[] pcm) {
        // The PCM array is handed as is to the V2 manager; nothing here copies it.
        this.deviceManagerV2.playYspfyTtsPcmToHeadset(pcm);
    }


    @Override
    public final void registerCmdBle(IBluetoothGlobalConnectChangedListener listener) {
        // The listener is registered with the shared BluetoothConnectionController.
        this.bluetoothConnectionManager.registerCmdBle(listener);
    }

    @Override
    public final void releaseEarphoneRecordFileDownloadTransport() {
        this.deviceManagerV2.releaseEarphoneRecordFileDownloadTransport();
    }

    @Override
    public final void resumeOta(int otaType) {
        this.earphoneFeatureApi.resumeOta(otaType);
    }



    @Override
    public final void retryCabGattConnect(long delayMillis) {
        // The delay goes to the connection controller directly, while the post-OTA retry goes
        // through the handler that wraps it.
        this.bluetoothConnectionManager.retryCabGattConnect(delayMillis);
    }

    @Override
    public final void retryCabGattConnectAfterCabOta() {
        this.cabGattRecovery.retryCabGattConnectAfterCabOta();
    }

    @Override
    public final Object saveCustomizeEqualizerName(EarphoneEQEntityInfoVm vm, Continuation continuation) {
        return this.earphoneEqSettings.saveCustomizeEqualizerName(vm, continuation);
    }

    @Override
    public final void saveDeviceFunction(List beans) {
        this.deviceFunctionStore.saveDeviceFunction(beans);
    }

    @Override
    public final boolean saveDeviceName(String name) {
        // Returns DeviceNameAdapter's boolean unchanged.
        return this.deviceFunctionStore.saveDeviceName(name);
    }

    @Override
    public final Object saveHeadsetDropDetection(boolean enabled, Continuation continuation) {
        return this.dropModule.saveHeadsetDropDetection(enabled, continuation);
    }

    @Override
    public final Object saveLeftRightAdaptive(boolean enabled, Continuation continuation) {
        return this.channelAdapterModule.saveLeftRightAdaptive(enabled, continuation);
    }

    @Override
    public final Object saveNeckFatigueReminder(boolean enabled, Continuation continuation) {
        return this.cervicalModule.saveNeckFatigueReminder(enabled, continuation);
    }

    @Override
    public final Object saveSmartLowDelay(boolean enabled, Continuation continuation) {
        // Smart low delay is stored through EarphoneAudioSettings, not through a module.
        return this.earphoneEqSettings.saveSmartLowDelay(enabled, continuation);
    }

    @Override
    public final Object saveSpatialAudioType(SpatialAudioInfoVm vm, Continuation continuation) {
        // The spatial audio view model goes to EarphoneDeviceController, which also answers the
        // spatial audio reads.
        return this.earphoneFeatureApi.saveSpatialAudioType(vm, continuation);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow searchEarphone(Context context, int mode) {
        return this.earphoneConnectionController.searchEarphone(context, mode);
    }

    @Override
    public final void sendVoiceTranslateEndFromUI() {
        this.cabAiTranslateController.sendVoiceTranslateEndFromUI();
    }

    @Override
    public final Object setCabSideKey(EarphoneCustomKeyEventActionValue value, int side, Continuation continuation) {
        // The side integer is passed unchanged to customKeyModule.
        return this.customKeyModule.setCabSideKey(value, side, continuation);
    }

    @Override
    public final Object setCabTime(long timestamp, int timeZone, Continuation continuation) throws Exception {
        // Timestamp and time zone go unchanged to CabServiceAdapter; syncCabTime uses the same
        // adapter.
        return this.cabStateProvider.setCabTime(timestamp, timeZone, continuation);
    }

    @Override
    public final void setWelnoVelDebugSuppressThfyHeadsetTtsPlayback(boolean suppress) {
        this.deviceManagerV2.setWelnoVelDebugSuppressThfyHeadsetTtsPlayback(suppress);
    }

    @Override
    public final Object setCurrentSoundEffect(EarphoneEQEntityInfoVm vm, Continuation continuation) {
        return this.earphoneEqSettings.setCurrentSoundEffect(vm, continuation);
    }

    @Override
    public final void setEarphoneAppMode(AppModeValue mode) {
        // Synchronous, with no Continuation, unlike setEarphoneAppState, which suspends in
        // HeadsetStatusProvider.
        this.earphoneAppModeSetter.setEarphoneAppMode(mode);
    }

    @Override
    public final Object setEarphoneAppState(AppStateValue value, Continuation continuation) {
        return this.headsetStateController.setEarphoneAppState(value, continuation);
    }

    @Override
    public final Object setEarphoneCallingCustomKeyEvent(EarphoneCustomKeyEventPackInfo info, Continuation continuation) {
        return this.customKeyModule.setEarphoneCallingCustomKeyEvent(info, continuation);
    }

    @Override
    public final Object setEarphoneControlMediaOpen(boolean open, Continuation continuation) {
        return this.headsetStateController.setEarphoneControlMediaOpen(open, continuation);
    }

    @Override
    public final Object setEarphoneEqCustomInfo(EarphoneEQEntityInfoVm vm, Continuation continuation) {
        return this.earphoneEqSettings.setEarphoneEqCustomInfo(vm, continuation);
    }

    @Override
    public final Object setEarphoneNoCallCustomKeyEvent(EarphoneNoCallCustomKeyEventPackInfo info, Continuation continuation) {
        return this.customKeyModule.setEarphoneNoCallCustomKeyEvent(info, continuation);
    }

    @Override
    public final Object setFindHeadphones(boolean left, boolean right, Continuation continuation) {
        // Setting and closing the find feature both go to findModule, with each side flag passed
        // as given.
        return this.findModule.setFindHeadphones(left, right, continuation);
    }


    @Override
    public final Object setTouchLock(boolean locked, Continuation continuation) {
        return this.customKeyModule.setTouchLock(locked, continuation);
    }

    @Override
    public final Object setWallpaper(int wallpaperId, Continuation continuation) {
        return this.wallpaperModule.setWallpaper(wallpaperId, continuation);
    }


    @Override
    public final void stopEarphone(int mode) {
        this.earphoneConnectionController.stopEarphone(mode);
    }


    @Override
    public final List supportedSideAction() {
        // Side actions come from DeviceNameAdapter, like the other device function data.
        return this.deviceFunctionStore.supportedSideAction();
    }

    @Override
    public final Object supportedSoundEffect(Continuation continuation) {
        // Goes to the EQ repository directly, bypassing EarphoneAudioSettings, which wraps that
        // same repository.
        return this.soundEffectSupportQuery.supportedSoundEffect(continuation);
    }

    @Override
    public final void switchLog(boolean enabled) {
        Logger logger = AppLog.logger;
    }

    @Override
    public final Object syncAppState(Continuation continuation) {
        // App state sync suspends in HeadsetStatusProvider, the object that also sets the app
        // state.
        return this.headsetStateController.syncAppState(continuation);
    }

    @Override
    public final Object syncCabTime(Continuation continuation) throws Exception {
        return this.cabStateProvider.syncCabTime(continuation);
    }








    @Override
    public final kotlinx.coroutines.flow.Flow syncStartOTA(int otaType, String otaFilePath, int deviceType) {
        // The OTA start flow comes from EarphoneDeviceController, with type, path and device type
        // unchanged.
        return this.earphoneFeatureApi.syncStartOTA(otaType, otaFilePath, deviceType);
    }

    @Override
    public final void transmitGatt(BluetoothDevice bleDevice, BluetoothGatt gatt, int status) {
        // The device, GATT handle and status integer go unchanged to EarphoneBindAdapter.
        this.earphoneConnectionController.transmitGatt(bleDevice, gatt, status);
    }

    @Override
    public final Object uploadCabTodoList(List list, Continuation continuation) {
        // The list goes unchanged to cabTodoModule.
        return this.cabTodoModule.uploadCabTodoList(list, continuation);
    }

    @Override
    public final Object uploadCustomizeWallpaper(String imagePath, Continuation continuation) {
        // The image path goes to wallpaperModule, the same module that setWallpaper uses.
        return this.wallpaperModule.uploadCustomizeWallpaper(imagePath, continuation);
    }
}
