/*
 * Shows a single note-actions dialog anchored to a view and ties its cleanup to the hosting
 * activity's lifecycle. The shared destroyObserver and the current dialog both live in static
 * fields of NoteOperateDialog, so every call changes state that all callers share. Any dialog that
 * is still open is dismissed before its replacement is built and shown.
 */
package com.galtavo.transaient.ui.main.note.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.insets.ViewExtensions;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ui.base.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

import app.note.action.NoteActionContext;

public abstract class NoteOperateDialogLauncher {
    public static void show(
            Context context,
            View anchorView,
            NoteInfo data,
            int position) {

        Intrinsics.checkNotNullParameter(context, "context");

        Intrinsics.checkNotNullParameter(anchorView, "view");

        Intrinsics.checkNotNullParameter(data, "data");

        // Detach and re-attach the observer so it is registered only once
        Activity findActivity = ViewExtensions.findActivity(context);
        // A context that does not lead to a FragmentActivity, such as an application context,
        // skips the observer steps in both blocks, but the dialog is still created and shown.
        FragmentActivity ownerActivity = findActivity instanceof FragmentActivity ? (FragmentActivity) findActivity : null;

        if (ownerActivity != null) {
            Lifecycle lifecycle = ownerActivity.getLifecycle();
            if (lifecycle != null) lifecycle.removeObserver(NoteOperateDialog.destroyObserver);
        }

        Activity findActivity2 = ViewExtensions.findActivity(context);
        FragmentActivity hostActivity = findActivity2 instanceof FragmentActivity ? (FragmentActivity) findActivity2 : null;
        if (hostActivity != null) {
            Lifecycle lifecycle2 = hostActivity.getLifecycle();
            if (lifecycle2 != null) lifecycle2.addObserver(NoteOperateDialog.destroyObserver);
        }

        BaseDialog instance = NoteOperateDialog.instance;
        if (instance != null) {
            instance.dismiss();
        }

        // Clearing the field before building the new dialog means that if the constructor throws,
        // the static field holds null and not the dialog that was just dismissed.
        NoteOperateDialog.instance = null;

        NoteOperateDialog.instance = new NoteOperateDialog(context, anchorView, data, position, new NoteActionContext(context));

        NoteOperateDialog.instance.show();
    }
}
