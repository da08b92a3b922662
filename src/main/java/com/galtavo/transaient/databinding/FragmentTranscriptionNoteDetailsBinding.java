/*
 * Keeps the views of a transcription note detail page in final fields set once by the constructor.
 * These are a title view, the note text, a scrolling translation area with its text, and a
 * constraint layout. All of them sit under the DbLinerLayout that getRoot returns.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.note.view.NoteTextView;
import com.galtavo.transaient.ui.note.view.NoteTitleView;
import com.galtavo.transaient.ui.view.DbConstraintLayout;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbNestedScrollView;
import com.galtavo.transaient.ui.view.DbTextView;

/**
 * The views of fragment_transcription_note_details, in the order TranscriptionNoteDetailsBindingFactory
 * builds them (the text's scroll view is checked there but not kept).
 */
public final class FragmentTranscriptionNoteDetailsBinding implements ViewBinding {
  @NonNull
  private final DbLinerLayout rootView;
  /**
   * The name is only ll, but the type is a DbConstraintLayout.
   */
  @NonNull
  public final DbConstraintLayout ll;
  @NonNull
  public final NoteTextView noteDetailsTextTv;
  @NonNull
  public final NoteTitleView noteDetailsTitleV;
  /**
   * Despite the Ll suffix, this is a DbNestedScrollView, not a linear layout. Casting it to
   * LinearLayout throws ClassCastException.
   */
  @NonNull
  public final DbNestedScrollView noteDetailsTranslateLl;
  @NonNull
  public final DbTextView noteDetailsTranslateTv;

  /**
   * Arguments follow field order, starting with the root. The views are stored as given, with no
   * check that they belong to the root.
   */
  public FragmentTranscriptionNoteDetailsBinding(@NonNull DbLinerLayout rootView, @NonNull DbConstraintLayout ll,
      @NonNull NoteTextView noteDetailsTextTv, @NonNull NoteTitleView noteDetailsTitleV,
      @NonNull DbNestedScrollView noteDetailsTranslateLl, @NonNull DbTextView noteDetailsTranslateTv) {
    this.rootView = rootView;
    this.ll = ll;
    this.noteDetailsTextTv = noteDetailsTextTv;
    this.noteDetailsTitleV = noteDetailsTitleV;
    this.noteDetailsTranslateLl = noteDetailsTranslateLl;
    this.noteDetailsTranslateTv = noteDetailsTranslateTv;
  }

  @Override
  @NonNull
  public DbLinerLayout getRoot() {
    return rootView;
  }
}
