/*
 * Gathers the views of a voice-translation settings panel. These are a drag handle, a backdrop,
 * source and target language labels, a language row, a mode list, a help row and a button. All of
 * them are passed in already found and kept in final public fields. getRoot yields the outer
 * DbFrameLayout.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;
import com.galtavo.transaient.view.BottomSheetPanelDragHandleView;

/**
 * The views of activity_voice_translation_config that the config page uses, as
 * app.translation2.VoiceConfigBindingInflater looks them up (the root twice: typed and as the
 * page's backdrop).
 */
public final class ActivityVoiceTranslationConfigBinding implements ViewBinding {
  /**
   * Kept private and typed as DbFrameLayout, so getRoot can return the specific type without a
   * cast.
   */
  @NonNull
  private final DbFrameLayout rootView;

  @NonNull
  public final DbLinerLayout activityVoiceTranslationConfigBgV;

  @NonNull
  public final DbTextView activityVoiceTranslationConfigBtn;

  @NonNull
  public final DbLinerLayout activityVoiceTranslationConfigHelpLl;

  /**
   * Source label. It sits next to the target label in the argument list, and both are DbTextViews,
   * so swapping them compiles and shows the two languages the wrong way round.
   */
  @NonNull
  public final DbTextView activityVoiceTranslationConfigLanguageFromTv;

  @NonNull
  public final DbTextView activityVoiceTranslationConfigLanguageToTv;

  @NonNull
  public final DbLinerLayout activityVoiceTranslationConfigLanguageTv;

  @NonNull
  public final DbLinerLayout activityVoiceTranslationConfigModeList;

  @NonNull
  public final BottomSheetPanelDragHandleView activityVoiceTranslationConfigPanelDragHandle;

  /**
   * Typed only as View, so callers need a cast for anything beyond View's own methods.
   */
  @NonNull
  public final View activityVoiceTranslationConfigRoot;

  /**
   * Each parameter name is a short form of the field it fills, for example bgV fills
   * activityVoiceTranslationConfigBgV. Four arguments are DbLinerLayouts (bgV, helpLl, languageTv,
   * modeList) and three are DbTextViews. A misordered call within either group still compiles.
   */
  public ActivityVoiceTranslationConfigBinding(@NonNull DbFrameLayout rootView,
      @NonNull DbLinerLayout bgV, @NonNull DbTextView btn, @NonNull DbLinerLayout helpLl,
      @NonNull DbTextView languageFromTv, @NonNull DbTextView languageToTv,
      @NonNull DbLinerLayout languageTv, @NonNull DbLinerLayout modeList,
      @NonNull BottomSheetPanelDragHandleView panelDragHandle, @NonNull View root) {
    this.rootView = rootView;
    this.activityVoiceTranslationConfigBgV = bgV;
    this.activityVoiceTranslationConfigBtn = btn;
    this.activityVoiceTranslationConfigHelpLl = helpLl;
    this.activityVoiceTranslationConfigLanguageFromTv = languageFromTv;
    this.activityVoiceTranslationConfigLanguageToTv = languageToTv;
    this.activityVoiceTranslationConfigLanguageTv = languageTv;
    this.activityVoiceTranslationConfigModeList = modeList;
    this.activityVoiceTranslationConfigPanelDragHandle = panelDragHandle;
    this.activityVoiceTranslationConfigRoot = root;
  }

  @Override
  @NonNull
  public DbFrameLayout getRoot() {
    return rootView;
  }
}
