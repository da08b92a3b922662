/*
 * Event announcing a to-do to add, with its scene type, source content id, content, time and
 * summary; equals, hashCode and toString all cover exactly those five fields.
 */
package app.todo;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.note.ToDoSummarizeBean;

final public class AddTodoEvent extends ToDoEvent {


    public final SceneType sceneType;
    public final String sourceContentId;
    public final String content;
    public final String todoTime;
    public final ToDoSummarizeBean summary;

    /**
     * This flag is mutable and left out of equals, hashCode and toString, so two events that
     * differ only here are equal.
     */
    public boolean handled;

    public AddTodoEvent(SceneType sceneType, String sourceContentId, String content, String todoTime, ToDoSummarizeBean mToDoSummarizeBean) {
       super();
      this.sceneType = sceneType;
        this.sourceContentId = sourceContentId;
        this.content = content;
        this.todoTime = todoTime;
        this.summary = mToDoSummarizeBean;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AddTodoEvent)) {
            return false;
        }

        AddTodoEvent addTodoEvent = (AddTodoEvent) o;
        // areEqual is null-safe: two null fields match, but a single null does not.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.sceneType, addTodoEvent.sceneType)) {
            return false;
        } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.sourceContentId, addTodoEvent.sourceContentId)) {
            return false;
        } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.content, addTodoEvent.content)) {
            return false;
        } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.todoTime, addTodoEvent.todoTime)) {
            return false;
        } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.summary, addTodoEvent.summary)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // sceneType and summary are hashed directly and must be non-null; the three strings may be
        // null and then count as 0.
        int hash = this.sceneType.hashCode();
        // Folds left to right with 31: if every part hashes to 1, (((1*31+1)*31+1)*31+1)*31+1 =
        // 954305.
        return  this.summary.hashCode() + ((((((hash * 31) + java.util.Objects.hashCode(this.sourceContentId)) * 31) + java.util.Objects.hashCode(this.content)) * 31) + java.util.Objects.hashCode(this.todoTime)) * 31;
    }

    @Override
    public final String toString() {
        // summary is printed under the label mToDoSummarizeBean.
        return  "AddTodoEvent(sceneType=" + this.sceneType + ", sourceContentId=" + this.sourceContentId + ", content=" + this.content + ", todoTime=" + this.todoTime + ", mToDoSummarizeBean=" + this.summary + ")";
    }
}
