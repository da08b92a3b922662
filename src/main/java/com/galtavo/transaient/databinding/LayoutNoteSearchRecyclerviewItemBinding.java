/*
 * Wraps a SearchListItemView as the root of a view binding. The constructor stores the view it is
 * given, and getRoot hands that same view back; no child views are looked up.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.search.view.SearchListItemView;

public final class LayoutNoteSearchRecyclerviewItemBinding implements ViewBinding {

  @NonNull
  public final SearchListItemView rootView;

  public LayoutNoteSearchRecyclerviewItemBinding(@NonNull SearchListItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
