/*
 * Pairs a DbLinerLayout root with a second DbLinerLayout that serves as the container. getRoot
 * returns the root, and the caller supplies both views through the constructor.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbLinerLayout;

public final class LayoutChatRecyclerviewNoteBinding implements ViewBinding {
  @NonNull
  public final DbLinerLayout rootView;

  @NonNull
  public final DbLinerLayout recyclerContainer;

  public LayoutChatRecyclerviewNoteBinding(@NonNull DbLinerLayout rootView,
      @NonNull DbLinerLayout recyclerContainer) {
    this.rootView = rootView;
    this.recyclerContainer = recyclerContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
