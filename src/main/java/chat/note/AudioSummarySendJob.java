/*
 * Resends an audio summary question as a coroutine body that never suspends. It copies the view
 * model and posts a fresh InitEventRequest that carries the copy through the uploader's
 * dispatcher. If the message list is empty it then posts EmptyResult. Otherwise it announces
 * Prepare_Chat and starts a new streamed chat, whose reply a ChatResponseAccumulator gathers.
 */
package chat.note;

import android.content.Intent;

import kotlin.ResultKt;
import com.galtavo.entity.chat.MessageBean;
import com.galtavo.transaient.proider.net.chat.ChatEvent;
import com.galtavo.transaient.ui.chat.bean.BaseChatVm;
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm;
import com.galtavo.transaient.ui.chat.bean.ChatVm;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

public final class AudioSummarySendJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseChatVm vm;
    public final RequestAgainEvent params;
    public final ChatFileUploader repository;
    public final List messages;

    public AudioSummarySendJob(BaseChatVm vm, RequestAgainEvent params, ChatFileUploader repository, List messages, Continuation continuation) {
        super(2, continuation);
        this.vm = vm;
        this.params = params;
        this.repository = repository;
        this.messages = messages;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // vm must be a ChatAudioSummaryFunVm; any other BaseChatVm fails this cast with
        // ClassCastException before anything is posted.
        ChatAudioSummaryFunVm chatAudioSummaryFunVm = (ChatAudioSummaryFunVm) this.vm;
        // The request's images list and the new chat's ask view model share this one new object
        // rather than the caller's view model.
        ChatAudioSummaryFunVm copiedVm = new ChatAudioSummaryFunVm(chatAudioSummaryFunVm.getMessage(), chatAudioSummaryFunVm.getData());
        copiedVm.setProblem(chatAudioSummaryFunVm.getProblem());
        RequestAgainEvent requestAgainEvent = this.params;
        InitEventRequest initEventRequest = new InitEventRequest(requestAgainEvent.aiConversationType, requestAgainEvent.skillType, new Intent());
        ArrayList arrayList = new ArrayList();
        arrayList.add(copiedVm);
        initEventRequest.images = arrayList;
        ChatFileUploader chatFileUploader = this.repository;
        MviDispatcher mviDispatcher = chatFileUploader.chatRequest;
        // The init request is posted in both branches, ahead of EmptyResult or the Prepare_Chat
        // event.
        mviDispatcher.postResult(initEventRequest);
        List list = this.messages;
        if (list.isEmpty()) {
            MviDispatcher emptyDispatcher = chatFileUploader.chatRequest;
            emptyDispatcher.postResult(EmptyResult.INSTANCE);
        } else {
            chatFileUploader.chatRequest.postChatEvent(ChatEvent.Prepare_Chat.INSTANCE);
            MessageBean message = MessageBean.Companion.create();
            // The reply message gets msgType 2, the same value ChatEventCollector writes on every
            // event it handles.
            message.setMsgType(2);
            ChatVm chatVm = new ChatVm(message);
            chatVm.setType(requestAgainEvent.aiConversationType);
            chatVm.setSkillType(requestAgainEvent.skillType);
            chatVm.setAskChatVm(copiedVm);
            chatFileUploader.chatRequest.sendChat(new ChatResponseAccumulator(chatVm), new ChatEventForwarder(chatFileUploader, 1));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AudioSummarySendJob(this.vm, this.params, this.repository, this.messages, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        AudioSummarySendJob job = (AudioSummarySendJob) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }
}
