/*
 * Sets the language option row's text from a language, dialect and field, picking language or
 * dialect by the cached multilingual model.
 */
package transcription

import android.text.TextUtils
import com.galtavo.entity.audio.DialectBean
import com.galtavo.entity.audio.FieldBean
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.MultilingualModel
import com.galtavo.entity.audio.isGeneral
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity

class TranscriptionOptionLabelUpdater(private val activity: TranscriptionActivity) :
  (LanguageBean?, DialectBean?, FieldBean?) -> Unit {
  override fun invoke(
    fromL: LanguageBean?,
    dialect: DialectBean?,
    field: FieldBean?
  ) {
    val multilingualModel = ServiceHub.cacheInterface.getMultilingualModel()
    // Language mode shows the language name, otherwise the dialect title; a specific field is appended with "-"
    if (with(MultilingualModel.Language) { multilingualModel.isLanguage() }) {
      // && binds before ||, so only the name is shown when the field is general or when the field
      // or its title is null or empty; a null field gives just the name.
      if (field != null && field.isGeneral() || TextUtils.isEmpty(field?.title)) {
        activity.binding.activityTranscriptionLanguageTv.setOptionTv(fromL?.langCn ?: "")
      } else {
        // A null language or field title becomes an empty string, so a missing language with a
        // field titled "Medical" shows "-Medical".
        activity.binding.activityTranscriptionLanguageTv.setOptionTv((fromL?.langCn ?: "") +
                "-" +
                (field?.title ?: ""))
      }
    } else if (field != null && field.isGeneral() || TextUtils.isEmpty(field?.title)) {
      activity.binding.activityTranscriptionLanguageTv.setOptionTv(dialect?.title ?: "")
    } else {
      activity.binding.activityTranscriptionLanguageTv.setOptionTv((dialect?.title ?: "") +
              "-" +
              (field?.title ?: ""))
    }
  }
}
