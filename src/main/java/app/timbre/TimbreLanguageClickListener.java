/*
 * On a click, finds the item currently bound to the holder in the activity's list and, if that
 * item is a LanguageBean, opens a TimbreLanguageDialog for it. The position is read at click time,
 * so the dialog matches the row tapped even after items have moved.
 */
package app.timbre;

import android.view.View;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.set.timbre.TimbreActivity;
import com.galtavo.transaient.ui.set.timbre.dialog.TimbreLanguageDialog;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 点击音色语言条目时弹出对应语言的音色对话框
 */
public final class TimbreLanguageClickListener implements View.OnClickListener {

    /**
     * 类实例化后的注入参数
     */
    public final TimbreActivity activity;

    /**
     * 类实例化后的注入参数
     */
    public final TimbreLanguageAdapter adapter;

    /**
     * 类实例化后的注入参数
     */
    public final BaseDataBindViewHolder holder;

    public TimbreLanguageClickListener(TimbreActivity activity, TimbreLanguageAdapter adapter, BaseDataBindViewHolder holder){
        this.activity=activity;
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
        public void onClick(View v) {
        TimbreActivity activity =this.activity;
        List items = activity.getMultiTypeAdapter().getItems();
        Intrinsics.checkNotNullExpressionValue(items, "getItems(...)");
        // getOrNull returns null for a position out of range, such as a negative one or one past
        // the end of the list, so the click is ignored instead of throwing.
        Object item = CollectionsKt.getOrNull(items, adapter.getPosition(holder));
        LanguageBean bean = null;
        // Items of other types also leave bean null, so only language rows open the dialog.
        if (item instanceof LanguageBean) {
            bean = (LanguageBean) item;
        }
        if (bean == null) {
            return;
        }
        new TimbreLanguageDialog(activity, bean).show();
    }
}
