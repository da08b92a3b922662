/*
 * Runs as a Kotlin coroutine body that sends the operate instance's current recognized text as an
 * AI call message and clears the stored ASR content. Each invoke runs a fresh copy made by create.
 */
package com.galtavo.transaient;

import com.galtavo.transaient.funs.record.client.StarrySky;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SendAiCallMessageJob extends SuspendLambda implements Function2 {
    public final MivoViaOperateImpl operate;

    public SendAiCallMessageJob(MivoViaOperateImpl MivoViaOperateImpl, Continuation continuation) {
        super(2, continuation);
        this.operate = MivoViaOperateImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MivoViaOperateImpl operate = this.operate;
        // The text is captured before setAsrContent clears the content, so the message sends what
        // was recognized up to this point.
        String text = operate.currentRecognizedTextForSend();
        operate.setAsrContent("", false);
        StarrySky.INSTANCE.sendAiCallMessage(text, true);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SendAiCallMessageJob) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendAiCallMessageJob(this.operate, continuation);
    }
}
