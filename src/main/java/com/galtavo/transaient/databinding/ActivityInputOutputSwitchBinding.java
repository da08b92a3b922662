/*
 * Holds a LinearLayout root and an AudioRecyclerView child, both assigned once in the constructor
 * and exposed as public final fields; getRoot returns the layout.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.test.AudioRecyclerView;

public final class ActivityInputOutputSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AudioRecyclerView audioRecyclerView;

  /**
   * The caller must pass the recycler view that actually sits inside rootView; nothing here checks
   * that relation.
   */
  public ActivityInputOutputSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull AudioRecyclerView audioRecyclerView) {
    this.rootView = rootView;
    this.audioRecyclerView = audioRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
