/*
 * Continuation for a suspended handleStartIntent call on a service. Resuming stores the result,
 * sets the top bit of label, and re-enters handleStartIntent with a null argument and this
 * continuation.
 */
package app.conference.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.galtavo.transaient.ui.trtc.ConferenceInviteService;

public final class InviteServiceContinuation extends ContinuationImpl {

    public final ConferenceInviteService service;

    public int label;

    public Object result;

    public InviteServiceContinuation(ConferenceInviteService service, Continuation completion) {
        super(completion);

        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return ConferenceInviteService.handleStartIntent(this.service, null, this);
    }
}
