/*
 * Row binder for a RecyclerView list of WelnoVelMessageItem entries. The base class receives
 * WelnoVelDispatcher.messageBinder to build its holders, and onBindViewHolder passes each item to
 * the bound row view's bindItem, so that view decides how the message looks.
 */
package app.welnovel;

import androidx.recyclerview.widget.RecyclerView;

import com.galtavo.transaient.databinding.ItemWelnoVelMessage2Binding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.call_translation.WelnoVelMessageItem;

/**
 * Binds WelnoVelMessageItem rows through ItemWelnoVelMessage2Binding, using
 * WelnoVelDispatcher.messageBinder.
 */
public final class WelnoVelMessageAdapter extends BaseDataBindItemBinder {
    public WelnoVelMessageAdapter() {
        super(WelnoVelDispatcher.messageBinder);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        // Both casts happen before the null checks, so a holder or item of another type fails with
        // ClassCastException rather than a null error.
        BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder) viewHolder;
        WelnoVelMessageItem welnoVelMessageItem = (WelnoVelMessageItem) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(welnoVelMessageItem, "item");
        ((ItemWelnoVelMessage2Binding) baseDataBindViewHolder.binding).rootView.bindItem(welnoVelMessageItem);
    }

    /**
     * No per-holder setup is done, so every visible change comes from bindItem on each bind.
     */
    @Override
    public final void initHolder(BaseDataBindViewHolder baseDataBindViewHolder) {
    }
}
