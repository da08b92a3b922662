/*
 * Holds a SeekBarView root and a second SeekBarView field, both supplied by the caller. The
 * constructor does not check whether they are the same view, and getRoot returns only rootView.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.view.SeekBarView;

public final class LayoutSeekBarViewBinding implements ViewBinding {

  @NonNull
  public final SeekBarView rootView;

  @NonNull
  public final SeekBarView seekBarView;

  public LayoutSeekBarViewBinding(@NonNull SeekBarView rootView,
      @NonNull SeekBarView seekBarView) {
    this.rootView = rootView;
    this.seekBarView = seekBarView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
