/*
 * Keeps the suspended state of AiTeacherSceneHandler.runAiTeacherScene between resumptions,
 * holding its scene, view model and helper as fields. invokeSuspend stores the resumed value and
 * sets the sign bit of state. It then re-enters runAiTeacherScene with a null scene argument and
 * this continuation.
 */
package chat.note;

import com.galtavo.entity.chat.AiTeacherAgentSceneBean;
import com.galtavo.transaient.ui.chat.bean.ChatVm;

import kotlin.coroutines.Continuation;
import coroutine.ContinuationImpl;

public final class AgentSceneContinuation extends ContinuationImpl {
    public AiTeacherAgentSceneBean scene;
    public ChatVm vm;
    public AiTeacherSceneHandler helper;
    public Object result;
    public int state;
    public final AiTeacherSceneHandler outer;

    public AgentSceneContinuation(AiTeacherSceneHandler outerInstance, Continuation continuation) {
        super(continuation);
        outer = outerInstance;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return AiTeacherSceneHandler.runAiTeacherScene(this.outer, null, this);
    }
}
