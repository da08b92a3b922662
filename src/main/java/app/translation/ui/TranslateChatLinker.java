/*
 * Linker that tells the chat list whether a TranslateChatItem uses index 1 or 0. The answer
 * depends on whether the item is a translation and on the adapter's displayMode. Admission_Min
 * picks which of three recycler view subclasses mode is cast to, and all three branches apply the
 * same rule to their own adapter.
 */
package app.translation.ui;

import com.dalsaria.dbadapter.adapter.Linker;
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem;
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneRecyclerView;
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneSideSingleButtonRecyclerView;
import com.galtavo.transaient.ui.main_languageTranslation.one.view.TwoDirectionChatRecyclerView;
import com.galtavo.transaient.ui.main_languageTranslation.one.view.TwoDirectionSingleButtonChatRecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TranslateChatLinker implements Linker {
    /**
     * Selects the cast: 0 for OneSideSingleButtonRecyclerView, 1 for TwoDirectionChatRecyclerView,
     * and anything else for TwoDirectionSingleButtonChatRecyclerView. A mode of a different class
     * makes the cast throw ClassCastException.
     */
    public final int Admission_Min;
    public final OneRecyclerView mode;

    public TranslateChatLinker(OneRecyclerView oneRecyclerView, int permit) {
        this.Admission_Min = permit;
        this.mode = oneRecyclerView;
    }

    @Override
    public final int index(int index, Object object) {
        // The index argument is never read, so only the item and the adapter mode decide the
        // result.
        int i = this.Admission_Min;
        OneRecyclerView oneRecyclerView = this.mode;
        switch (i) {
            case 0: {
                OneSideSingleButtonRecyclerView view = (OneSideSingleButtonRecyclerView) oneRecyclerView;
                TranslateChatItem item = (TranslateChatItem) object;
                int defaultPosition = OneSideSingleButtonRecyclerView.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(view, "this$0");
                Intrinsics.checkNotNullParameter(item, "t");
                // With displayMode 1, translations get 1 and originals get 0. With displayMode 2
                // this flips, so translations get 0 and originals get 1. Any other mode gives 1
                // for every item.
                if ((item.isTranslation() && view.getMAdapter().displayMode == 1) || ((!item.isTranslation() || view.getMAdapter().displayMode != 2) && view.getMAdapter().displayMode != 1)) {
                    return 1;
                }
                return 0;
            }
            case 1: {
                TwoDirectionChatRecyclerView view = (TwoDirectionChatRecyclerView) oneRecyclerView;
                TranslateChatItem item = (TranslateChatItem) object;
                int defaultIndex = TwoDirectionChatRecyclerView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(view, "this$0");
                Intrinsics.checkNotNullParameter(item, "t");
                // Same rule as the first branch, read from this view's adapter.
                if ((item.isTranslation() && view.getMAdapter().displayMode == 1) || ((!item.isTranslation() || view.getMAdapter().displayMode != 2) && view.getMAdapter().displayMode != 1)) {
                    return 1;
                }
                return 0;
            }
            default: {
                TwoDirectionSingleButtonChatRecyclerView view = (TwoDirectionSingleButtonChatRecyclerView) oneRecyclerView;
                TranslateChatItem item = (TranslateChatItem) object;
                int defaultIndex = TwoDirectionSingleButtonChatRecyclerView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(view, "this$0");
                Intrinsics.checkNotNullParameter(item, "t");
                // Same rule again, this time for the two-direction single-button view's adapter.
                if ((item.isTranslation() && view.getMAdapter().displayMode == 1) || ((!item.isTranslation() || view.getMAdapter().displayMode != 2) && view.getMAdapter().displayMode != 1)) {
                    return 1;
                }
                return 0;
            }
        }
    }
}
