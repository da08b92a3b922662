/*
 * Checks under Robolectric that a frame handed to the earbuds' EarphoneService reaches an
 * InstructionService while it is registered against the application, and no longer after
 * unRegisterEvent. Each send is followed by idling the main looper, so anything posted there runs
 * before the store is read. The frame helper wraps a payload in a BusinessPackInfo carrying
 * GET_APP_STATE's service and command ids, inside a FramePackInfo.
 */
package com.zenderex.atmosphere.headset.server;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager;
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.FramePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An instruction the earbuds send reaches the headset's instruction store while it is registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstructionServiceTest {

    @Test
    public void earphoneInstructionIsKeptUntilUnregistered() {
        // A store of its own: the app's shared one may still hold a value posted as an earlier test ended.
        InstructionService instructions = new InstructionService();
        // The earphone service from BluetoothServiceManager's shared instance; the cast needs it
        // to be an EarphoneService to call its handler.
        EarphoneService earphone = (EarphoneService) BluetoothServiceManager.Companion.getInstance().getEarphoneService();
        // Registration comes before the first frame, which must be stored.
        instructions.registerEvent(RuntimeEnvironment.getApplication());

        EarphoneAppStatePackInfo state = new EarphoneAppStatePackInfo();
        state.setValue(2);
        earphone.onHanderInstructionCmd(frame(state));
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame: the store keeps the very payload object that was sent, under GET_APP_STATE.
        assertSame(state, instructions.getInstructionInfo(EarphoneID.GET_APP_STATE));

        // Cleared first, so a null below can only mean the second frame was not stored after
        // unregistering.
        instructions.clearInfo(EarphoneID.GET_APP_STATE);
        instructions.unRegisterEvent(RuntimeEnvironment.getApplication());
        // A new payload, so any stored value would be a different object from the one cleared.
        earphone.onHanderInstructionCmd(frame(new EarphoneAppStatePackInfo()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(instructions.getInstructionInfo(EarphoneID.GET_APP_STATE));
    }

    private static FramePackInfo frame(EarphoneAppStatePackInfo payload) {
        BusinessPackInfo business = new BusinessPackInfo();
        // The service and command ids are what mark the frame as GET_APP_STATE; the payload rides
        // along as the business data.
        business.setSer(EarphoneID.GET_APP_STATE.getSer_id());
        business.setCmd(EarphoneID.GET_APP_STATE.getCmd_id());
        business.setDataInfo(payload);
        FramePackInfo frame = new FramePackInfo();
        frame.setBusinessPackInfo(business);
        return frame;
    }
}
