/*
 * Gives an edit page's toolbar, scroll view and note text as final fields. Unlike a plain holder,
 * it can also find them itself. bind searches an inflated root by id in a fixed order and builds
 * the binding only when all three exist. Otherwise it stops at the first missing one. getRoot
 * returns the outer DbLinerLayout that was passed to bind or to the constructor.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoEditStatusBArToolbar;
import com.galtavo.transaient.ui.note.view.NoteTextView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbNestedScrollView;

/**
 * Binding of layout_flash_record_edit_page_callback, the flash note's edit page (EditPageCallback,
 * ElneZoEditPage), under the name the code gives it.
 */
public final class LayoutElneZoEditPageCallbackBinding implements ViewBinding {
  @NonNull
  private final DbLinerLayout rootView;

  @NonNull
  public final ElneZoEditStatusBArToolbar editStatusBarToolbar;

  @NonNull
  public final DbNestedScrollView layoutElneZoEditPageCallbackSv;

  @NonNull
  public final NoteTextView layoutElneZoEditPageCallbackTv;

  public LayoutElneZoEditPageCallbackBinding(@NonNull DbLinerLayout rootView,
      @NonNull ElneZoEditStatusBArToolbar editStatusBarToolbar,
      @NonNull DbNestedScrollView layoutElneZoEditPageCallbackSv,
      @NonNull NoteTextView layoutElneZoEditPageCallbackTv) {
    this.rootView = rootView;
    this.editStatusBarToolbar = editStatusBarToolbar;
    this.layoutElneZoEditPageCallbackSv = layoutElneZoEditPageCallbackSv;
    this.layoutElneZoEditPageCallbackTv = layoutElneZoEditPageCallbackTv;
  }

  @Override
  @NonNull
  public DbLinerLayout getRoot() {
    return rootView;
  }

  /** Binds to an already inflated page. A missing child throws NullPointerException naming it. */
  @NonNull
  public static LayoutElneZoEditPageCallbackBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // view that was not found.
    int id;
    // Any missing view breaks out of this block. The success path returns inside it, so reaching
    // the code after the block always means a break happened.
    missingId: {
      id = R.id.edit_status_bar_toolbar;
      // ViewBindings.findChildViewById searches the root's descendants and returns null when none
      // has this id.
      ElneZoEditStatusBArToolbar editStatusBarToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editStatusBarToolbar == null) {
        break missingId;
      }

      id = R.id.layout_flash_record_edit_page_callback_sv;
      DbNestedScrollView layoutElneZoEditPageCallbackSv = ViewBindings.findChildViewById(rootView, id);
      if (layoutElneZoEditPageCallbackSv == null) {
        break missingId;
      }

      // Example: if the toolbar and scroll view are found but this text view is not, id still
      // holds layout_flash_record_edit_page_callback_tv at the break. The error message then names
      // that resource.
      id = R.id.layout_flash_record_edit_page_callback_tv;
      NoteTextView layoutElneZoEditPageCallbackTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutElneZoEditPageCallbackTv == null) {
        break missingId;
      }

      // The cast requires the root to be a DbLinerLayout. Any other root throws ClassCastException
      // here, after all three children were found.
      return new LayoutElneZoEditPageCallbackBinding((DbLinerLayout) rootView, editStatusBarToolbar,
          layoutElneZoEditPageCallbackSv, layoutElneZoEditPageCallbackTv);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
