/*
 * Holds the suspended state of ElneZoGuideDialog.checkLongPressFlash between resumptions: result
 * keeps the value delivered on resume, label keeps the resume point, and invokeSuspend re-enters
 * that static method with this object so it continues where it stopped.
 */
package app.evvaza;

import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ElneZoGuideDialogContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final ElneZoGuideDialog dialog;

    public ElneZoGuideDialogContinuation(ElneZoGuideDialog dialog,
                                              Continuation continuation) {
        super(continuation);
        this.dialog = dialog;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return ElneZoGuideDialog.checkLongPressFlash(this.dialog, this);
    }
}
