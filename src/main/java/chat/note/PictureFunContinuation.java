/*
 * Stores the locals of PictureUploadCoroutine.uploadPictures across suspensions, including the
 * iterator, current item, index and total of its picture loop. invokeSuspend saves the resumed
 * value and sets the sign bit of state. It then re-enters uploadPictures with null arguments and
 * this continuation.
 */
package chat.note;

import kotlinx.coroutines.CoroutineScope;

import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm;
import com.galtavo.transaient.ui.chat.bean.PictureItem;

import kotlin.coroutines.Continuation;
import coroutine.ContinuationImpl;

import java.util.Iterator;

public final class PictureFunContinuation extends ContinuationImpl {
  public PictureUploadCoroutine uploader;
  public CoroutineScope scope;
  public InitEventRequest initRequest;
  public ChatPictureFunVm vm;
  public Iterator iterator;
  public PictureItem item;
  public int index;
  public int total;
  public Object result;
  public int state;
  public final PictureUploadCoroutine outer;

  public PictureFunContinuation(PictureUploadCoroutine chatPictureIntercepter, Continuation continuation) {
    super(continuation);
    this.outer = chatPictureIntercepter;
  }

  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.state |= Integer.MIN_VALUE;
    return this.outer.uploadPictures(null, null, null, this);
  }
}
