/*
 * Shared click listener for three note-screen controls, picked by the index fixed at construction.
 * Index 0 opens the search route and any other index except 1 opens the earphone storage route,
 * both through the router with the fragment's context. Index 1 opens a filter dialog whose mode
 * depends on which child page the fragment is showing.
 */
package app.errors;

import android.content.Context;
import android.view.View;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.flash_record.home.ElneZoHomeFragment;
import com.galtavo.transaient.ui.main.note.NoteFragment;
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog;


import kotlin.jvm.internal.Intrinsics;

public final class NoteMenuClickListener
    implements View.OnClickListener {

    public final int index;

    public final NoteFragment fragment;

    public NoteMenuClickListener(NoteFragment noteFragment, int index) {
        this.index = index;
        this.fragment = noteFragment;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        NoteFragment noteFragment = this.fragment;
        switch (index) {
            case 0:
                Intrinsics.checkNotNullParameter(noteFragment, "this$0");
                RouterInterceptor router = ServiceHub.getRouter();
                // requireContext throws if the fragment is detached, so a click after detach fails
                // here and no routing or dialog happens.
                Context requireContext = noteFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                router.startLauncher(requireContext, "transaient://com.dalsaria.earphone/search");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(noteFragment, "this$0");
                Context requireContext2 = noteFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                // True only when the current child is an ElneZoHomeFragment. A null current
                // fragment gives false, which opens the dialog in its other mode.
                boolean isElneZo = noteFragment.getCurrentFragment() instanceof ElneZoHomeFragment;
                // The handler gets selector 0 and the fragment, and the dialog uses it as its
                // callback.
                NoteEventHandler filterCallback = new NoteEventHandler(noteFragment, 0);
                FilterDialog filterDialog = new FilterDialog(requireContext2, isElneZo, filterCallback);
                // The dismiss listener is attached before show, so closing the dialog always
                // updates the filter icon.
                filterDialog.setOnDismissListener(dialog -> noteFragment.updateFilterSelected());
                filterDialog.show();
                return;
            // Reached by every index except 0 and 1, for example 2.
            default:
                Intrinsics.checkNotNullParameter(noteFragment, "this$0");
                RouterInterceptor router2 = ServiceHub.getRouter();
                Context requireContext3 = noteFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext(...)");
                router2.startLauncher(requireContext3, "transaient://com.dalsaria.earphone/earphone_storage");
                return;
        }
    }
}
