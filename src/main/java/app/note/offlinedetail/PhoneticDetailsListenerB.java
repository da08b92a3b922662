/*
 * Subclass of PhoneticTranslationRightBinder whose only addition is a final reference to the
 * owning PhoneticTranslationDetailsRecyclerView, set once when it is constructed.
 */
package app.note.offlinedetail;

import app.note.binder.PhoneticTranslationRightBinder;

import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView;

public final class PhoneticDetailsListenerB extends PhoneticTranslationRightBinder {
    public final PhoneticTranslationDetailsRecyclerView view;

    public PhoneticDetailsListenerB(PhoneticTranslationDetailsRecyclerView phoneticTranslationDetailsRecyclerView) {
        this.view = phoneticTranslationDetailsRecyclerView;
    }
}
