/*
 * Inflates the dialog_note_operate layout without a parent and checks that fifteen child ids are
 * present. It then wraps the root FrameLayout and eight of those children in a binding. The
 * inflate factory checks the ids in a fixed sequence and stops at the first absent one, throwing
 * NullPointerException with that id's resource name. Otherwise it passes the found views to the
 * constructor. Seven of the looked-up views are checked only for presence and are not kept, so
 * removing any of them from the layout still makes inflate fail.
 */
package com.galtavo.transaient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.view.DbLinerLayout;

public final class DialogNoteOperateBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final DbLinerLayout dialogNoteOperateContainerLl;

    public final DbLinerLayout dialogNoteOperateDeleteLl;

    /**
     * The three divider fields are typed as plain View, so any view class under those ids is
     * accepted.
     */
    public final View dialogNoteOperateDividerExportDelete;

    public final View dialogNoteOperateDividerName;

    public final View dialogNoteOperateDividerUploadExport;

    public final DbLinerLayout dialogNoteOperateNameLl;

    public final DbLinerLayout dialogNoteOperateUploadLl;

    public final TextView tvRename;

    /**
     * This is the order inflate uses. There are four DbLinerLayout and three plain View
     * parameters, so swapping two arguments of the same type compiles and binds the wrong views.
     */
    public DialogNoteOperateBinding(@NonNull FrameLayout rootView,
                                    @NonNull DbLinerLayout dialogNoteOperateContainerLl,
                                    @NonNull DbLinerLayout dialogNoteOperateDeleteLl,
                                    @NonNull View dialogNoteOperateDividerExportDelete,
                                    @NonNull View dialogNoteOperateDividerName,
                                    @NonNull View dialogNoteOperateDividerUploadExport,
                                    @NonNull DbLinerLayout dialogNoteOperateNameLl,
                                    @NonNull DbLinerLayout dialogNoteOperateUploadLl,
                                    @NonNull TextView tvRename) {
        this.rootView = rootView;
        this.dialogNoteOperateContainerLl = dialogNoteOperateContainerLl;
        this.dialogNoteOperateDeleteLl = dialogNoteOperateDeleteLl;
        this.dialogNoteOperateDividerExportDelete = dialogNoteOperateDividerExportDelete;
        this.dialogNoteOperateDividerName = dialogNoteOperateDividerName;
        this.dialogNoteOperateDividerUploadExport = dialogNoteOperateDividerUploadExport;
        this.dialogNoteOperateNameLl = dialogNoteOperateNameLl;
        this.dialogNoteOperateUploadLl = dialogNoteOperateUploadLl;
        this.tvRename = tvRename;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNoteOperateBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater creates no layout parameters for the root element. Its
        // layout_ attributes therefore have no effect here, and sizing is settled only when the
        // caller attaches the view to a container.
        View root = inflater.inflate(R.layout.dialog_note_operate, null, false);
        // Every child is required; the first missing one is reported below.
        int id;
        // The id variable is reassigned before each lookup, so after a break it names exactly the
        // view that was null.
        missingId: {
            id = R.id.dialog_note_operate_container;
            DbLinerLayout dialogNoteOperateContainerLl = ViewBindings.findChildViewById(root, id);
            if (dialogNoteOperateContainerLl == null) {
                break missingId;
            }

            // This is a presence check only: inflate requires the icon, but no field stores it.
            id = R.id.dialog_note_operate_delete_icon_iv;
            ImageView ignoredDeleteIcon = ViewBindings.findChildViewById(root, id);
            if (ignoredDeleteIcon == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_delete_ll;
            DbLinerLayout dialogNoteOperateDeleteLl = ViewBindings.findChildViewById(root, id);
            if (dialogNoteOperateDeleteLl == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_delete_text_tv;
            TextView ignoredDeleteText = ViewBindings.findChildViewById(root, id);
            if (ignoredDeleteText == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_divider_export_delete_v;
            View dialogNoteOperateDividerExportDelete = ViewBindings.findChildViewById(root, id);
            if (dialogNoteOperateDividerExportDelete == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_divider_name_v;
            View dialogNoteOperateDividerName = ViewBindings.findChildViewById(root, id);
            if (dialogNoteOperateDividerName == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_divider_upload_export_v;
            View dialogNoteOperateDividerUploadExport = ViewBindings.findChildViewById(root, id);
            if (dialogNoteOperateDividerUploadExport == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_export_icon_iv;
            ImageView ignoredExportIcon = ViewBindings.findChildViewById(root, id);
            if (ignoredExportIcon == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_export_ll;
            // The export row's container is also checked and then discarded. Unlike the delete,
            // name and upload rows, it has no field.
            DbLinerLayout ignoredExportLayout = ViewBindings.findChildViewById(root, id);
            if (ignoredExportLayout == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_export_text_tv;
            TextView ignoredExportText = ViewBindings.findChildViewById(root, id);
            if (ignoredExportText == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_name_ll;
            DbLinerLayout dialogNoteOperateNameLl = ViewBindings.findChildViewById(root, id);
            if (dialogNoteOperateNameLl == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_upload_icon_iv;
            ImageView ignoredUploadIcon = ViewBindings.findChildViewById(root, id);
            if (ignoredUploadIcon == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_upload_ll;
            DbLinerLayout dialogNoteOperateUploadLl = ViewBindings.findChildViewById(root, id);
            if (dialogNoteOperateUploadLl == null) {
                break missingId;
            }

            id = R.id.dialog_note_operate_upload_text_tv;
            TextView ignoredUploadText = ViewBindings.findChildViewById(root, id);
            if (ignoredUploadText == null) {
                break missingId;
            }

            // This is the last lookup, and its field name tvRename does not follow the id's
            // spelling.
            id = R.id.rename_tv;
            TextView tvRename = ViewBindings.findChildViewById(root, id);
            if (tvRename == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a FrameLayout. Any other root type
            // makes this line throw ClassCastException even though every id was found.
            return new DialogNoteOperateBinding((FrameLayout) root,
                    dialogNoteOperateContainerLl,
                    dialogNoteOperateDeleteLl,
                    dialogNoteOperateDividerExportDelete,
                    dialogNoteOperateDividerName,
                    dialogNoteOperateDividerUploadExport,
                    dialogNoteOperateNameLl,
                    dialogNoteOperateUploadLl,
                    tvRename);
        }
        // Example: if the delete row container were missing, the container and delete icon lookups
        // have already passed. The id variable then equals R.id.dialog_note_operate_delete_ll, and
        // the message ends with that id's package:id/entry name.
        String missingId = root.getResources().getResourceName(id);
        // The exception leaves inflate directly, so callers get either a complete binding or no
        // binding at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
