package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.RoundedFrameLayout;

/**
 * Plain holder for the root and mind map container; the caller finds both views, and nothing here
 * checks them for null.
 */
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
}
