/*
 * Sets a Bluetooth device view's image from a bitmap, as a coroutine body. create copies the
 * bitmap and view into a fresh instance for a given continuation, invoke builds that copy and runs
 * invokeSuspend on it, and invokeSuspend applies the bitmap to the binding's deviceImage. The body
 * never suspends, so one call does the whole job and returns Unit.
 */
package app.device.hint;

import android.graphics.Bitmap;

import kotlin.Unit;

import com.galtavo.transaient.ui.device.set.set.view.BluetoothDeviceView;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

public final class DeviceImageUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final BluetoothDeviceView view;

    public DeviceImageUpdater(Bitmap bitmap, BluetoothDeviceView bluetoothdeviceview, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.view = bluetoothdeviceview;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DeviceImageUpdater(this.bitmap, this.view, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DeviceImageUpdater deviceImageUpdater = (DeviceImageUpdater) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        deviceImageUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutinesingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is thrown here, before the view is touched.
        app.beauty.ResultKt.throwOnFailure(result);
        Bitmap bitmap2 = this.bitmap;
        BluetoothDeviceView bluetoothdeviceview = this.view;
        // A null bitmap clears both the image and the background drawable, so no earlier picture
        // stays behind; a non-null one replaces only the image.
        if (bitmap2 == null) {
            BluetoothDeviceView.bindingOf(bluetoothdeviceview).deviceImage.setImageDrawable(null);
            BluetoothDeviceView.bindingOf(bluetoothdeviceview).deviceImage.setBackgroundDrawable(null);
        } else {
            BluetoothDeviceView.bindingOf(bluetoothdeviceview).deviceImage.setImageBitmap(bitmap2);
        }
        return Unit.INSTANCE;
    }
}
