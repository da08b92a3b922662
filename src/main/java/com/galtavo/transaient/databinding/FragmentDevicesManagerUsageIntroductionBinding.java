/*
 * Holds a LinearLayout root and the DbTextView for the introduction text. getRoot returns that
 * root.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbTextView;

public final class FragmentDevicesManagerUsageIntroductionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DbTextView introText;

  /**
   * There is no inflate or bind method, so the caller must find both views itself and pass them
   * in.
   */
  public FragmentDevicesManagerUsageIntroductionBinding(@NonNull LinearLayout rootView,
      @NonNull DbTextView introText) {
    this.rootView = rootView;
    this.introText = introText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
