/*
 * Item binder that draws each LanguageBean row of the timbre language dialog's list and handles
 * taps on it. Binding shows the voice name with its timbre in brackets, plus a tick icon on the
 * row that matches the dialog's selected language. A tap looks the row up by position in the
 * dialog's adapter items. It saves that voice in the cache under the dialog's voice language code
 * and tells the dialog to update its selection.
 */
package app.timbre2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.insets.ViewExtensionsKt;

import com.galtavo.transaient.ServiceHub;

import kotlin.collections.CollectionsKt;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.databinding.ItemTimbreLanguageViewBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.set.timbre.dialog.TimbreLanguageDialog;

public final class TimbreLanguageAdapter extends BaseDataBindItemBinder {
    public final TimbreLanguageDialog dialog;

    public TimbreLanguageAdapter(TimbreLanguageDialog timbreLanguageDialog) {
        super(TimbreLanguageBindingFactory.INSTANCE);
        this.dialog = timbreLanguageDialog;
    }

    @Override
    public final void initHolder(BaseDataBindViewHolder viewHolder) {
        View view = viewHolder.itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView");
        ViewExtensionsKt.setThrottledClickListener(view, 200L, v -> {
            // The tapped row's voice is saved under the dialog's voice language code (empty when
            // that code is null) and becomes the dialog's selection.
            Object data = CollectionsKt.getOrNull(this.dialog.getMultiTypeAdapter().getItems(), getPosition(viewHolder));
            if (data instanceof LanguageBean) {
                String voiceLangCode = this.dialog.getLanguage().getVoiceLangCode();
                ServiceHub.getCacheInterface().saveVoiceLangCodeTimbres(voiceLangCode != null ? voiceLangCode : "", (LanguageBean) data);
                this.dialog.updateSelection((LanguageBean) data);
            }
        });
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder) viewHolder;
        LanguageBean languageBean = (LanguageBean) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(languageBean, "item");
        ItemTimbreLanguageViewBinding itemTimbreLanguageViewBinding = (ItemTimbreLanguageViewBinding) baseDataBindViewHolder.binding;
        // Row text is voiceCn followed by the timbre in brackets; for example, voiceCn "A" and
        // timbre "B" give "A(B)".
        itemTimbreLanguageViewBinding.itemTimbreLanguageText.setText(languageBean.getVoiceCn() + "(" + languageBean.getTimbre() + ")");
        ImageView imageView = itemTimbreLanguageViewBinding.itemTimbreLanguageSelectIcon;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView, "itemTimbreLanguageSelectIcon");
        // With no selected language, the compared code is null, so only an item whose own voice
        // code is also null would show the tick.
        LanguageBean languageBean2 = this.dialog.getSelectedLanguage();
        // The tick shows only on the entry whose voice code matches the dialog's selection.
        ViewExtensionsKt.setViewVisible(imageView, kotlin.jvm.internal.Intrinsics.areEqual(languageBean2 != null ? languageBean2.getVoiceCode() : null, languageBean.getVoiceCode()));
    }
}
