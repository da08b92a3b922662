/*
 * VM subtype over an arbitrary payload, with an assignable TaskEvent session field.
 */
package app.viewmodel;

import com.galtavo.entity.VM;

import app.download.TaskEvent;

public final class StateViewModel extends VM {

    public TaskEvent session;

    public StateViewModel(Object payload) {
        super(payload);
    }

}
