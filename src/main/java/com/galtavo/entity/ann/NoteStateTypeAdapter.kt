/*
 * Converts NoteState to and from a JSON object with one int field, "state". write emits {"state":
 * n} from the value's state. read maps 0, 1 and 2 back to the three NoteState objects and throws
 * for any other value.
 */
package com.galtavo.entity.ann

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * 笔记状态Gson类型适配器
 * 负责NoteState对象的序列化和反序列化，将状态转换为int类型存储
 */
class NoteStateTypeAdapter : TypeAdapter<NoteState>() {

    override fun write(out: JsonWriter, state: NoteState?) {
        // A null state writes nothing, not even a JSON null.
        if (state == null) {
            return
        }
        
        out.beginObject()
        out.name("state").value(state.state)
        out.endObject()
    }

    override fun read(reader: JsonReader): NoteState {
        // Stays -1 when the object has no "state" field, so that input throws below.
        var stateValue = -1
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "state" -> stateValue = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        
        // 根据state值返回对应的状态
        return when (stateValue) {
            0 -> NoteState.LocalNoteState
            1 -> NoteState.CloudNoteState
            2 -> NoteState.SynchronousState
            else -> throw IllegalArgumentException("Unknown state value: $stateValue")
        }
    }
}
