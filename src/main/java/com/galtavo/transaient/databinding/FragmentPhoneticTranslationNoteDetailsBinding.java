/*
 * Keeps three views of a phonetic-translation note detail page in final fields set once by the
 * constructor: a title view, a details list and a toolbar icon. They sit under the LinearLayout
 * that getRoot returns. No look-up by id happens here.
 */
package com.galtavo.transaient.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView;
import com.galtavo.transaient.ui.note.view.NoteDetailTitleView;
import com.galtavo.transaient.ui.view.DbImageView;

/**
 * The views of fragment_phonetic_translation_note_details, in the order FragmentNoteDetailsBindingFactory
 * builds them (the toolbar is checked there but not kept).
 */
public final class FragmentPhoneticTranslationNoteDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * Of the toolbar, only this icon is kept, so any other toolbar view has to be found by id from
   * getRoot.
   */
  @NonNull
  public final DbImageView ivToolbarMore;
  /**
   * A custom list type rather than a plain RecyclerView, so the list's own behaviour lives in that
   * class.
   */
  @NonNull
  public final PhoneticTranslationDetailsRecyclerView rvNoteDetailsList;
  @NonNull
  public final NoteDetailTitleView viewNoteTitle;

  /**
   * Arguments are stored as given, in field order.
   */
  public FragmentPhoneticTranslationNoteDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull DbImageView ivToolbarMore, @NonNull PhoneticTranslationDetailsRecyclerView rvNoteDetailsList,
      @NonNull NoteDetailTitleView viewNoteTitle) {
    this.rootView = rootView;
    this.ivToolbarMore = ivToolbarMore;
    this.rvNoteDetailsList = rvNoteDetailsList;
    this.viewNoteTitle = viewNoteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
