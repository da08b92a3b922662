/*
 * Gson type token that captures List<NoteInfo> for generic JSON deserialization.
 */
package chat.note

import com.galtavo.entity.note.NoteInfo
import com.google.gson.reflect.TypeToken

internal class NoteInfoListTypeToken : TypeToken<List<NoteInfo>>()
