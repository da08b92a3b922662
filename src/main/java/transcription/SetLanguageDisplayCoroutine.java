/*
 * Coroutine body that writes the selected language or dialect, with its field, onto the language
 * item of the transcription screen. The model, field, activity, language and dialect are captured
 * at construction and copied by create into each new instance, and invoke runs the body
 * immediately. The model chooses between the language and dialect branches. Within each branch,
 * the field decides whether the text is the name alone or the name, a hyphen and the field title.
 */
package transcription;

import android.text.TextUtils;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.entity.audio.DialectBean;
import com.galtavo.entity.audio.FieldBean;
import com.galtavo.entity.audio.FieldBeanKt;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.audio.MultilingualModel;
import com.galtavo.transaient.databinding.ActivityTranscriptionBinding;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity;

import kotlin.coroutines.Continuation;
import internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SetLanguageDisplayCoroutine extends SuspendLambda implements Function2 {
    public final TranscriptionActivity activity;
    public final DialectBean dialect;
    public final FieldBean field;
    public final LanguageBean language;
    public final MultilingualModel model;

    public SetLanguageDisplayCoroutine(MultilingualModel multilingualModel, FieldBean fieldBean, TranscriptionActivity transcriptionActivity,
                                LanguageBean languageBean, DialectBean dialectBean, Continuation continuation) {
        super(2, continuation);
        this.model = multilingualModel;
        this.field = fieldBean;
        this.activity = transcriptionActivity;
        this.language = languageBean;
        this.dialect = dialectBean;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SetLanguageDisplayCoroutine(this.model, this.field, this.activity, this.language, this.dialect, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetLanguageDisplayCoroutine coroutine = (SetLanguageDisplayCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String title;
        String langCn;
        String title2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // langCn2 starts as the empty string and serves as the fallback text in every branch, so
        // any missing name or title shows as empty rather than as the text null.
        String langCn2 = "";
        // Shows "language" or "language-field" (or the dialect equivalent) on the language item
        if (MultilingualModel.Language.INSTANCE.isLanguage(this.model)) {
            FieldBean fieldBean = this.field;
            // The name alone is shown when the field is null (its title then counts as empty), is
            // general, or has an empty or null title; only a non-null, non-general field with a
            // non-empty title reaches the hyphenated branch.
            if ((fieldBean != null && FieldBeanKt.isGeneral(fieldBean)) || TextUtils.isEmpty(this.field != null ? this.field.getTitle() : null)) {
                int i = TranscriptionActivity.DEFAULT_INDEX;
                SetItemView setItemView = ((ActivityTranscriptionBinding) this.activity.getBinding()).languageItem;
                LanguageBean languageBean = this.language;
                // Example: language name X with no field shows X; a null language or a null name
                // shows an empty label.
                if (languageBean != null && (langCn = languageBean.getLangCn()) != null) {
                    langCn2 = langCn;
                }
                setItemView.setOptionTv(langCn2);
            } else {
                int i2 = TranscriptionActivity.DEFAULT_INDEX;
                SetItemView setItemView2 = ((ActivityTranscriptionBinding) this.activity.getBinding()).languageItem;
                LanguageBean languageBean2 = this.language;
                if (languageBean2 == null || (title2 = languageBean2.getLangCn()) == null) {
                    title2 = "";
                }
                FieldBean fieldBean2 = this.field;
                if (fieldBean2 != null && (title = fieldBean2.getTitle()) != null) {
                    langCn2 = title;
                }
                // Example: language name X and field title Y give X-Y; a missing language name
                // still leaves the hyphen, as in -Y.
                setItemView2.setOptionTv(title2 + "-" + langCn2);
            }
        } else {
            FieldBean fieldBean3 = this.field;
            // Dialect branch, taken when the model is not a language model; it applies the same
            // field test but takes the name from DialectBean.getTitle instead of
            // LanguageBean.getLangCn.
            if ((fieldBean3 != null && FieldBeanKt.isGeneral(fieldBean3)) || TextUtils.isEmpty(this.field != null ? this.field.getTitle() : null)) {
                int i3 = TranscriptionActivity.DEFAULT_INDEX;
                SetItemView setItemView3 = ((ActivityTranscriptionBinding) this.activity.getBinding()).languageItem;
                DialectBean dialectBean = this.dialect;
                if (dialectBean != null && (title = dialectBean.getTitle()) != null) {
                    langCn2 = title;
                }
                setItemView3.setOptionTv(langCn2);
            } else {
                int i4 = TranscriptionActivity.DEFAULT_INDEX;
                SetItemView setItemView4 = ((ActivityTranscriptionBinding) this.activity.getBinding()).languageItem;
                DialectBean dialectBean2 = this.dialect;
                if (dialectBean2 == null || (title2 = dialectBean2.getTitle()) == null) {
                    title2 = "";
                }
                FieldBean fieldBean4 = this.field;
                if (fieldBean4 != null && (title = fieldBean4.getTitle()) != null) {
                    langCn2 = title;
                }
                // Example: dialect title D and field title Y give D-Y, and a null dialect gives
                // -Y.
                setItemView4.setOptionTv(title2 + "-" + langCn2);
            }
        }
        return Unit.INSTANCE;
    }
}
