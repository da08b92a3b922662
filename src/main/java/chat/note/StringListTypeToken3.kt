/*
 * Captures the generic type List<String?>? for Gson, which cannot get it from a plain class.
 */
package chat.note

import com.google.gson.reflect.TypeToken

class StringListTypeToken3 : TypeToken<List<String?>?>()
