/*
 * Holds a FrameLayout root and the OfflineNoteOriginDetailRecyclerView that lists origin details.
 * getRoot returns the root.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView;

public final class FragmentOfflineRecordNoteOriginDetailsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final OfflineNoteOriginDetailRecyclerView originDetailList;

  /**
   * With no inflate or bind method here, both views must come from the caller. The class does not
   * check that the list is a child of the root.
   */
  public FragmentOfflineRecordNoteOriginDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull OfflineNoteOriginDetailRecyclerView originDetailList) {
    this.rootView = rootView;
    this.originDetailList = originDetailList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
