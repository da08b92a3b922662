/*
 * Gson type token for List<String?>, so AudioSummaryCoroutine can parse the JSON path list with
 * its generic element type.
 */
package chat.note

import com.google.gson.reflect.TypeToken

class StringListTypeToken2 : TypeToken<List<String?>?>()
