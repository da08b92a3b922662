/*
 * Keeps the views of an offline-language page: a confirm button, a language-pair selector, a list
 * and an inner linear layout. They sit under the FrameLayout that getRoot returns. Every field is
 * final and public and is set once in the constructor.
 */
package com.galtavo.transaient.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.language.view.MultipleLanguageSelectView;
import com.galtavo.transaient.ui.view.DbRecyclerView;
import com.galtavo.transaient.ui.view.DbTextView;

/** Binding of fragment_offline_content, built by OfflineBindingInflater(0). */
public final class FragmentOfflineContentBinding implements ViewBinding {

  /**
   * A plain platform FrameLayout rather than one of the Db* views, so only FrameLayout's own API
   * is available through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final DbTextView btnConfirm;
  @NonNull
  public final MultipleLanguageSelectView languageSelectView;
  @NonNull
  public final DbRecyclerView fragmentOfflineContentRecyclerView;
  /**
   * Despite its name, this is a LinearLayout distinct from rootView, and the code does not tie the
   * two together. Use getRoot for the page's top view.
   */
  @NonNull
  public final LinearLayout fragmentOfflineContentRoot;

  /**
   * Arguments follow field order. The view types differ, but the code does not check whether each
   * view comes from the expected place.
   */
  public FragmentOfflineContentBinding(@NonNull FrameLayout rootView, @NonNull DbTextView btnConfirm,
      @NonNull MultipleLanguageSelectView languageSelectView,
      @NonNull DbRecyclerView fragmentOfflineContentRecyclerView,
      @NonNull LinearLayout fragmentOfflineContentRoot) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.languageSelectView = languageSelectView;
    this.fragmentOfflineContentRecyclerView = fragmentOfflineContentRecyclerView;
    this.fragmentOfflineContentRoot = fragmentOfflineContentRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
