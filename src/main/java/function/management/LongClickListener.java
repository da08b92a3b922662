/*
 * Long-press handler shared by two lists, whose four Object slots are cast according to kind. Kind
 * 0 serves the function management screen: it finds the pressed row's holder by adapter position,
 * hands it to an ItemTouchHelper to start a drag, and turns on the save button. Any other kind
 * serves a flexbox word list: outside edit mode it passes the word, view and position to the
 * binder's clickHandler. Both paths consume the long press.
 */
package function.management;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.hotword.FlexboxItemBinder;
import com.galtavo.entity.word.WordBean;
import com.galtavo.transaient.databinding.ActivityFunctionManagementBinding;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.base.BaseViewHolder;
import com.galtavo.transaient.ui.device.set.function.FunctionManagementActivity;
import com.galtavo.transaient.ui.words.view.FlexboxAdapter;

public final class LongClickListener implements View.OnLongClickListener {
    /**
     * The meaning and type of first through fourth depend on kind; passing them in another order
     * throws ClassCastException on the first long press.
     */
    public final Object first;
    public final Object fourth;
    public final int kind;
    public final Object second;
    public final Object third;

    public LongClickListener(int i, Object obj, Object obj2, Object obj3, Object obj4) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.kind) {
            case 0:
                FunctionItemViewBinder functionItemViewBinder = (FunctionItemViewBinder) this.first;
                BaseViewHolder baseViewHolder = (BaseViewHolder) this.second;
                FunctionManagementActivity functionManagementActivity = (FunctionManagementActivity) this.third;
                ItemTouchHelper itemTouchHelper = (ItemTouchHelper) this.fourth;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(functionItemViewBinder, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseViewHolder, "$baseViewHolder");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(functionManagementActivity, "this$1");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemTouchHelper, "$itemTouchHelper");
                // The holder is looked up again in the activity's RecyclerView by adapter
                // position; if no holder is bound at that position, the lookup returns null and no
                // drag starts.
                int position = functionItemViewBinder.getPosition(baseViewHolder);
                int defaultFlag = FunctionManagementActivity.defaultFlag;
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = ((ActivityFunctionManagementBinding) functionManagementActivity.getBinding()).recyclerView.findViewHolderForAdapterPosition(position);
                if (findViewHolderForAdapterPosition != null) {
                    itemTouchHelper.startDrag(findViewHolderForAdapterPosition);
                }
                // The save button is turned on even when no drag started, so a long press alone
                // counts as an edit.
                functionManagementActivity.updateSaveButton(true);
                return true;
            default:
                FlexboxAdapter flexboxAdapter = (FlexboxAdapter) this.first;
                FlexboxItemBinder flexboxItemBinder = (FlexboxItemBinder) this.second;
                WordBean wordBean = (WordBean) this.third;
                BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder) this.fourth;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flexboxAdapter, "$mAdapter");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flexboxItemBinder, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wordBean, "$item");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "$holder");
                // In edit mode the long press does nothing here but still returns true, so the
                // view treats it as handled.
                if (!flexboxAdapter.editMode) {
                    // v is checked because clickHandler receives it as a non-null argument.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(v);
                    // The position is boxed as an Integer for the three-argument clickHandler
                    // call.
                    Integer position1 = flexboxItemBinder.getPosition(baseDataBindViewHolder);
                    flexboxItemBinder.clickHandler.invoke(wordBean, v, position1);
                }
                return true;
        }
    }
}
