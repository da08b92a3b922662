/*
 * Keeps resumable state for ChatRequestProcessor.uploadFile, with slots for the file, processor,
 * view model, upload result, current item and index. invokeSuspend stores the result, sets label's
 * sign bit and re-enters uploadFile with null and zero arguments plus this object, so the resumed
 * call has only these fields to continue from.
 */
package chat.note;

import app.upload.UploadResult;
import com.galtavo.transaient.ui.chat.bean.BaseFunChatVm;
import com.galtavo.transaient.ui.chat.bean.BaseFunItem;
import kotlin.coroutines.Continuation;
import coroutine.impl.ContinuationImpl;

import java.io.File;

public final class FileUploadContinuation extends ContinuationImpl {
    public File stream;
    public ChatRequestProcessor repository;
    public BaseFunChatVm vm;
    public UploadResult response;
    public BaseFunItem item;
    public int index;
    public final ChatRequestProcessor owner;
    public Object suspendResult;
    public int label;

    public FileUploadContinuation(ChatRequestProcessor chatRequestProcessor, Continuation continuation) {
        super(continuation);
        this.owner = chatRequestProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadFile(null, 0, null, null, this);
    }
}
