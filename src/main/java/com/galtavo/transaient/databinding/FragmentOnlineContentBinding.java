/*
 * Keeps the views of an online-language page in final fields set once by the constructor. These
 * are a confirm button, a language-pair selector, a language list, an earphone check row and an
 * inner linear layout, all under the FrameLayout that getRoot returns. It parallels the offline
 * page's binding but adds earphoneCheck and uses dialogLanguage-prefixed field names.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.language.view.MultipleLanguageSelectView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbRecyclerView;
import com.galtavo.transaient.ui.view.DbTextView;

/** Binding of fragment_online_content, built by LanguageViewBindingFactory(1). */
public final class FragmentOnlineContentBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final DbTextView dialogLanguageConfirmButton;
  @NonNull
  public final MultipleLanguageSelectView dialogLanguageMultipleSelectView;
  @NonNull
  public final DbRecyclerView dialogLanguageRecyclerView;
  /**
   * The one view with no counterpart on the offline page. It is typed as a DbLinerLayout
   * container, not as a button or checkbox widget.
   */
  @NonNull
  public final DbLinerLayout earphoneCheck;
  /**
   * A LinearLayout separate from rootView despite the Root suffix. getRoot returns the
   * FrameLayout, not this field.
   */
  @NonNull
  public final LinearLayout fragmentOnlineContentRoot;

  /**
   * fragmentOnlineContentRoot comes last while rootView comes first. They are separate parameters
   * of different types, and nothing checks how they relate.
   */
  public FragmentOnlineContentBinding(@NonNull FrameLayout rootView,
      @NonNull DbTextView dialogLanguageConfirmButton,
      @NonNull MultipleLanguageSelectView dialogLanguageMultipleSelectView,
      @NonNull DbRecyclerView dialogLanguageRecyclerView, @NonNull DbLinerLayout earphoneCheck,
      @NonNull LinearLayout fragmentOnlineContentRoot) {
    this.rootView = rootView;
    this.dialogLanguageConfirmButton = dialogLanguageConfirmButton;
    this.dialogLanguageMultipleSelectView = dialogLanguageMultipleSelectView;
    this.dialogLanguageRecyclerView = dialogLanguageRecyclerView;
    this.earphoneCheck = earphoneCheck;
    this.fragmentOnlineContentRoot = fragmentOnlineContentRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
