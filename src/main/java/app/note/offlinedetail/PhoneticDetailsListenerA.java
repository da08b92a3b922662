/*
 * Subclass of PhoneticTranslationBinder that only keeps a reference to the owning
 * PhoneticTranslationDetailsRecyclerView, set once in the constructor, and adds no behaviour of
 * its own.
 */
package app.note.offlinedetail;

import app.note.binder.PhoneticTranslationBinder;

import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView;

public final class PhoneticDetailsListenerA extends PhoneticTranslationBinder {
    public final PhoneticTranslationDetailsRecyclerView view;

    public PhoneticDetailsListenerA(PhoneticTranslationDetailsRecyclerView phoneticTranslationDetailsRecyclerView) {
        this.view = phoneticTranslationDetailsRecyclerView;
    }
}
