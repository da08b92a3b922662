/*
 * One click listener class shared by several buttons, which it tells apart by an action code; it
 * forwards the clicked view to the activity's static handlers.
 */
package app.todo;

import android.view.View;

import com.galtavo.transaient.ui.toDo.ToDoListActivity;

public final class ToDoActionClickListener implements View.OnClickListener {

    public final int action;
    public final ToDoListActivity activity;

    public ToDoActionClickListener(ToDoListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
       // 0 deletes, 1 selects all, and any other code, such as 2 or -1, goes back or cancels.
       switch (this.action) {
          case 0: {
             ToDoListActivity.onDeleteClick(activity, view);
             break;
          }
          case 1: {
             ToDoListActivity.onSelectAllClick(activity, view);
             break;
          }
          default: {
             ToDoListActivity.onBackOrCancelClick(activity, view);
             break;
          }
       }
    }
}
