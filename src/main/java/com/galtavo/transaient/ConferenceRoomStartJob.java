/*
 * Runs as a Kotlin coroutine body that delivers a room id to ConferenceInviteService when the BLE
 * feature flag is on. The id is first stored in the static pendingRoomId. If a service instance
 * exists and the app is in the foreground, the invite notification is shown directly and the
 * stored id is cleared. Otherwise the service is started with the id in its intent, and
 * pendingRoomId stays set.
 */
package com.galtavo.transaient;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.galtavo.transaient.ui.trtc.ConferenceInviteService;

import app.ble.BleFeatureFlags;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.service.ServiceStarter;

public final class ConferenceRoomStartJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String roomId;

    public ConferenceRoomStartJob(String str, Continuation continuation) {
        super(2, continuation);
        this.roomId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConferenceRoomStartJob(this.roomId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ConferenceInviteService instance = ConferenceInviteService.instance;
        Application app = Utils.getApp();
        String roomId = this.roomId;
        // With the flag off, the job does nothing at all, not even setting pendingRoomId.
        if (BleFeatureFlags.isEnabled()) {
            ConferenceInviteService.pendingRoomId = roomId;
            Intent intent = new Intent(app, ConferenceInviteService.class);
            intent.putExtra("roomId", roomId);
            // A running service in the foreground gets the room directly; otherwise the service is started
            if (ConferenceInviteService.instance != null && AppUtils.isAppForeground()) {
                // The static instance is read and null-checked again because it can change after
                // the condition above; pendingRoomId is cleared either way.
                ConferenceInviteService service = ConferenceInviteService.instance;
                if (service != null) {
                    ConferenceInviteService.showInviteNotification(service, roomId);
                }
                ConferenceInviteService.pendingRoomId = null;
            } else {
                ServiceStarter.start(app, intent, true);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConferenceRoomStartJob) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
