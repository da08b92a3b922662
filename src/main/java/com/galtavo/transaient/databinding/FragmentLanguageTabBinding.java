/*
 * Pairs a DbLinerLayout root with the RecyclerView for the language list. getRoot returns the
 * root, and with only a constructor, the caller must find both views itself.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbLinerLayout;

public final class FragmentLanguageTabBinding implements ViewBinding {
  @NonNull
  public final DbLinerLayout rootView;

  @NonNull
  public final RecyclerView languageList;

  public FragmentLanguageTabBinding(@NonNull DbLinerLayout rootView,
      @NonNull RecyclerView languageList) {
    this.rootView = rootView;
    this.languageList = languageList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
