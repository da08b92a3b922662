/*
 * Coroutine body that sends a picture question again. It copies the picture view model onto a
 * fresh message and posts an init request carrying the copy. It then either reports an error when
 * the copy has no pictures or starts a chat through the picture uploader's chat request. It runs
 * straight through without suspending.
 */
package chat.note;

import android.content.Intent;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import com.galtavo.entity.chat.MessageBean;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.net.chat.ChatEvent;
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm;
import com.galtavo.transaient.ui.chat.bean.ChatVm;
import com.galtavo.transaient.ui.chat.bean.PictureItem;
import com.galtavo.transaient.ui.chat.chat.ChatRequest;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

public final class PictureConvertCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public Object result;
  public final ChatPictureFunVm vm;
  public final RequestAgainEvent request;
  public final PictureUploadCoroutine chatHelper;

  public PictureConvertCoroutine(ChatPictureFunVm vm, RequestAgainEvent request, PictureUploadCoroutine chatHelper, Continuation continuation) {
    super(2, continuation);
    this.vm = vm;
    this.request = request;
    this.chatHelper = chatHelper;
  }

  /**
   * The scope passed in is kept in result so that invokeSuspend can cast it back to a
   * CoroutineScope.
   */
  public final Continuation create(Object obj, Continuation continuation) {
    PictureConvertCoroutine coroutine = new PictureConvertCoroutine(this.vm, this.request, this.chatHelper, continuation);
    coroutine.result = obj;
    return coroutine;
  }

  /**
   * The body's return value is discarded and Unit is returned in its place.
   */
  public final Object invoke(Object scope, Object continuation) {
    PictureConvertCoroutine coroutine = (PictureConvertCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
    Unit unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    CoroutineScope coroutineScope = (CoroutineScope) this.result;
    MessageBean.Companion companion = MessageBean.Companion;
    MessageBean create = companion.create();
    ChatPictureFunVm chatPictureFunVm = this.vm;
    List<PictureItem> data = chatPictureFunVm.getData();
    // The copy takes the original's picture data and problem, but carries a newly created message.
    ChatPictureFunVm copiedVm = new ChatPictureFunVm(create, data);
    copiedVm.setProblem(chatPictureFunVm.getProblem());
    RequestAgainEvent chatRequestAgain = this.request;
    int conversationType = chatRequestAgain.aiConversationType;
    // The intent is left blank because the pictures travel in images rather than as intent extras.
    Intent intent = new Intent();
    int skillType = chatRequestAgain.skillType;
    InitEventRequest chatRequestInit = new InitEventRequest(conversationType, skillType, intent);
    ArrayList arrayList = new ArrayList();
    arrayList.add(copiedVm);
    chatRequestInit.images = arrayList;
    PictureUploadCoroutine chatPictureIntercepter = this.chatHelper;
    chatPictureIntercepter.getClass();
    ArrayList arrayList2 = new ArrayList();
    arrayList2.add(copiedVm);
    // The request posted below carries this list, which holds only the copy.
    chatRequestInit.images = arrayList2;
    ChatRequest chatRequest = chatPictureIntercepter.chatRequest;
    chatRequest.getClass();
    // The init request is posted before any chat event, so its receivers get it ahead of the error
    // or prepare status.
    chatRequest.postResult(chatRequestInit);
    List list = copiedVm.getData();
    Log.e("PictureInter", "转换后的图片列表为：" + list);
    // An empty picture list ends in failure. An empty result and an Error event are posted, then
    // an accumulator for the copy carrying Error status and a blank message already marked ended.
    if (list.isEmpty()) {
      chatRequest.postResult(EmptyResult.INSTANCE);

      ChatEvent.Error status = ChatEvent.Error.INSTANCE;
      chatRequest.postChatEvent(status);

      ChatVm vm = chatPictureIntercepter.createPictureVm(copiedVm, chatRequestInit);
      ChatResponseAccumulator chatRequestChat = new ChatResponseAccumulator(vm);
      chatRequestChat.onChatEvent(status);
      MessageBean messageBean = companion.create();
      messageBean.setEnd(true);
      chatRequestChat.message = messageBean;
      chatRequest.postResult(chatRequestChat);
    } else {
      // With pictures present, Prepare_Chat is posted first. The chat is then sent with a
      // ChatEventHandler built on the uploader with code 1.
      ChatEvent.Prepare_Chat prepare_chat = ChatEvent.Prepare_Chat.INSTANCE;
      chatRequest.postChatEvent(prepare_chat);

      ChatVm vm = chatPictureIntercepter.createPictureVm(copiedVm, chatRequestInit);
      ChatResponseAccumulator chatRequestChat = new ChatResponseAccumulator(vm);
      chatRequest.sendChat(chatRequestChat, new ChatEventHandler(chatPictureIntercepter, 1));
    }
    return Unit.INSTANCE;
  }
}
