/*
 * Pairs a LinearLayout root with its SimultaneousInterpretationTextView child. No lookup by ID
 * happens here, so the caller must pass both views to the constructor. getRoot returns the
 * LinearLayout for attaching, and interpretationTextView gives direct access to the text view.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.note.simultaneousInterpretation.view.SimultaneousInterpretationTextView;

public final class LayoutSimultaneousInterpretationBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimultaneousInterpretationTextView interpretationTextView;

  public LayoutSimultaneousInterpretationBinding(@NonNull LinearLayout rootView,
      @NonNull SimultaneousInterpretationTextView interpretationTextView) {
    this.rootView = rootView;
    this.interpretationTextView = interpretationTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
