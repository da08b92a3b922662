/*
 * Binds language rows from the multiple-language item layout, in the same way as
 * LanguageItemProvider. Each new holder gets a throttled click that passes the row's LanguageBean
 * to the click function. Each bind sets the name, the emoji or initial badge, and the selected
 * look. Here selection is shown by the check icon and the text color rather than by the view's
 * selected state.
 */
package app.language4;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.databinding.ItemMultipleLanguiageBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.zenderex.atmosphere.skin.R;

import app.ble.notify.BluetoothHelpers;

import kotlin.jvm.functions.Function1;

import app.insets.ViewExtensionsKt;

public final class MultipleLanguageItemProvider extends BaseDataBindItemBinder {
    /**
     * Called with the clicked LanguageBean; this is the constructor's first function.
     */
    public final Function1 clickCallback;
    /**
     * Asked on each bind whether a LanguageBean is selected; it must return a Boolean, since its
     * result is cast.
     */
    public final Function1 selectedPredicate;

    @Override
    public final void initHolder(BaseDataBindViewHolder baseDataBindViewHolder) {
        ItemMultipleLanguiageBinding itemMultipleLanguiageBinding = (ItemMultipleLanguiageBinding) baseDataBindViewHolder.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemMultipleLanguiageBinding.getRoot(), "getRoot(...)");
        // 200 ms throttle. The position is read at click time, so the holder reports whatever row
        // it is bound to then.
        ViewExtensionsKt.setThrottledClickListener(itemMultipleLanguiageBinding.getRoot(), 200L, it -> {
            // The row's language goes to the click callback.
            clickCallback.invoke(getAdapter().getItems().get(getPosition(baseDataBindViewHolder)));
        });
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, java.lang.Object obj) {
        BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder) viewHolder;
        LanguageBean languageBean = (LanguageBean) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(languageBean, "item");
        ViewBinding viewbinding = baseDataBindViewHolder.binding;
        ((ItemMultipleLanguiageBinding) viewbinding).itemMultipleLanguageText.setText(languageBean.getLangCn());
        // Without an emoji, the badge shows the first character of langCn; for example, "Deutsch"
        // gives "D", which needs a non-empty langCn. Each branch hides the other view, since
        // holders are reused.
        if (TextUtils.isEmpty(languageBean.getEmoji())) {
            TextView textView = ((ItemMultipleLanguiageBinding) viewbinding).languageNationalFlag;
            String initial = languageBean.getLangCn().substring(0, 1);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(initial, "substring(...)");
            textView.setText(initial);
            ViewExtensionsKt.showView(((ItemMultipleLanguiageBinding) viewbinding).languageNationalFlag);
            ViewExtensionsKt.hideView(((ItemMultipleLanguiageBinding) viewbinding).languageNational2);
        } else {
            ((ItemMultipleLanguiageBinding) viewbinding).languageNational2.setText(languageBean.getEmoji());
            ViewExtensionsKt.hideView(((ItemMultipleLanguiageBinding) viewbinding).languageNationalFlag);
            ViewExtensionsKt.showView(((ItemMultipleLanguiageBinding) viewbinding).languageNational2);
        }
        // Selected rows get the check icon and the primary color. Other rows get the regular text
        // color and no icon. Both are set every time, so no reused row keeps an old look.
        if (((Boolean) this.selectedPredicate.invoke(languageBean)).booleanValue()) {
            ViewExtensionsKt.showView(((ItemMultipleLanguiageBinding) viewbinding).itemMultipleLanguageSelectIcon);
            BluetoothHelpers.setThemeTextColor(((ItemMultipleLanguiageBinding) viewbinding).itemMultipleLanguageText, R.color.colorprimary);
            return;
        }
        BluetoothHelpers.setThemeTextColor(((ItemMultipleLanguiageBinding) viewbinding).itemMultipleLanguageText, R.color.colortextprimary);
        ViewExtensionsKt.hideView(((ItemMultipleLanguiageBinding) viewbinding).itemMultipleLanguageSelectIcon);
    }

    public MultipleLanguageItemProvider(Function1 function1, Function1 function12) {
        super(ItemBindingFactory.Companion.getMultipleInflater());
        this.clickCallback = function1;
        this.selectedPredicate = function12;
    }
}
