/*
 * Turns each ChatEvent from a chat stream into updates of one ChatResponseAccumulator, then posts
 * the accumulator back through the ChatRequest. Receive events are parsed by their type into
 * content, suggestions or extra text. Other events go to an optional callback and then to the
 * accumulator, and a Close on page 2 may start a throttled credits sync job.
 */
package chat.note;

import kotlinx.coroutines.Job;

import app.error.RequestHelper;
import kotlinx.coroutines.flow.FlowCollector;
import app.reflect.CompatUtils;
import kotlinx.coroutines.Dispatchers;
import kotlin.collections.EmptyList;
import com.galtavo.entity.chat.MessageBean;
import com.galtavo.transaient.proider.gson.GsonHelper;
import com.galtavo.transaient.proider.net.chat.ChatEvent;
import com.galtavo.transaient.ui.chat.chat.ChatRequest;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ChatEventCollector implements FlowCollector {
    public final ChatRequest request;
    public final ChatResponseAccumulator consumer;
    public final Function1 onEvent;

    public ChatEventCollector(ChatRequest chatRequest, ChatResponseAccumulator chatResponseAccumulator, Function1 function1) {
        this.request = chatRequest;
        this.consumer = chatResponseAccumulator;
        this.onEvent = function1;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ChatEvent chatEvent = (ChatEvent) obj;
        ChatRequest chatRequest = this.request;
        ChatResponseAccumulator chatResponseAccumulator = this.consumer;
        Function1 function1 = this.onEvent;
        // Locking the ChatRequest serializes this handler with other code synchronized on the same
        // request, including the lastUpdateTime and pendingJob updates below.
        synchronized (chatRequest) {
            // The message type is forced to 2 on every event, before any dispatch on the event
            // kind.
            chatResponseAccumulator.chatVm.getMessage().setMsgType(2);
            if (chatEvent instanceof ChatEvent.Receive) {
                String type = ((ChatEvent.Receive) chatEvent).getType();
                if (type != null) {
                    // The hash comparisons work as a switch on the type string, and each branch
                    // confirms with equals. Only "message", "suggestions" and "translation" are
                    // handled; any other type, or null, changes nothing and posts nothing.
                    int hashCode = type.hashCode();
                    if (hashCode != -1840647503) {
                        if (hashCode != -1525319953) {
                            if (hashCode == 954925063 && type.equals("message")) {
                                chatResponseAccumulator.onChatEvent(chatEvent);
                                // A malformed response is only logged, and the accumulator is
                                // still posted below with onChatEvent applied but no new content.
                                try {
                                    MessageBean bean = (MessageBean) GsonHelper.INSTANCE.getGson().fromJson(((ChatEvent.Receive) chatEvent).getResponse(), MessageBean.class);
                                    bean.setMsgType(2);
                                    chatResponseAccumulator.appendContent(bean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                chatRequest.postResult(chatResponseAccumulator);
                            }
                        } else if (type.equals("suggestions")) {
                            chatResponseAccumulator.onChatEvent(chatEvent);
                            try {
                                List list = (List) GsonHelper.INSTANCE.getGson().fromJson(((ChatEvent.Receive) chatEvent).getResponse(), new StringListTypeToken().getType());
                                // Gson returns null for a null or empty body, so an empty list
                                // takes its place and this path never stores null suggestions.
                                if (list == null) {
                                    list = EmptyList.INSTANCE;
                                }
                                chatResponseAccumulator.suggestions = list;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            chatRequest.postResult(chatResponseAccumulator);
                        }
                    } else if (type.equals("translation")) {
                        chatResponseAccumulator.onChatEvent(chatEvent);
                        try {
                            MessageBean bean = (MessageBean) GsonHelper.INSTANCE.getGson().fromJson(((ChatEvent.Receive) chatEvent).getResponse(), MessageBean.class);
                            bean.setMsgType(2);
                            chatResponseAccumulator.appendExtra(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        chatRequest.postResult(chatResponseAccumulator);
                    }
                }
            } else {
                // The callback, when present, sees each non-Receive event before the accumulator
                // does.
                if (function1 != null) {
                    function1.invoke(chatEvent);
                }
                chatResponseAccumulator.onChatEvent(chatEvent);
                if (chatEvent instanceof ChatEvent.Error) {
                    // An Error marks the message as ended before the accumulator is posted.
                    chatResponseAccumulator.chatVm.getMessage().setEnd(true);
                }
                chatRequest.postResult(chatResponseAccumulator);
                int i = chatRequest.pageIndex;
                if (i == 2 && (chatEvent instanceof ChatEvent.Close) && i == 2) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Throttle the follow-up job to at most once per second
                    if (currentTimeMillis - chatRequest.lastUpdateTime >= 1000) {
                        chatRequest.lastUpdateTime = currentTimeMillis;
                        Job pendingJob = chatRequest.pendingJob;
                        if (pendingJob != null) {
                            // An earlier sync job is cancelled first, so pendingJob only ever
                            // refers to the newest one.
                            pendingJob.cancel(null);
                        }
                        // The sync runs on the IO dispatcher inside the request's view model
                        // scope, so it is bound to that scope's lifetime.
                        chatRequest.pendingJob = RequestHelper.launchWithContext(CompatUtils.getViewModelScope(chatRequest), Dispatchers.getIO(), (scope, cont) -> CreditsSyncCoroutineKt.creditsSyncCoroutine(chatRequest, cont));
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
