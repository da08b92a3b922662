/*
 * Fetches industries over HTTP and rebuilds the DomainTabFragment adapter list. The list holds
 * defaultField first, then only the fields whose langCode matches the view model's language. It
 * then runs DomainTabNotifyCoroutine on the main dispatcher.
 */
package app.audio

import com.galtavo.entity.audio.FieldBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_audio.dialog.page.DomainTabFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the industries matching the selected language, behind the default field, then continues on the main thread
class LoadIndustriesCoroutine(
    private val fragment: DomainTabFragment
) {
    suspend fun load() {
        val result = ServiceHub.getHttp().audio().requestIndustries()
        var fieldList = result.getOrNull()
        // A failed request gives null, which is treated as an empty list, so the adapter then
        // holds only defaultField.
        if (fieldList == null) {
            fieldList = ArrayList()
        }
        val mergedFields: MutableList<FieldBean> = ArrayList()
        mergedFields.add(fragment.defaultField)
        val filteredFields = ArrayList<FieldBean>()
        for (field in fieldList) {
            // Unlike the domain predicate, this loop does not keep general fields unless their
            // langCode also matches.
            val selectedLanguage = fragment.viewModel.value.language
            if (selectedLanguage?.langCode == field.langCode) {
                filteredFields.add(field)
            }
        }
        mergedFields.addAll(filteredFields)
        fragment.adapter.setItems(mergedFields)

        withContext(Dispatchers.Main, DomainTabNotifyCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
