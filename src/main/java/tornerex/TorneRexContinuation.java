/*
 * Holds the suspended state of TorneRexCallbackView.startRecognition: the saved view, the last
 * resume value and the label. On resume it calls that method again with itself.
 */
package tornerex;

import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView;

import kotlin.coroutines.Continuation;

import internal.ContinuationImpl;

public final class TorneRexContinuation extends ContinuationImpl {
    public TorneRexCallbackView savedView;
    public Object result;
    public int label;
    public final TorneRexCallbackView view;

    public TorneRexContinuation(TorneRexCallbackView textPage, Continuation<? super TorneRexContinuation> continuation) {
        super(continuation);
        view = textPage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumed call, so startRecognition
        // continues from its saved state instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return TorneRexCallbackView.startRecognition(view, this);
    }
}
