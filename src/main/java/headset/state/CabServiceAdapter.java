/*
 * Serves cab state and cab time requests by forwarding them to the GeneralService fetched once
 * from HeadsetServices. The three getters pass straight through to that service. setCabTime first
 * checks the case BLE link in the device state and stops with an error when that link is down.
 * syncCabTime builds the current time and offset and routes them through setCabTime, so it gets
 * the same check.
 */
package headset.state;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.string.R;
import com.galtavo.transaient.ext.TimeUtilsKt;
import com.zenderex.atmosphere.headset.CabStateProvider;
import com.zenderex.atmosphere.headset.HeadsetServices;
import com.zenderex.atmosphere.headset.server.GeneralService;
import app.reflect.CompatUtils;

public final class CabServiceAdapter implements CabStateProvider {
    /**
     * Called on each sync, and its Number result is truncated to an int to become the timezone
     * argument.
     */
    public final kotlin.jvm.functions.Function0 currentEqualizer = TimeUtilsKt::getTimeZoneOffsetIn24;
    public final GeneralService generalService;
    public final kotlin.jvm.functions.Function0 deviceState;
    public final kotlin.jvm.functions.Function2 createNoDeviceError;

    public CabServiceAdapter(kotlin.jvm.functions.Function2 createNoDeviceError) {
        this.createNoDeviceError = createNoDeviceError;
        HeadsetServices headsetServices = HeadsetServices.INSTANCE;
        this.generalService = headsetServices.getGeneral();
        // Invoked again on every setCabTime rather than cached, and its result is cast to
        // TwsDeviceState.
        this.deviceState = CabStateSupplier.FIRST_DEVICE_STATE;
    }

    @Override
    public Object getCabEarphoneStateCombine(kotlin.coroutines.Continuation continuation) throws Exception {
        return this.generalService.getCabEarphoneStateCombine(continuation);
    }

    @Override
    public Object getCabStateInfo(kotlin.coroutines.Continuation continuation) throws Exception {
        return this.generalService.getCabStateInfo(continuation);
    }

    @Override
    public Object getEarphoneStateInfoFromCab(kotlin.coroutines.Continuation continuation) throws Exception {
        return this.generalService.getEarphoneStateInfoFromCab(continuation);
    }

    @Override
    public Object setCabTime(long second, int timezone, kotlin.coroutines.Continuation continuation) throws Exception {
        if (!((TwsDeviceState) this.deviceState.invoke()).isCaseBleConnected()) {
            String notConnectedMessage = CompatUtils.getStringRes(R.string.warehouse_ble_not_connected);
            // Any exception from createNoDeviceError propagates; if it returns instead, the throw
            // below still keeps the service from being called.
            this.createNoDeviceError.invoke("setCabTime", notConnectedMessage);
            throw new kotlin.KotlinNothingValueException();
        }
        return this.generalService.setCabTime(second, timezone, continuation);
    }

    @Override
    public Object syncCabTime(kotlin.coroutines.Continuation continuation) throws Exception {
        // Integer division truncates: 12_345_678 ms gives 12_345 s.
        long second = System.currentTimeMillis() / 1000;
        int timezone = ((Number) this.currentEqualizer.invoke()).intValue();
        return this.setCabTime(second, timezone, continuation);
    }
}
