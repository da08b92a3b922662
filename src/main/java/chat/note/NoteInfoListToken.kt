/*
 * Gson type token that keeps the generic type List<NoteInfo> for deserialization.
 */
package chat.note

import com.galtavo.entity.note.NoteInfo
import com.google.gson.reflect.TypeToken

class NoteInfoListToken : TypeToken<List<NoteInfo>>()
