/*
 * Runs as a Kotlin coroutine body that initializes ActivityFinisher with the application object.
 * invoke makes a fresh instance through create, passing arity 2, and runs it with the first
 * argument ignored.
 */
package com.galtavo.transaient;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.galtavo.transaient.ui.trtc.ConferenceInviteService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.screenrecord.ActivityFinisher;

public final class ConferenceInviteInitJob extends SuspendLambda implements Function2 {

    public ConferenceInviteInitJob(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConferenceInviteInitJob(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Reading this static field makes sure ConferenceInviteService's class is initialized
        // before ActivityFinisher.init runs.
        ConferenceInviteService instance = ConferenceInviteService.instance;
        Application app = Utils.getApp();
        ActivityFinisher.init(app);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConferenceInviteInitJob) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
