/*
 * Holds a DbLinerLayout root and the RoundedFrameLayout that contains the mind map. Unlike the
 * constructor, the inflate method does not build the binding itself. It hands the work to a
 * function supplied by the mind map code.
 */
package com.galtavo.transaient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.RoundedFrameLayout;

import mindmap.OfflineRecordNoteMindMapBindingInflaterKt;

public final class FragmentOfflineRecordNoteMindMapBinding implements ViewBinding {
  @NonNull
  public final DbLinerLayout rootView;

  @NonNull
  public final RoundedFrameLayout mindMapContainer;

  public FragmentOfflineRecordNoteMindMapBinding(@NonNull DbLinerLayout rootView,
      @NonNull RoundedFrameLayout mindMapContainer) {
    this.rootView = rootView;
    this.mindMapContainer = mindMapContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout through the mind map's binding inflater. */
  @NonNull
  public static FragmentOfflineRecordNoteMindMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The getter returns a function object, and invoke passes both the inflater and the possibly
    // null parent to it. Whether the view attaches to the parent, and how the children are found,
    // is decided inside that function rather than in this class.
    return OfflineRecordNoteMindMapBindingInflaterKt.getOfflineRecordNoteMindMapBindingInflater()
        .invoke(inflater, parent);
  }
}
