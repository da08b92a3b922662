/*
 * Keeps the suspended state of AudioRecognitionManager.execute: the value it resumes with, saved
 * task objects and a label. Resuming calls execute again with this object.
 */
package unnamed;

import app.utils.TaskHandle;
import app.utils.TaskSet;

import kotlin.coroutines.Continuation;

import internal.ContinuationImpl;

public final class ManagerContinuation extends ContinuationImpl {
    public Object result;
    public final AudioRecognitionManager manager;
    public TaskHandle savedThird;
    public TaskSet savedFourth;
    public AudioRecognitionManager savedManager;
    public TaskHandle savedFirst;
    public TaskHandle savedSecond;
    public int label;

    public ManagerContinuation(AudioRecognitionManager manager, Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        // Sets the sign bit of label while keeping its lower bits, then hands this object back to
        // execute.
        this.label |= Integer.MIN_VALUE/* 2147483648 */;
        return this.manager.execute(null, this);
    }
}
