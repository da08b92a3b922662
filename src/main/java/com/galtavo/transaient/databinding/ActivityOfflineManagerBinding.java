/*
 * Holds a ConstraintLayout root and a DbRecyclerView child as public final fields; the constructor
 * assigns both, and getRoot returns the layout.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbRecyclerView;

public final class ActivityOfflineManagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DbRecyclerView recyclerView;

  public ActivityOfflineManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DbRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
