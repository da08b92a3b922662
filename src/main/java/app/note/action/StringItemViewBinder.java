/*
 * Item binder for String items in a multi-type list. Each item is shown as a fixed-height DbView,
 * and the string's content is never bound to it.
 */
package app.note.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.galtavo.transaient.ui.base.BaseViewHolder;
import com.galtavo.transaient.ui.view.DbView;

public final class StringItemViewBinder extends ItemViewBinder<String, BaseViewHolder> {
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, String item) {
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Context context = parent.getContext();
        DbView view = new DbView(context, null, 6, 0);
        // The height is 100 pt converted to pixels by AdaptScreenUtils, and a width of -1 is
        // MATCH_PARENT.
        int pt2Px = AdaptScreenUtils.pt2Px(100.0f);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, pt2Px));
        return new BaseViewHolder(view);
    }
}
