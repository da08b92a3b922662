/*
 * Converts NoteInoState to and from a JSON object whose code field is the state's integer code.
 * When reading, 0, 1 and 2 map back to the singleton objects and any other fields are skipped.
 */
package com.galtavo.transaient.funs.record.service.processor

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class NoteInoStateAdapter : TypeAdapter<NoteInoState>() {
    override fun read(reader: JsonReader): NoteInoState {
        // Stays -1 when the object has no code field, which then falls to the exception below.
        var codeValue = -1
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.nextName() == "code") {
                codeValue = reader.nextInt()
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()
        return when (codeValue) {
            0 -> NoteInoState.NoteInfoLoad
            1 -> NoteInoState.NoteInfoModify
            2 -> NoteInoState.NoteInfoEnd
            else -> throw IllegalArgumentException(
                "Unknown state value: $codeValue"
            )
        }
    }

    override fun write(out: JsonWriter, state: NoteInoState?) {
        // A null state makes write emit nothing at all.
        state?.let {
            out.beginObject()
            out.name("code").value(it.code)
            out.endObject()
        }
    }
}
