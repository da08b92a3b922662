/*
 * Routes a click to one of PersonalWordsActivity's static click handlers, chosen by the mode fixed
 * at construction. Mode 0 goes to tips, 1 to edit, 2 to add, 3 to delete, and any other value to
 * the normal handler. Each handler receives the activity and the clicked view.
 */
package app.words.personal;

import android.view.View;

import com.galtavo.transaient.ui.words.PersonalWordsActivity;

public final class PersonalWordsClickListener implements View.OnClickListener {
    public final int mode;
    public final PersonalWordsActivity activity;

    public PersonalWordsClickListener(PersonalWordsActivity personalWordsActivity, int mode) {
        this.mode = mode;
        this.activity = personalWordsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        PersonalWordsActivity personalWordsActivity = this.activity;
        switch (mode) {
            case 0:
                PersonalWordsActivity.onTipsClick(personalWordsActivity, view);
                return;
            case 1:
                PersonalWordsActivity.onEditClick(personalWordsActivity, view);
                return;
            case 2:
                PersonalWordsActivity.onAddClick(personalWordsActivity, view);
                return;
            case 3:
                PersonalWordsActivity.onDeleteClick(personalWordsActivity, view);
                return;
            default:
                // Any mode outside 0 to 3, negative values included, lands here and behaves like
                // the normal action.
                PersonalWordsActivity.onNormalClick(personalWordsActivity, view);
                return;
        }
    }
}
