/*
 * Checks that the Bluetooth bond receiver handler publishes its event through GlobalEventService
 * so that only the bond subscriber hears it. The service is started with initEvent, and a bond
 * subscriber and a discovery subscriber are added under the same tag. A bond-state intent for one
 * device is then handed to BluetoothDevBoundReceiverHandler directly, and the main looper is idled
 * so that delivery happens. The test ends with disposeEvent.
 */
package com.dalsaria.aw01.base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.dalsaria.aw01.base.event.core.GlobalEventService;
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothBoundEvent;
import com.dalsaria.aw01.services.bluetooth.core.event.eventbroadcast.BluetoothDevBoundReceiverHandler;
import com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe.BluetoothBondSubscribe;
import com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe.BluetoothDiscoverySubscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** A bond broadcast reaches the subscriber of its event id through the event bus, and no other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothEventDispatchTest {

    @Test
    public void bondBroadcastReachesBondSubscriberOnly() {
        GlobalEventService service = new GlobalEventService();
        // initEvent runs before subscribers are added and before anything is published.
        service.initEvent();
        AtomicReference<BluetoothBoundEvent> bond = new AtomicReference<>();
        AtomicReference<Object> discovery = new AtomicReference<>();
        service.addSubscribe("test", new BluetoothBondSubscribe(bond::set));
        // Both subscribers share the tag "test", so any difference in delivery comes from the
        // event id, not the tag.
        service.addSubscribe("test", new BluetoothDiscoverySubscribe(discovery::set));

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The intent is built like the system's bond-state broadcast, with the device and
        // BOND_BONDED, and is given straight to the handler.
        new BluetoothDevBoundReceiverHandler().handlerReceiver(
                RuntimeEnvironment.getApplication(),
                new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        // Delivery to subscribers happens on the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(bond.get());
        // BOND_BONDED must map to TYPE_SUCCESS, with the same device address.
        assertEquals(BluetoothBoundEvent.TYPE_SUCCESS, bond.get().getType());
        assertEquals("00:11:22:33:44:55", bond.get().getDevice().getAddress());
        // The discovery subscriber receives nothing from a bond broadcast.
        assertNull(discovery.get());
        // disposeEvent ends the service started by initEvent.
        service.disposeEvent();
    }
}
